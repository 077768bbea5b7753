/*
 * Shows a full-screen popup with a three-column grid of home categories, each cell giving a name
 * and an on-sale count, and reports which one the user taps. A caller fills it with
 * setCategoryData, which turns the category list into adapter models and refreshes the grid.
 * mSelectedPosition is shared by the outer class and every view holder, and it decides which cell
 * is drawn selected. showAsDropDown slides the grid down into view, and dismiss slides it back up
 * before the window really closes; both notify an optional OnDisplayListener. Tapping a cell
 * closes the popup, calls the IPopupWindowListener and fires a statistics event, while a click on
 * the content view itself only closes it.
 */
package com.jalsalia.hhcws.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCatPopupwindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "HomeCatPopupwindow";
    private RecyclerView mRecyclerView;
    private Context mContext;
    private View mContentView;

    private IPopupWindowListener mPopupWindowListener;

    /**
     * Adapter position of the highlighted cell, read by every bound holder. Like any Java int
     * field it starts at 0, so the first cell is highlighted until a caller sets it.
     */
    private int mSelectedPosition;

    private PopupWindowViewAdapter mAdapter;

    private OnDisplayListener mOnDisplayListener;

    public HomeCatPopupwindow(Context context) {
        super(context);
        initView(context);
    }

    public HomeCatPopupwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeCatPopupwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        // Inflated without a parent because the popup hosts it through setContentView; its size
        // comes from the setWidth and setHeight calls below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_cat_popupwindow, null);
        mContentView = view;
        mRecyclerView = view.findViewById(R.id.gridview);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);

        //设置点击外部要不要隐藏
        setOutsideTouchable(false);
        setAnimationStyle(R.style.SubcategoryPopupwindow);
        // Three columns, matching the holder, which sizes each cell to one third of the display
        // width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(context)
                .setHorizontalSpan(R.dimen.invitation_table_border)
                .setVerticalSpan(R.dimen.invitation_table_border)
                .setColorResource(R.color.c_999999)
                .setShowLastLine(false)
                .build();
        mRecyclerView.addItemDecoration(gridItemDecoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new PopupWindowViewAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // Clicks on the root content view reach onClick, which dismisses the popup.
        mContentView.setOnClickListener(this);
    }



    /**
     * The selection is stored before the refresh so the rebind already sees it. selectedPosition
     * is an adapter position, and it can differ from the index in dataList because parse may add
     * an extra entry.
     */
    public void setCategoryData(List<HomeCategory> dataList, int selectedPosition) {
        mSelectedPosition = selectedPosition;
        List<BaseAdapterModel<HomeCategory>> list = parse(dataList);
        mAdapter.updateData(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one adapter model per category, except for the entry whose categoryId is -1. That
     * entry yields a cell titled with home_tab_title1 and, when its notSaleCount is above zero, a
     * second cell titled with home_tab_title3. Example: [-1 with notSaleCount 5, A, B] gives four
     * cells at positions 0 to 3, so A moves from index 1 to position 2. A null list gives an empty
     * grid.
     */
    private List<BaseAdapterModel<HomeCategory>> parse(List<HomeCategory> mAllCats) {
        List<BaseAdapterModel<HomeCategory>> list = new ArrayList<>();
        if (mAllCats != null) {
            for (HomeCategory category : mAllCats) {
                if (category.categoryId == -1) {
                    // Names are set on the results of copy(), not on the list element passed in.
                    HomeCategory homeCategory = category.copy();
                    homeCategory.name = mContext.getResources().getString(R.string.home_tab_title1);
                    BaseAdapterModel<HomeCategory> model = new BaseAdapterModel<>();
                    model.setData(homeCategory);
                    list.add(model);
                    if (category.notSaleCount > 0) {
                        HomeCategory homeCategory2 = category.copy();
                        homeCategory2.name = mContext.getResources().getString(R.string.home_tab_title3);
                        // The second cell puts notSaleCount in onSaleCount, so the holder shows it
                        // with no special case.
                        homeCategory2.onSaleCount = category.notSaleCount;
                        BaseAdapterModel<HomeCategory> model2 = new BaseAdapterModel<>();
                        model2.setData(homeCategory2);
                        list.add(model2);
                    }
                } else {
                    BaseAdapterModel<HomeCategory> model = new BaseAdapterModel<>();
                    model.setData(category);
                    list.add(model);
                }
            }
        }
        return list;
    }

    public void setPopupWindowListener(IPopupWindowListener mPopupWindowListener) {
        this.mPopupWindowListener = mPopupWindowListener;
    }

    /**
     * A full rebind is needed because the selected state is applied only in the holder's setData.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The window is shown first, then the grid slides from one grid height above its resting
        // place down to 0 over 200 ms.
        super.showAsDropDown(anchor, xoff, yoff);
        mAdapter.notifyDataSetChanged();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", -mRecyclerView.getHeight(), 0);
        animator.setDuration(200);
        animator.start();

        if (mOnDisplayListener != null) {
            mOnDisplayListener.onPopupWindowShow();
        }
    }

    @Override
    public void dismiss() {
        // The slide-up runs before the real dismissal, and each call starts its own animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0, -mRecyclerView.getHeight());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The real PopupWindow.dismiss runs through the application handler once the
                // animation ends. Any Throwable it throws is swallowed inside the posted Runnable.
                WholesaleApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HomeCatPopupwindow.super.dismiss();
                        } catch (Throwable t) {
                        }
                    }
                });
            }
        });
        animator.start();
        // Fired as the slide-up begins, not when the window is actually removed.
        if (mOnDisplayListener != null) {
            mOnDisplayListener.onPopupWindowDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mContentView) {
            dismiss();
        }
    }

    /**
     * Receives the tapped category model and its adapter position; for the -1 entry this is the
     * renamed copy made in parse.
     */
    public interface IPopupWindowListener {
        void onSelectedItem(HomeCategory category, int position);
    }

    /**
     * Told when the popup starts showing and when it starts hiding.
     */
    public interface OnDisplayListener {
        void onPopupWindowDismiss();
        void onPopupWindowShow();
    }

    public void setOnDisplayListener(OnDisplayListener onDisplayListener) {
        mOnDisplayListener = onDisplayListener;
    }


    /**
     * Every item uses the same holder and layout, so viewType is not used.
     */
    class PopupWindowViewAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel<HomeCategory>> {

        public PopupWindowViewAdapter(Context context) {
            super(context);
        }

        public PopupWindowViewAdapter(Context context, List<BaseAdapterModel<HomeCategory>> datas) {
            super(context, datas);
        }

        @Override
        public RecyclerViewAdapterItem<BaseAdapterModel<HomeCategory>> initAdapterItem(ViewGroup parent, int viewType) {
            return new PopupWindowViewHolder(mContext, parent, R.layout.adapter_home_popupwindow_item);
        }
    }

    class PopupWindowViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<HomeCategory>> {

        View mainView;
        TextView catNameTv;
        TextView numTv;

        public PopupWindowViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            initView();
        }

        public PopupWindowViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView();
        }

        public PopupWindowViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            mainView = getView(R.id.main_view);
            catNameTv = getView(R.id.cat_name_tv);
            numTv = getView(R.id.cat_num_tv);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Each cell is 50 dp tall and one third of the display width. For example, 1080 px
            // gives 360 px, and since integer division drops the remainder, 1081 px also gives
            // 360.
            int height = AndroidUtils.dip2px(HomeCatPopupwindow.this.mContext, 50);
            int displayWidth = AndroidUtils.getDisplayWidth();
            int perwidth = displayWidth / 3;
            params.height = height;
            params.width = perwidth;
            mainView.setLayoutParams(params);
        }

        @Override
        public void setData(BaseAdapterModel<HomeCategory> model, int position) {
            final HomeCategory category = model.getData();
            catNameTv.setText(category.name);
            numTv.setText(String.valueOf(category.onSaleCount));

            // The highlight is decided by adapter position alone, so it applies the same way to
            // the extra cell built from notSaleCount.
            mainView.setSelected(mSelectedPosition == position);
            catNameTv.setSelected(mSelectedPosition == position);
            numTv.setSelected(mSelectedPosition == position);

            // The popup is closed first, then the listener gets the category and this bound
            // position, then a statistics event tagged with the category name is fired.
            mainView.setOnClickListener(v -> {
                dismiss();
                if (mPopupWindowListener != null) {
                    mPopupWindowListener.onSelectedItem(category, position);
                }
                Map<String, String> cpParam = new HashMap<>();
                cpParam.put("classify", category.name);
                CpEvent.trig(CpBaseDefine.EVENT_CLASSIFY_DETAIL, cpParam);
            });
        }
    }
}
