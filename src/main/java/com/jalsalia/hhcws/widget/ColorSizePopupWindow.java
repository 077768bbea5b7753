/*
 * Shows a dialog docked to the bottom of the screen in which the user picks a colour variant and
 * then a size of a product, and reports the choice through AddCartListener. The constructor builds
 * the dialog and finds its views, then initColorInfo hands the goods list to the colour layout.
 * When that layout reports the current product, the size layout is filled, updateUI redraws the
 * header and the button, and colorSizeChange is sent. Choosing another colour stores its id in
 * mGoodId and runs the whole chain again, while choosing a size only redraws and resends. show
 * must be called to attach the listener, because events sent before that are dropped.
 */
package com.jalsalia.hhcws.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ViewSizeTableActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.widget.ColorSelectedLayout;
import com.jalsalia.hhcws.productlist.widget.SizeSelectedLayout;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

/**
 * 颜色尺寸选择窗
 */
public class ColorSizePopupWindow {

    private final Context mContext;
    /**
     * Id of the product currently chosen; it is replaced whenever the colour layout reports a
     * different item and is passed back in every listener callback.
     */
    private String mGoodId;

    /**
     * Colour variants handed to the colour layout; this class only reads the list.
     */
    private final List<GoodsBean> mGoodsBeanList;

    /**
     * Size picked in the size layout, or null while none is chosen; null blocks adding to the cart
     * and makes the price line fall back to the product's price summary.
     */
    private GoodsBean.SizesBean mSelectedSize;

    /**
     * Set by show; while it is null, selection events and the add-to-cart result are not
     * delivered.
     */
    private AddCartListener mAddCartListener;

    private final Dialog mWindowDialog;

    private final ImageView mLogoView;

    private final TextView mNameView;

    private final TextView mPriceTV;

    /**
     * Visible only when the displayed price comes from an after-coupon source (see
     * setJalsaliaPrice).
     */
    private TextView mPriceQuanhou;

    private final TextView mMariketPriceTV;

    private final TextView mPriceMoreTV;

    private final SizeSelectedLayout mSizeInfoLayout;

    private final ColorSelectedLayout mColorLayout;

    private final TextView mViewSizeTV;

    private final Button mAddCartBtn;


    public ColorSizePopupWindow(Context context, List<GoodsBean> goodsList, String goodId) {
        mContext = context;
        mGoodId = goodId;
        mGoodsBeanList = goodsList;

        // Inflated without a parent, so the root's layout attributes are not applied; the window
        // size set below decides the size instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_choose_colorsize, null);
        mWindowDialog = new Dialog(context, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(contentView);

        Window dialogWindow = mWindowDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams windowLayoutParams = dialogWindow.getAttributes();
            // Full display width and two thirds of the display height; for example, a 1080x2340
            // display gives a 1080x1560 window anchored at the bottom centre.
            windowLayoutParams.width = AndroidUtils.getDisplayWidth();
            windowLayoutParams.height = AndroidUtils.getDisplayHeight() * 2 / 3;
            dialogWindow.setAttributes(windowLayoutParams);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        contentView.setClickable(true);//内容区域拦截
        contentView.setFocusable(true);//内容区域拦截
        contentView.setFocusableInTouchMode(true);//内容区域拦截

        // One object handles both cancel (back key or outside touch) and dismiss, and both routes
        // end in dismiss().
        CompoundListenerImpl compoundListenerImpl = new CompoundListenerImpl();
        mWindowDialog.setOnCancelListener(compoundListenerImpl);
        mWindowDialog.setOnDismissListener(compoundListenerImpl);

        //close按钮
        ImageButton closeBtn = contentView.findViewById(R.id.close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mLogoView = contentView.findViewById(R.id.product_logo);
        mNameView = contentView.findViewById(R.id.product_name);
        mPriceTV = contentView.findViewById(R.id.product_price);
        mPriceQuanhou = contentView.findViewById(R.id.product_price_quanhou);
        mMariketPriceTV = contentView.findViewById(R.id.product_market_price);
        mPriceMoreTV = contentView.findViewById(R.id.product_price_more);
        mSizeInfoLayout = contentView.findViewById(R.id.detail_size_layout);
        mColorLayout = contentView.findViewById(R.id.detail_color_layout);
        mViewSizeTV = contentView.findViewById(R.id.view_sizetable_text);
        mAddCartBtn = contentView.findViewById(R.id.detail_add_cart_button);
        // Adding needs a selected size: without one a toast appears and the dialog stays open;
        // with one the listener receives the id and size, and then the dialog closes.
        mAddCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断尺寸是否选中
                if (mSelectedSize == null) {
                    ToastUtils.showToast(mContext.getString(R.string.detail_add_cart_tips));
                    return;
                }
                if (mAddCartListener != null) {
                    mAddCartListener.addCartResult(mGoodId, mSelectedSize);
                }
                dismiss();
            }
        });

