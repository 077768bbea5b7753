/*
 * Pages sale-result cards in a ViewPager, each showing three amount/title pairs from a
 * SaleResultsModel. instantiateItem inflates a fresh card per page, keeps it in viewList by
 * position and fills it through resetView. resetViewData refills the stored cards from a new list
 * without notifying the pager, while setData swaps the list and calls notifyDataSetChanged. Page
 * taps go to an optional OnPageClickListener along with their position.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.SaleResultsModel;

import java.util.ArrayList;
import java.util.List;

public class SaleResultsAdapter extends PagerAdapter {

    private List<SaleResultsModel> mItems;

    private Context mContext;

    /**
     * Cards stored by position as instantiateItem created them; destroyItem does not remove
     * entries, so detached cards stay listed here.
     */
    private List<View> viewList;

    /**
     * Layout params last built by setData2View; instantiateItem passes the current value to
     * addView.
     */
    private ViewGroup.LayoutParams lp;

    public SaleResultsAdapter(Context context){
        mContext = context;
        initViewList();
    }

    private void initViewList(){
        viewList = new ArrayList<View>();
    }

    /**
     * Sizes the card's center container to the pager's measured size, then refills it. The
     * position must be valid for both viewList and mItems.
     */
    private View setData2View(ViewGroup container,int position){
        View view = viewList.get(position);
        SaleResultsModel model = mItems.get(position);
        lp = view.getLayoutParams();
        if(lp == null){
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = container.getMeasuredWidth();
        lp.height = container.getMeasuredHeight();
        View centerView = view.findViewById(R.id.sale_result_container);
        centerView.setLayoutParams(lp);
        resetView(view,model);
        return view;
    }

    private void resetView(View view, SaleResultsModel model) {
        TextView money_1 = (TextView) view.findViewById(R.id.sale_result_money_1);
        TextView title_1 = (TextView) view.findViewById(R.id.sale_result_title_1);
        TextView money_2 = (TextView) view.findViewById(R.id.sale_result_money_2);
        TextView title_2 = (TextView) view.findViewById(R.id.sale_result_title_2);
        TextView money_3 = (TextView) view.findViewById(R.id.sale_result_money_3);
        TextView title_3 = (TextView) view.findViewById(R.id.sale_result_title_3);

        // Null or empty amounts show ￥0 and empty titles show blank, so a reused card never keeps
        // the previous page's text.
        if(!TextUtils.isEmpty(model.money_1)){
            money_1.setText(model.money_1);
        }else{
            money_1.setText("￥0");
        }
        if(!TextUtils.isEmpty(model.title_1)){
            title_1.setText(model.title_1);
        }else{
            title_1.setText("");
        }

        if(!TextUtils.isEmpty(model.money_2)){
            money_2.setText(model.money_2);
        }else{
            money_2.setText("￥0");
        }

        if(!TextUtils.isEmpty(model.title_2)){
            title_2.setText(model.title_2);
        }else{
            title_2.setText("");
        }

        if(!TextUtils.isEmpty(model.money_3)){
            money_3.setText(model.money_3);
        }else{
            money_3.setText("￥0");
        }

        if(!TextUtils.isEmpty(model.title_3)){
            title_3.setText(model.title_3);
        }else{
            title_3.setText("");
        }
    }


    private OnPageClickListener onPageClickListener;
    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }
    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        View menuView = null;
        // Falls back to the container's context when the adapter was given a null one.
        if(mContext!=null){
            menuView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sale_results, null);
        }else{
            menuView =  LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_sale_results, null);
        }
        // The listener captures the position this card was created for.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(position);
                }
            }
        });
        // A card already stored at this index is replaced; otherwise the new card is appended, so
        // it lands at this index only when pages are created in ascending order.
        if(viewList.size()>=position+1){
            viewList.set(position,menuView);
        }else{
            viewList.add(menuView);
        }
        resetView(menuView, mItems.get(position));
        container.addView(menuView,lp);
        return menuView;
    }

    /**
     * Refills every stored card by index from the new list without calling notifyDataSetChanged.
     * The list must have at least as many items as viewList.
     */
    public void resetViewData(List<SaleResultsModel> itemsList){
        mItems = itemsList;
        int position = 0;
        for(View view : viewList){
            resetView(view, mItems.get(position));
            position++;
        }
    }

    @Override
    public int getCount() {
        // Zero until setData or resetViewData supplies a list.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is its card view, because instantiateItem returns the view itself as the key.
        return view == object;
    }

    public void setData(List<SaleResultsModel> itemsList){
        mItems = itemsList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the card from the pager; viewList still holds it.
        container.removeView((View) object);
    }

}
