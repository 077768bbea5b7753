/*
 * Combines a collapsed horizontal category strip and an expanded four-column grid, both fed the
 * same list and selection through two EdlpCategoryAdapter instances. Expansion is driven from
 * outside: the arrow button only reports the wanted state to OnExpendChangeListener, and the owner
 * must call toggleExpendStatus to swap visibility and icon. Item clicks from either list go to one
 * listener and then scroll the horizontal strip to the clicked position.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class EdlpCategoryChooseView extends LinearLayout {
    RecyclerView categoryDefaultList;
    EdlpCategoryAdapter defaultAdapter;
    ImageView btnExpend;
    TextView tvTitle;
    RecyclerView categoryExpendList;
    EdlpCategoryAdapter expendAdapter;

    /**
     * Mirrors the last toggleExpendStatus call; the button reports its inverse.
     */
    boolean expendToggle = false;

    @Nullable
    OnExpendChangeListener onExpendChangeListener;

    public EdlpCategoryChooseView(Context context) {
        super(context);
        init(context);
    }

    public EdlpCategoryChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EdlpCategoryChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void findView(View view) {
        categoryDefaultList = view.findViewById(R.id.edlp_category_default_list);
        btnExpend = view.findViewById(R.id.edlp_category_default_btn);
        tvTitle = view.findViewById(R.id.edlp_category_default_title);
        categoryExpendList = view.findViewById(R.id.edlp_category_expend_list);

        view.findViewById(R.id.edlp_category_default_btn).setOnClickListener(v -> {
            onClickExpend();
        });
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_edlp_category_choose_layout, this, true);
        findView(this);
        // Needs the views looked up just above; the view starts collapsed.
        toggleExpendStatus(false);

        // Kept in a field because scrollToTopPosition drives the smooth scroll through it.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        categoryDefaultList.setLayoutManager(layoutManager);
        categoryDefaultList.setNestedScrollingEnabled(false);
        defaultAdapter = new EdlpCategoryAdapter(context, false);
        categoryDefaultList.setAdapter(defaultAdapter);
        // Set empty so both lists show no rows until setCategoryList is called.
        defaultAdapter.setListData(new ArrayList<>());

        categoryExpendList.setLayoutManager(new GridLayoutManager(context, 4));
        categoryExpendList.setNestedScrollingEnabled(false);
        expendAdapter = new EdlpCategoryAdapter(context, true);
        categoryExpendList.setAdapter(expendAdapter);
        expendAdapter.setListData(new ArrayList<>());
    }

    /**
     * Does not change the layout itself; without a listener, clicking the button has no effect.
     */
    void onClickExpend() {
        if (onExpendChangeListener != null) {
            onExpendChangeListener.onExpend(!expendToggle);
        }
    }

    public void toggleExpendStatus(boolean isExpend) {
        this.expendToggle = isExpend;
        if (isExpend) {
            tvTitle.setVisibility(VISIBLE);
            categoryDefaultList.setVisibility(GONE);
            btnExpend.setImageResource(R.mipmap.icon_boom_goods_menu_up);

            categoryExpendList.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
            categoryDefaultList.setVisibility(VISIBLE);
            btnExpend.setImageResource(R.mipmap.icon_boom_goods_menu);

            categoryExpendList.setVisibility(GONE);
        }
    }

    public boolean isExpend() {
        return expendToggle;
    }

    /**
     * Keeps both lists showing the same selection; null selects the default item.
     */
    public void setSelectCategory(@Nullable RecommendCategoryModel model) {
        defaultAdapter.setSelectCategory(model);
        expendAdapter.setSelectCategory(model);
    }

    /**
     * Both adapters receive the same list, so positions match between strip and grid; the button
     * is hidden for a null or empty list, leaving no way to expand.
     */
    public void setCategoryList(List<RecommendCategoryModel> list) {
        defaultAdapter.setListData(list);
        expendAdapter.setListData(list);
        btnExpend.setVisibility(list == null || list.size() == 0 ? GONE : VISIBLE);
    }

    LinearLayoutManager layoutManager;

    public void setOnItemClickListener(@Nullable EdlpCategoryAdapter.OnItemClickListener listener) {
        // Because of the wrapping, a null listener still scrolls the strip, and a grid click
        // scrolls the strip by the grid position, which matches since both lists hold the same
        // data.
        defaultAdapter.setOnItemClickListener((model, position) -> {
            if (listener != null) {
                listener.onItemClick(model, position);
            }
            scrollToTopPosition(position);
        });
        expendAdapter.setOnItemClickListener((model, position) -> {
            if (listener != null) {
                listener.onItemClick(model, position);
            }
            scrollToTopPosition(position);
        });
    }

    public void setOnExpendChangeListener(@Nullable OnExpendChangeListener listener) {
        this.onExpendChangeListener = listener;
    }

    public interface OnExpendChangeListener {
        void onExpend(boolean isExpend);
    }

    /**
     * Any exception from the custom scroller falls back to the RecyclerView's own smooth scroll to
     * the same index.
     */
    public void scrollToTopPosition(int i) {
        try {
            if (layoutManager != null) {
                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(getContext());
                smoothScroller.setTargetPosition(i);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        } catch (Exception e) {
            categoryDefaultList.smoothScrollToPosition(i);
        }
    }

}