        // Runs last because the colour callbacks write into the views found above.
        initColorInfo();
    }

    /**
     * The listener is replaced on every call, even when the dialog is already showing, but the
     * dialog is only shown if it is not yet visible.
     */
    public void show(AddCartListener addCartListener) {
        mAddCartListener = addCartListener;
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    /**
     * Redraws the logo, name, prices, size-table link and add-to-cart button from the given
     * product and the current mSelectedSize; it is called after each colour load and after every
     * size tap.
     */
    private void updateUI(final GoodsBean product) {
        //产品和SKU发生变化时都需要刷新
        GlideUtils.loadRoundedCornersImage(mContext, product.getGoodImage(), R.mipmap.ic_logo_default, mLogoView, 8);
        //名称
        mNameView.setText(getGoodName(product));

        //多价格标签
        if (mSelectedSize == null) {
            // With no size chosen, the tag is shown when AppUtils.hasMultiPrice accepts the
            // summary's minimum and maximum prices; without a summary its visibility is left as it
            // was.
            if (product.getPriceSummary() != null) {
                boolean hasMultiPrice = AppUtils.hasMultiPrice(product.getPriceSummary().getMinJalsaliaPrice(), product.getPriceSummary().getMaxJalsaliaPrice());
                if (hasMultiPrice) {
                    mPriceMoreTV.setVisibility(View.VISIBLE);
                } else {
                    mPriceMoreTV.setVisibility(View.GONE);
                }
            }
        } else {
            mPriceMoreTV.setVisibility(View.GONE);
        }

        //JALSALIA PRICE 唯享价
        setJalsaliaPrice(product);

        //MARKET PRICE 市场价
        if (product.getPriceSummary() != null) {
            // Shows the summary's highest market price; without a summary the previous text stays.
            String marketPrice = product.getPriceSummary().getMaxMarketPrice();
            TextViewUtils.setPriceText(mMariketPriceTV, String.format(mContext.getString(R.string.money_format), marketPrice), mContext.getResources().getColor(R.color.c_999999));
        }

        //SIZE TABLE 有sizeTableId时显示尺码表入口
        if (!TextUtils.isEmpty(product.sizeTableId)) {
            mViewSizeTV.setVisibility(View.VISIBLE);
        } else {
            mViewSizeTV.setVisibility(View.GONE);
        }
        // The listener is attached even while the link is hidden, and it opens the table of the
        // product passed to the latest updateUI call.
        mViewSizeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSizeTableActivity.startMe(mContext, product.sizeTableId, product.getSizeTableImage());
            }
        });

        // Text and enabled state are chosen separately: the new-person gift text wins over the
        // status text, but only the status decides enabling. For example, gift flag 1 with status
        // 1 shows the gift text on a disabled button with the unsale background.
        if (product.getIsNewPersonGift() == 1) {
            //闪新按钮
            mAddCartBtn.setText(mContext.getString(R.string.detail_newpersiongift_buy));
        } else {
            //将要开枪
            if (product.getGoodStatus() == 1) {
                mAddCartBtn.setText("即将开抢");
            } else {
                mAddCartBtn.setText(mContext.getString(R.string.detail_addcart));
            }
        }
        // Status 9 and status 1 each disable the button, with different backgrounds; any other
        // status enables it.
        if (product.getGoodStatus() == 9) {//sellOut
            mAddCartBtn.setBackgroundResource(R.drawable.common_button_disabled);
            mAddCartBtn.setEnabled(false);
        } else {
            //将要开枪
            if (product.getGoodStatus() == 1) {
                mAddCartBtn.setBackgroundResource(R.drawable.detail_cart_button_unsale_bg);
                mAddCartBtn.setEnabled(false);
            } else {
                mAddCartBtn.setBackgroundResource(R.drawable.detail_cart_button_all_bg);
                mAddCartBtn.setEnabled(true);
            }
        }
    }

    /**
     * Takes the first non-empty price in this order: the selected size's after-coupon price, the
     * size's own price, the summary's minimum after-coupon price when hasCouponPirce is true, then
     * the summary's minimum price. Only the two after-coupon sources show the coupon label. For
     * example, a size with an empty after-coupon price and a price of "99" shows 99 without the
     * label.
     */
    private void setJalsaliaPrice(GoodsBean product) {
        String jalsaLiaPrice = null;
        boolean hasCoupon = false;
        if (mSelectedSize != null) {
            if (!TextUtils.isEmpty(mSelectedSize.getCouponAfterPrice())) {
                jalsaLiaPrice = mSelectedSize.getCouponAfterPrice();
                hasCoupon = true;
            } else {
                jalsaLiaPrice = mSelectedSize.getJalsaliaPrice();
            }
        }
        if (product.getPriceSummary() != null) {
            if (TextUtils.isEmpty(jalsaLiaPrice)) {
                if (product.getPriceSummary().hasCouponPirce()) {
                    jalsaLiaPrice = product.getPriceSummary().getMinCouponAfterPrice();
                    hasCoupon = true;
                } else if (!TextUtils.isEmpty(product.getPriceSummary().getMinJalsaliaPrice())) {
                    jalsaLiaPrice = product.getPriceSummary().getMinJalsaliaPrice();
                }
            }
        }
        mPriceQuanhou.setVisibility(hasCoupon? View.VISIBLE:View.GONE);
        // If no source yields a price, jalsaLiaPrice is still null and String.format prints "null"
        // inside the money format.
        mPriceTV.setText(String.format(mContext.getString(R.string.money_format), jalsaLiaPrice));
    }

    /**
     * 初始化颜色信息
     */
    private void initColorInfo() {
        // Each call hands the full list plus the current mGoodId to the colour layout, so a colour
        // change re-enters this method to rebuild everything.
        mColorLayout.setData(mGoodsBeanList, mGoodId, new ColorSelectedLayout.ColorSelectedListener() {
            @Override
            public void initColorFinish(final GoodsBean product) {
                List<GoodsBean.SizesBean> sizeList = product.getSizes();

                // Sizes are filled before updateUI, so any size reported through initSizeFinish
                // during setData is already in mSelectedSize when the prices are drawn.
                initSizeInfo(sizeList, product);

                updateUI(product);

                // Until show sets a listener, this event is dropped.
                sendSelectedEvent();
            }

            @Override
            public void onItemSelected(String selectedGoodId) {//颜色item改变了
                mGoodId = selectedGoodId;
                initColorInfo();
            }
        });
    }

    /**
     * 初始化尺寸信息
     */
    private void initSizeInfo(final List<GoodsBean.SizesBean> sizeList, final GoodsBean product) {
        // The current mSelectedSize is passed in as the previous selection; initSizeFinish then
        // overwrites it with whatever the size layout reports.
        mSizeInfoLayout.setData(product, sizeList, mSelectedSize, new SizeSelectedLayout.SizeSelectedListener() {
            @Override
            public void initSizeFinish(GoodsBean.SizesBean sizesBean) {
                mSelectedSize = sizesBean;
            }

            @Override
            public void onItemSelected() {
                // Uses the product captured when these sizes were filled, which is the colour
                // active at that time.
                updateUI(product);

                sendSelectedEvent();
            }
        });
    }

    /**
     * Builds the title line: normally the id from Utils.getProductId plus a space, followed by the
     * name. When the first size requires a minimum purchase above 1, the formatted
     * minimum-purchase text replaces the id prefix; only the first size is checked.
     */
    private String getGoodName(GoodsBean product) {
        String proxyName = Utils.getProductId(product.getGoodId()) + " ";
        if (product.getSizes() != null && !product.getSizes().isEmpty()) {
            GoodsBean.SizesBean sizesBean = product.getSizes().get(0);
            // A null or non-numeric getBuyMinNum counts as 0.
            if (NumberUtils.getInt(sizesBean.getBuyMinNum()) > 1) {
                proxyName = String.format(mContext.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
            }
        }
        return proxyName + product.getGoodName();
    }

    /**
     * 选中item时，抛出事件
     */
    private void sendSelectedEvent() {
        // Sends the current id and size; the size is null while none has been chosen.
        if (mAddCartListener != null) {
            mAddCartListener.colorSizeChange(mGoodId, mSelectedSize);
        }
    }

    /**
     * 关闭PopupWindow
     */
    public void dismiss() {
        mWindowDialog.dismiss();
    }

    /**
     * Routes both dialog callbacks into dismiss().
     */
    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }

    /**
     * addCartResult fires only from the add button and always carries a non-null size;
     * colorSizeChange follows each colour load or size tap and may carry a null size.
     */
    public interface AddCartListener {
        void addCartResult(String selectedGoodId, GoodsBean.SizesBean selectedSizesBean);

        void colorSizeChange(String selectedGoodId, GoodsBean.SizesBean selectedSizesBean);
    }
}
