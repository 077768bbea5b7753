/*
 * Shows a two-column grid of gift goods with an advert banner as the header and a load-more
 * footer. NewGiftPresenter owns the model list, and the adapter is built over that list. The
 * presenter reports back through refresh and loadMore, which redraw the grid and update the scroll
 * listener's loading state. initView creates the presenter, layout, decoration and adapter.
 * initListener attaches a scroll listener that asks the presenter for the next page, so it needs
 * mRecycleView and mPresenter already set by initView. initData starts the first load.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.widget.NewGiftDecoration;
import com.jalsalia.hhcws.productlist.adapter.NewGiftAdapter;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NewGiftAdapterModel;
import com.jalsalia.hhcws.productlist.presenter.NewGiftPresenter;
import com.jalsalia.hhcws.productlist.view.INewGiftView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.NormalAdvertView;
import com.jalsalia.statistics.CpEvent;

import java.util.Map;

public class NewGiftActivity extends BaseActivity implements INewGiftView {

    private RecyclerView mRecycleView;
    private NewGiftAdapter mAdapter;
    private NewGiftPresenter mPresenter;

    /**
     * Its loading flag is cleared in refresh and loadMore. It is disabled once the presenter
     * reports that no more pages exist.
     */
    private RecyclerViewScrollListener  mRecyclerViewScrollListener;

    public static void startMe(Context context){
        Intent intent = new Intent(context,NewGiftActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initListener() {
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, () -> {
            if (mPresenter != null){
                mPresenter.loadmore();
            }
        });

        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new NewGiftPresenter(this,this);

        mRecycleView = findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);

        NewGiftDecoration decoration = new NewGiftDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.new_gift_list_space)
                .setVerticalSpan(R.dimen.new_gift_list_space)
                .setColorResource(R.color.transparent)
                .setLeftPadding(R.dimen.new_gift_list_padding)
                .setRightPadding(R.dimen.new_gift_list_padding)
                .setShowLastLine(false)
                .setDividerFromHeader(false)
                .build();

        // The grid has two spans per row: goods take one span each, while the header and footer
        // fill a whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                //底部item满行显示
                if (mAdapter != null && mAdapter.isFooterPostion(position)) {
                    return 2;
                }

                //头部banner满行显示
                if (mAdapter != null && mAdapter.isHeaderPosition(position)) {
                    return 2;
                }

                return 1;
            }
        });

        mRecycleView.setLayoutManager(layoutManager);
        // An existing decoration at index 0 is removed first, so spacing does not stack when this
        // setup runs again.
        if(mRecycleView.getItemDecorationCount() > 0) {
            mRecycleView.removeItemDecorationAt(0);
        }
        mRecycleView.addItemDecoration(decoration);
        mAdapter = new NewGiftAdapter(this,mPresenter.getModels());

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the model count are ignored, so the lookup never goes out
                // of range. The click event is still recorded when the model has no goods bean.
                if (position < mPresenter.getModels().size()){
                    NewGiftAdapterModel model = mPresenter.getModels().get(position);
                    GoodsBean bean = model.getData();
                    if (bean != null){
                        ProductDetailActivity.startMe(NewGiftActivity.this,bean.getGoodId());
                    }

                    CpEvent.trig(CpBaseDefine.EVENT_NEWGIFT_DETAIL_CLICK);
                }
            }
        });



        final NormalAdvertView advertView = new NormalAdvertView(this);
        // The first advert's color prop, if present, tints the whole list background.
        advertView.setGetAdvertListener(models -> {

            if (models != null && !models.isEmpty()){
                Map<String,String> props = models.get(0).props;
                if (props != null){
                    // Color.parseColor throws on a string it cannot read, so a bad color is logged
                    // and the background stays unchanged.
                    try {
                        String color = props.get("color");
                        if (!TextUtils.isEmpty(color)) {
                            mRecycleView.setBackgroundColor(Color.parseColor(StringHelper.normalizeColorString(color)));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        });
        advertView.setZoneId("2032");

        // The advert becomes the header that the span lookup stretches across both columns.
        mAdapter.addHeaderView(advertView);
        // useLoadMore is called before setAdapter and the first refresh.
        mAdapter.useLoadMore();
        mRecycleView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.refresh();
        CpEvent.trig(CpBaseDefine.PAGE_NEW_GIFT);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_new_gift;
    }

    @Override
    public void refresh(boolean hasmore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        if(!hasmore){
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean hasmore) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        if(!hasmore){
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        mAdapter.notifyDataSetChanged();
    }
}
