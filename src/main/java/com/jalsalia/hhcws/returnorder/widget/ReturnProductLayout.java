/*
 * Shows one product in a return as a card: image, name with a brand prefix, product id, an
 * optional item number and a list of size rows. updateUI fills everything from a ReturnGoods and
 * stores it in product. The click listener on the whole card, set once in init, passes that
 * product to the listener given to setOnItemClickListener. With isCanReturnPage true, only
 * selected sizes appear, each with its chosen count; otherwise every size appears with its ordered
 * count.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;

public class ReturnProductLayout extends FrameLayout {
	
	private LayoutInflater mInflater;
	
	private HhcImageView mImageView;
	private TextView mProductNameTxt;
	private TextView mProductIdTxt;
	private TextView mProductSnTxt;
	private LinearLayout mSizeLayout;
	private ReturnGoodsListView.OnClickGoodsListener onItemClickListener;

	private ReturnGoods product;

	public ReturnProductLayout(Context context) {
		super(context);
		init(context);
	}

	public ReturnProductLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReturnProductLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout and returns this view, so the card-wide
		// listener is on the layout itself and reads product at click time.
		View contentView = mInflater.inflate(R.layout.layout_return_product, this);
		mImageView = (HhcImageView) findViewById(R.id.product_img);
		mProductNameTxt = (TextView) findViewById(R.id.product_name);
		mProductIdTxt = (TextView) findViewById(R.id.product_id);
		mProductSnTxt = (TextView) findViewById(R.id.product_sn);
		mSizeLayout = findViewById(R.id.size_layout);
		contentView.setOnClickListener(v -> {
			if (null != onItemClickListener) {
				onItemClickListener.onItemClick(product);
			}
		});
	}

	public void updateUI(ReturnGoods productModel, boolean isCanReturnPage) {
		this.product = productModel;
		mImageView.loadImage(productModel.image);
		// The prefix is the Chinese brand if present, else the English brand, else no prefix. For
		// example, brandCn "A" with name "Coat" gives "A  Coat", with two spaces between them.
		if(!TextUtils.isEmpty(productModel.brandCn)){
			mProductNameTxt.setText(new StringBuffer().append(productModel.brandCn).append("  ").append(productModel.name).toString());
		}else if(!TextUtils.isEmpty(productModel.brandEn)){
			mProductNameTxt.setText(new StringBuffer().append(productModel.brandEn).append("  ").append(productModel.name).toString());
		}else{
			mProductNameTxt.setText(new StringBuffer().append(productModel.name).toString());
		}
		// A long press copies only the product name, without the brand.
		AppListenerUnifiedHandler.longClickForCopying(mProductNameTxt, "商品名称", productModel.name);

		// The same converted id is shown and copied on a long press.
		String goodsId = Utils.getProductId(productModel.goodsId);
		mProductIdTxt.setText(new StringBuffer("商品id:").append(goodsId).toString());
		// This listener is set anew on each updateUI and captures productModel directly, not the
		// product field.
		mProductIdTxt.setOnClickListener(v -> {
		    if(null != onItemClickListener)
                onItemClickListener.onItemClick(productModel);
        });
		AppListenerUnifiedHandler.longClickForCopying(mProductIdTxt, "商品id", goodsId);

		// An empty or null sn hides the row, so a reused card does not keep the previous product's
		// item number.
		if(!TextUtils.isEmpty(productModel.sn)){
			mProductSnTxt.setVisibility(VISIBLE);
			mProductSnTxt.setText(new StringBuffer("货号:").append(productModel.sn).toString());
			AppListenerUnifiedHandler.longClickForCopying(mProductSnTxt, "货号", productModel.sn);
		}else{
			mProductSnTxt.setVisibility(GONE);
		}

		// Rows are cleared only when sizes is non-null; a null list leaves earlier rows in place.
		if (null != productModel.sizes) {
			mSizeLayout.removeAllViews();
			for (ReturnGoods.ReturnSize size : productModel.sizes) {
				if (!isCanReturnPage || size.selected) {
					// Rows are inflated without a parent, so they get mSizeLayout's default layout
					// params when added.
					View view = mInflater.inflate(R.layout.layout_return_detail_size, null);
					TextView sizeNameTxt = (TextView) view.findViewById(R.id.size_name);
					TextView sizePriceTxt = (TextView) view.findViewById(R.id.size_price);
					TextView sizeNumTxt = (TextView) view.findViewById(R.id.size_nums);
					sizeNameTxt.setText(size.name);
					sizePriceTxt.setText(getContext().getResources().getString(R.string.money_format, size.price));
					// With num 3 and selectCount 1, the returnable page shows "X1" and other pages
					// show "X3".
					if (!isCanReturnPage) {
						sizeNumTxt.setText("X" + size.num);
					} else {
						sizeNumTxt.setText("X" + size.selectCount);
					}
					mSizeLayout.addView(view);
				}
			}
		}
	}

	public void setOnItemClickListener(ReturnGoodsListView.OnClickGoodsListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
