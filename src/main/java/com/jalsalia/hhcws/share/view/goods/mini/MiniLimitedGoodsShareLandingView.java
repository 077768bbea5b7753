/*
 * Builds the mini program share card for a limited-time sale item. setData fills the sale price,
 * the quota, the regret price and a start or end time line from the bean's VipLimited data. It
 * then maps the first product image and the brand logo to their views and hands the map to an
 * ImageLoadManager, which reports to the given listener.
 */
package com.jalsalia.hhcws.share.view.goods.mini;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.interfaces.ShareImgLoadListener;
import com.jalsalia.hhcws.share.view.ImageLoadManager;

import java.util.Calendar;
import java.util.HashMap;

public class MiniLimitedGoodsShareLandingView extends RelativeLayout {
	private ImageView mImageView1;
	private ImageView mBrandLogoImage;
	private ImageView mRegretPriceImage;
	private TextView mPriceTV;
	private TextView mPrictTipsTV;
	private TextView mLimtedCountTV;
	private TextView mBuyTV;
	private TextView mDateTimeTV;
	private TextView mRegretpriceTV;

	public MiniLimitedGoodsShareLandingView(Context context) {
		this(context, null);
	}

	public MiniLimitedGoodsShareLandingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MiniLimitedGoodsShareLandingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.layout_mini_share_landing_limited_goods, this);
		mImageView1 = findViewById(R.id.layout_share_template_image1);
		mBrandLogoImage = findViewById(R.id.layout_share_template_brandlogo_image);
		mRegretPriceImage = findViewById(R.id.item_product_regretprice_image);
		mPriceTV = findViewById(R.id.layout_share_template_price_text);
		mPrictTipsTV = findViewById(R.id.layout_share_template_pricetips_text);
		mLimtedCountTV = findViewById(R.id.layout_share_template_limited_count_text);
		mBuyTV = findViewById(R.id.layout_share_template_buy_text);
		mDateTimeTV = findViewById(R.id.layout_share_template_datetime_text);
		mRegretpriceTV = findViewById(R.id.item_product_regretprice);
	}

	/**
	 * The card is drawn into the picture WeChat receives at its own height (5:4, as the layout
	 * sets it), not cut to whatever height the share page leaves for it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	public void setData(GoodsBean bean, ShareImgLoadListener listener) {
		if (bean == null) {
			return;
		}
		// Prefers the minimum price from the price summary, and falls back to the bean's own
		// jalsalia price when there is no summary.
		String priceStr = bean.getPriceSummary() != null ? bean.getPriceSummary().getMinJalsaliaPrice() : bean.getJalsaliaPrice();
		mPriceTV.setText(String.format(getContext().getString(R.string.money_format), priceStr));
		// The label is fixed and set whether or not the bean has VipLimited data.
		mPrictTipsTV.setText("秒杀价");
		GoodsBean.VipLimitPmsTips vipLimited = bean.getVipLimited();
		if (vipLimited != null) {
			// A quota of zero or less leaves the count view at whatever visibility the layout
			// gives it.
			if (vipLimited.vipTotalQuota > 0) {
				mLimtedCountTV.setVisibility(VISIBLE);
				mLimtedCountTV.setText("限量" + vipLimited.vipTotalQuota + "件");
			}
			// Reads through bean.getVipLimited() again, which returns the object already checked
			// as vipLimited.
			mRegretpriceTV.setText(String.format(getResources().getString(R.string.money_format), bean.getVipLimited().regretPrice));
			Calendar calendar = Calendar.getInstance();
			String dateStr = "";
			// Status 2 picks the start-time variant, with the rate2 icon and the coming-soon
			// button text; every other status, including unknown values, shows the end time.
			if (vipLimited.adStatus == 2) {
				mRegretPriceImage.setImageResource(R.mipmap.ic_litmited_rate2);
				mBuyTV.setText("即将开抢");
				// The times are in seconds, and the L suffix makes the product a long. For
				// example, 1,700,000,000 times 1000 would overflow an int.
				calendar.setTimeInMillis(vipLimited.adStartTime * 1000L);
				dateStr = "优惠开始时间：";
			} else {
				mRegretPriceImage.setImageResource(R.mipmap.ic_litmited_rate);
				mBuyTV.setText("立即抢购");
				calendar.setTimeInMillis(vipLimited.adEndTime * 1000L);
				dateStr = "优惠结束时间：";
			}
			// Month is zero-based, hence the +1, and minutes are dropped. Before noon the text is
			// 早 with HOUR (0 to 11); exactly 12 shows 晚12 because HOUR would give 0; later hours
			// show 晚 with HOUR. For example, 14:00 on March 5 gives "3月5日 晚2点", and 00:30 gives
			// "早0点".
			dateStr += (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
					+ (calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "早" : "晚") + (calendar.get(Calendar.HOUR_OF_DAY) == 12 ? 12 : calendar.get(Calendar.HOUR)) + "点";
			mDateTimeTV.setText(dateStr);
		}

		HashMap<String, View> imagesList = new HashMap<>();
		// Only the first big image is used. With none, the view is hidden and the listener is told
		// at once, yet a logo may still be queued and loaded below.
		if (bean.getGoodBigImage().size() >= 1) {
			imagesList.put(GlideUtils.getImageUrl(bean.getGoodBigImage().get(0), 235, 297), mImageView1);
		} else {
			mImageView1.setVisibility(GONE);
			listener.onLoadImgFinish();
		}

		if (!TextUtils.isEmpty(bean.getLogo())) {
			// The logo is requested at 40 by 20 dp converted to pixels, while the product image
			// passes 235 by 297 as given.
			imagesList.put(GlideUtils.getImageUrl(bean.getLogo(), AndroidUtils.dip2px(getContext(), 40), AndroidUtils.dip2px(getContext(), 20)), mBrandLogoImage);
		}

		ImageLoadManager loadManager = new ImageLoadManager(getContext(), imagesList);
		loadManager.setLoadListener(listener);
		loadManager.load();
	}
}
