/*
 * A grid item for personalized recommendations, reusing the base grid holder's layout. The
 * constructor lets the title wrap its content and hides the id and tag views. setData lets the
 * parent bind first, then replaces the item click so that it opens the detail page with the
 * holder's title and reports the click to two statistics services. setSource should be called
 * before a click so that those reports carry the source and page number.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveGoodsListGoodsParam;

public class PersonalizedGoodsAdapterItemViewHolder extends GoodsAdapterGridItemViewHolder {

    private String mSource;
    private int mPageNum;

    public PersonalizedGoodsAdapterItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
        int margin10 = AndroidUtils.dip2px(context, 10);
        // The title wraps its content with a 10dp top margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goodsGridListItemView.item_product_title.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.topMargin = margin10;
        ((TextView) getView(R.id.item_product_id)).setVisibility(View.GONE);
        ((ImageView) getView(R.id.product_tag_iv)).setVisibility(View.GONE);
    }

    public void setSource(String source, int pageNum) {
        mSource = source;
        this.mPageNum = pageNum;
    }

    @Override
    public void setData(BaseAdapterModel data, int position) {
        super.setData(data, position);
        if (data == null) {
            return;
        }
        // The bean is either the model itself or the object it wraps; if it is neither, the click
        // listener is left as the parent set it.
        GoodsBean dataBean = null;
        if (data instanceof GoodsBean) {
            dataBean = (GoodsBean) data;
        } else if (data.getData() instanceof GoodsBean) {
            dataBean = (GoodsBean) data.getData();
        }
        if (null == dataBean) {
            return;
        }
        final GoodsBean bean = dataBean;
        // Set after super.setData, so this listener replaces any the parent installed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.startMe(getContext(), bean.getGoodId(), bean.getAdId(), getTitle());
                BuryPointUtils.goodsPersonalizedRecommend(mPageNum, 1, mSource);
                recordToStack(getContext(), position);
                // The reported position is 1-based, e.g. adapter position 0 is sent as "1".
                ActiveGoodsListGoodsParam param = new ActiveGoodsListGoodsParam((position + 1) + "", null, bean.getGoodId());
                param.area = "recommend";
                StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.goodsList_goods, param);
            }
        });
    }

    /**
     * Does nothing in this class; it is protected so that a subclass can record the clicked
     * position.
     */
    protected void recordToStack(Context context, int position) {

    }
}
