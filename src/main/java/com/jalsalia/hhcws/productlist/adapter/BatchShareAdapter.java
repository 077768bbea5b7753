/*
 * Backs a recycler list of goods where the user picks up to nine items for a batch share. Each
 * bound row shows a good's image, name, ID, prices, stock, colour, material and sizes, and toggles
 * its selection when the row container is tapped. Selections live in one shared TreeSet of
 * position strings kept in numeric order. The row click handler and the bulk methods
 * setCurrentSelectedPos and clearSelectedPos all update that set, and setData reads it back to
 * restore checkbox state. Each change to the set reports the new count through the optional
 * listener.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.largeimagegallery.CommentGalleryContainer;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductImageGalleryActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class BatchShareAdapter extends CommonRecyclerViewAdapter<GoodsBean> {

    /**
     * A getStockState() equal to this value marks a good as sold out in isSaleOut.
     */
    private static final int STOCK_STATE = 2;  //已售完的状态
    /**
     * Adapter positions of selected rows, stored as decimal strings; it is shared by every holder,
     * so selection survives view recycling.
     */
    private TreeSet<String> selectPos;  //选中的列表数据集

    /**
     * Upper bound on the selection size, enforced both by the row click handler and by
     * setCurrentSelectedPos.
     */
    public static final int MAX_SELECT_NUM = 9;
    private Context mContext;
    /**
     * Optional; while null, count changes are not reported.
     */
    private OnSelectPostionListener onSelectPostionListener;

    public BatchShareAdapter(Context context) {
        super(context);
        mContext = context;
        //构造出一个有序的数据集
        selectPos = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Orders positions numerically, so "9" sorts before "10", where plain string order
                // would put "10" first. If parsing throws, two non-null strings fall back to
                // string order; otherwise the result stays 0, which the TreeSet treats as equal
                // and therefore as a duplicate entry.
                int result = 0;
                try {
                    result = NumberUtils.getInt(o1) - NumberUtils.getInt(o2);
                } catch (Exception e) {
                    if (o1 != null && o2 != null) {
                        result = o1.compareTo(o2);
                    }
                }
                return result;
            }
            // ascending order
        });
    }

    public void setOnSelectPostionListener(OnSelectPostionListener onSelectPostionListener) {
        this.onSelectPostionListener = onSelectPostionListener;
    }

    @Override
    public RecyclerViewAdapterItem<GoodsBean> initAdapterItem(ViewGroup viewGroup, int type) {
        // Every view type uses the same holder and layout.
        return new BatchShareAdapter.ProductListHolder(mContext, viewGroup, R.layout.item_batch_share_layout);
    }

    /**
     * Binds one good into a row and wires its image and container taps; the checkbox only mirrors
     * the shared selection set.
     */
    private class ProductListHolder extends RecyclerViewAdapterItem<GoodsBean> {
        private CheckBox item_share_checkbox;
        private HhcImageView item_share_img;
        private TextView item_share_remain;
        private TextView item_share_name;
        private TextView item_share_minsale;
        private TextView item_share_productid;
        private TextView item_share_product_color;
        private TextView item_share_price;
        private TextView item_share_markprice;
        private TextView item_share_material;
        private TextView item_share_size;
        private View item_share_container;
        private View item_share_saleout;

        public ProductListHolder(Context mContext, ViewGroup parent, int layoutId) {
            super(mContext, parent, layoutId);
            item_share_container = getView(R.id.item_share_container);
            item_share_checkbox = (CheckBox) getView(R.id.item_share_checkbox);
            // Taps go to the container listener instead, so the checked state changes only
            // together with selectPos.
            item_share_checkbox.setClickable(false);
            item_share_img = (HhcImageView) getView(R.id.item_share_img);
            item_share_remain = (TextView) getView(R.id.item_share_remain);
            item_share_name = (TextView) getView(R.id.item_share_name);
            item_share_minsale = (TextView) getView(R.id.item_share_minsale);
            item_share_productid = (TextView) getView(R.id.item_share_productid);
            item_share_product_color = (TextView) getView(R.id.item_share_product_color);
            item_share_price = (TextView) getView(R.id.item_share_price);
            item_share_markprice = (TextView) getView(R.id.item_share_markprice);
            item_share_saleout = getView(R.id.item_share_saleout);
            item_share_markprice.setPaintFlags(item_share_markprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
            item_share_material = (TextView) getView(R.id.item_share_product_material);
            item_share_size = (TextView) getView(R.id.item_share_product_size);
        }

        @Override
        public void setData(final GoodsBean goodsBean, final int position) {
            if (goodsBean != null) {
                // The first small image is the thumbnail; an empty URL is passed when the good has
                // none.
                String pic = "";
                List<String> images = goodsBean.getGoodSmallImage();
                if (images != null && images.size() > 0) {
                    pic = images.get(0);
                }

                item_share_img.loadImage(pic);

                // Rows are recycled, so the checked state must be reset from selectPos on every
                // bind rather than left over from the previous good.
                if (selectPos.contains(String.valueOf(position))) {
                    item_share_checkbox.setChecked(true);
                } else {
                    item_share_checkbox.setChecked(false);
                }

                // Opens the gallery with all product image URLs, starting at the first image, with
                // downloading enabled.
                item_share_img.setOnClickListener(view -> {
                    List<String> imageList = AppUtils.getProductImageUrls(goodsBean);
                    CommentGalleryContainer package_data = new CommentGalleryContainer(imageList, goodsBean.getGoodId());
                    Intent intent = new Intent(mContext, ProductImageGalleryActivity.class);
                    intent.putExtra("img_gallery_data", package_data);
                    intent.putExtra("img_gallery_position", 0);
                    intent.putExtra("can_download", true);
                    mContext.startActivity(intent);
                });

                // Builds "<brand> <good name>"; the space is added only when a brand name exists,
                // so a missing brand gives just the good name.
                String name = AppUtils.getBrandName(goodsBean.getBrandCnName(), goodsBean.getBrandEnName());
                if (!TextUtils.isEmpty(name)) {
                    name = name + " ";
                } else {
                    name = "";
                }
                if (!TextUtils.isEmpty(goodsBean.getGoodName())) {
                    name += goodsBean.getGoodName();
                }
                if (!TextUtils.isEmpty(name)) {
                    item_share_name.setText(name);
                }

                if (!TextUtils.isEmpty(goodsBean.getGoodId())) {
                    item_share_productid.setText("商品ID：" + Utils.getProductId(goodsBean.getGoodId()));
                }

                // A low-stock badge appears only for 1 to 6 pieces; for example, stock 3 gives
                // "仅剩3件", while 0 or 7 and above hide it.
                if (goodsBean.getStock() < 7 && goodsBean.getStock() > 0) {
                    item_share_remain.setVisibility(View.VISIBLE);
                    item_share_remain.setText("仅剩" + goodsBean.getStock() + "件");
                } else {
                    item_share_remain.setVisibility(View.GONE);
                }

                // Sold-out rows hide the checkbox but keep its layout space (INVISIBLE), and the
                // container handler also refuses to select them.
                if (isSaleOut(goodsBean)) {
                    //售罄
                    item_share_saleout.setVisibility(View.VISIBLE);
                    item_share_checkbox.setVisibility(View.INVISIBLE);
                } else {
                    item_share_saleout.setVisibility(View.GONE);
                    item_share_checkbox.setVisibility(View.VISIBLE);
                }


                if (goodsBean.getSizes() != null && goodsBean.getSizes().size() > 0) {
                    // The minimum purchase quantity is read from the first size only and shown
                    // when it is 2 or more; for example, "3" gives "3件起售" and "1" hides the label.
                    GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
                    // A getBuyMinNum() that is not a plain integer counts as 0.
                    if (NumberUtils.getInt(sizesBean.getBuyMinNum()) > 1) {
                        item_share_minsale.setText(sizesBean.getBuyMinNum() + "件起售");
                        item_share_minsale.setVisibility(View.VISIBLE);
                    } else {
                        item_share_minsale.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(goodsBean.getColor())) {
                    item_share_product_color.setVisibility(View.VISIBLE);
                    item_share_product_color.setText(goodsBean.getColor());
                } else {
                    item_share_product_color.setVisibility(View.GONE);
                }
                //商品材质
                if (goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质") && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))) {
                    item_share_material.setVisibility(View.VISIBLE);
                    item_share_material.setText(goodsBean.getGoodProps().get("材质"));
                } else {
                    item_share_material.setVisibility(View.GONE);
                }

                String size = "";
                // Sizes are joined by AppUtils.getSizes2Str; the label is hidden when that yields
                // an empty string.
                if (goodsBean.getSizes() != null && goodsBean.getSizes().size() > 0) {
                    size = AppUtils.getSizes2Str(goodsBean.getSizes());
                }
                if (!TextUtils.isEmpty(size)) {
                    item_share_size.setVisibility(View.VISIBLE);
                    item_share_size.setText("有货尺码：" + size);
                } else {
                    item_share_size.setVisibility(View.GONE);
                }

                // Both the retail price and the lowest market price go through the money_format
                // string resource; the market price view has strike-through set in the
                // constructor.
                item_share_price.setText(String.format(mContext.getString(R.string.money_format), goodsBean.getRetailPrice()));
                if (goodsBean.getPriceSummary() != null) {
                    item_share_markprice.setText(String.format(mContext.getString(R.string.money_format), goodsBean.getPriceSummary().getMinMarketPrice()));
                }

                // Captures the bind-time position. Unchecking always works and removes the entry.
                // Checking needs a good that is not sold out and fewer than MAX_SELECT_NUM
                // entries; at the limit a toast appears, and a sold-out row does nothing. The
                // listener gets the new set size after either change.
                item_share_container.setOnClickListener(view -> {
                    if (item_share_checkbox.isChecked()) {
                        item_share_checkbox.setChecked(false);
                        selectPos.remove(String.valueOf(position));
                        if (onSelectPostionListener != null) {
                            onSelectPostionListener.onSelect(selectPos.size());
                        }
                    } else {
                        if (!isSaleOut(goodsBean)) {
                            if (selectPos.size() < MAX_SELECT_NUM) {
                                item_share_checkbox.setChecked(true);
                                selectPos.add(String.valueOf(position));
                                if (onSelectPostionListener != null) {
                                    onSelectPostionListener.onSelect(selectPos.size());
                                }
                            } else {
                                ToastUtils.showToast("最多可选" + MAX_SELECT_NUM + "款商品哦");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A good counts as sold out when it is null, its stock state equals STOCK_STATE, or its size
     * list is null or empty; the stock count is not consulted.
     */
    private boolean isSaleOut(GoodsBean goodsBean) {
        return goodsBean == null || goodsBean.getStockState()
                == STOCK_STATE || goodsBean.getSizes() == null || (goodsBean.getSizes() != null && goodsBean.getSizes().size() == 0);
    }

    /**
     * Returns the live set, so changes made by the caller affect row binding and later limit
     * checks.
     */
    public TreeSet<String> getSelectPos() {
        return selectPos;
    }

    /**
     * Replaces the selection with up to MAX_SELECT_NUM positions of goods that are not sold out,
     * starting at clickPos. For example, clickPos 0 with 20 items, where 3 of rows 0..8 are sold
     * out: the loop picks 6 rows ending at row 8, then supplementSelectPos adds rows 9, 10 and 11
     * if they are available. If clickPos is at or past the item count, the set stays empty. The
     * listener call and a full refresh follow in every case.
     */
    public void setCurrentSelectedPos(int clickPos) {
        // End of the first window, capped at the item count; for example, clickPos 15 with 20
        // items gives 20, not 24.
        int position = Math.min(clickPos + MAX_SELECT_NUM, getAdapterItemCount());
        selectPos.clear();
        if (clickPos < position) {
            for (int i = clickPos; i < position; i++) {
                if (!isSaleOut(getDataSource().get(i))) {//判断售完状态
                    if (selectPos.size() < MAX_SELECT_NUM) {
                        //最多9张
                        selectPos.add("" + i);
                    }
                }
            }

            //不够9张的话就补全
            if (selectPos.size() < MAX_SELECT_NUM) {
                // Filling only moves forward from the last picked position; rows before clickPos
                // are never added.
                supplementSelectPos(MAX_SELECT_NUM - selectPos.size());
            }
        }
        if (onSelectPostionListener != null) {
            onSelectPostionListener.onSelect(selectPos.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Adds positions of goods that are not sold out, after the highest selected one, until the set
     * holds MAX_SELECT_NUM, scanning up to the end of the data. It adds nothing when the set is
     * empty, so if every row in the first window was sold out, the selection stays empty.
     */
    private void supplementSelectPos(int diffNum) {
        //不够的补齐
        if (getSelectPos() == null || getSelectPos().size() <= 0) {
            return;
        } else {
            // Thanks to the numeric comparator, last() is the highest selected position.
            String str = getSelectPos().last();
            if (str != null) {
                int startPos = NumberUtils.getInt(str) + 1;
                int endCount = getAdapterItemCount();
                if (startPos < endCount) {
                    for (int i = startPos; i < endCount; i++) {
                        if (!isSaleOut(getDataSource().get(i))) {//判断售完状态
                            if (selectPos.size() < MAX_SELECT_NUM) {
                                //最多9张
                                selectPos.add("" + i);
                            } else {
                                //已选满
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 清空分享选中商品
     */
    public void clearSelectedPos() {
        if (selectPos != null) {
            selectPos.clear();
        }
        if (onSelectPostionListener != null) {
            // Passes 0 directly, since the set was just cleared.
            onSelectPostionListener.onSelect(0);
        }
        notifyDataSetChanged();
    }

    public int getMaxSelectNum() {
        return MAX_SELECT_NUM;
    }

    /**
     * Receives the selection count after each change.
     */
    public interface OnSelectPostionListener {
        void onSelect(int num);
    }
}
