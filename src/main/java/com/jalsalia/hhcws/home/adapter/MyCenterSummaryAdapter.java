/*
 * Shows two swipeable summary panels of sales, profit and proxy-price figures. Both panels are
 * inflated once in the constructor and reused for the adapter's whole lifetime. updateUi writes a
 * PerSonalSummaryModel's amounts into their text views, and a tap on either panel opens
 * MySalesActivity. The pager callbacks hand out these same two View objects as page keys, so they
 * only attach and detach them from the container.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.PerSonalSummaryModel;
import com.jalsalia.hhcws.usercenter.ui.MySalesActivity;

public class MyCenterSummaryAdapter extends PagerAdapter {


    private Context mContext;
    private View mPanelView1;
    private View mPanelView2;

    public MyCenterSummaryAdapter(Context context) {
        mContext = context;
        initPanelView();
    }

    /**
     * The panels are inflated with a null parent so they can later be attached to whatever
     * container the pager passes in. One shared listener serves both panels.
     */
    private void initPanelView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mPanelView1 = inflater.inflate(R.layout.layout_mycenter_summary1, null);
        mPanelView2 = inflater.inflate(R.layout.layout_mycenter_summary2, null);

        View.OnClickListener clickListener = v -> MySalesActivity.startMe(mContext);
        mPanelView1.setOnClickListener(clickListener);
        mPanelView2.setOnClickListener(clickListener);
    }

    /**
     * Returns without touching the views when the model or its sumAmountVo is null, so the figures
     * already shown stay in place. Each value is appended to the yuan sign as is, with no number
     * formatting.
     */
    public void updateUi(PerSonalSummaryModel model) {
        if (model == null
                || model.sumAmountVo == null) {
            return;
        }
        PerSonalSummaryModel.SumAmountVo v = model.sumAmountVo;
        findTextView(mPanelView1, R.id.sale_total_tv).setText("¥" + v.saleToday);
        findTextView(mPanelView1, R.id.date_profit_tv).setText("¥" + v.profitToday);
        findTextView(mPanelView1, R.id.money_profit_tv).setText("¥" + v.profitThisMonth);
        findTextView(mPanelView1, R.id.date_proxy_tv).setText("¥" + v.proxyPriceToday);
        findTextView(mPanelView1, R.id.money_proxy_tv).setText("¥" + v.proxyPriceThisMonth);

        findTextView(mPanelView2, R.id.month_total_sale_tv).setText("¥" + v.saleThisMonth);
        findTextView(mPanelView2, R.id.last_month_sale_tv).setText("¥" + v.saleLastMonth);
        findTextView(mPanelView2, R.id.last_month_profit_tv).setText("¥" + v.profitLastMonth);
        findTextView(mPanelView2, R.id.last_month_proxy_tv).setText("¥" + v.proxyPriceLastMonth);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Position 0 gets the first panel and any other position the second. The view itself is
     * returned as the page key, which is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view= position == 0 ? mPanelView1 : mPanelView2;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view is required before it can be added again, since a View may have only
        // one parent at a time.
        container.removeView((View) object);
    }

    final TextView findTextView(View view, int id) {
        return (TextView) view.findViewById(id);
    }
}
