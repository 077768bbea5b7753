/*
 * Compound view that shows a row of category tabs above a vertical list of the selected category's
 * sub-level entries. updateQuestionCate rebuilds the tabs, one per category, and selects the first
 * one. Tapping a tab calls onQuestionCateSelected, which stores the current category, marks the
 * tab whose tag matches it, and hands that category's sub-level list to the adapter. A null or
 * empty category list removes every tab and passes null to the adapter.
 */
package com.jalsalia.hhcws.acs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.acs.adapter.QuestionCateInfoListAdapter;
import com.jalsalia.hhcws.acs.model.QuestionCateInfo;
import com.jalsalia.hhcws.widget.MyTabView;

import java.util.List;

public class AcsServiceMainView extends LinearLayout {

    private Context mContext;
    private LinearLayout mllCateQuestionView;
    private RecyclerView mQuestionList;
    private QuestionCateInfoListAdapter mQuestionCateInfoAdater;
    private LayoutInflater mInflater;
    private TextView tvTitle;
    private QuestionCateInfo mCurrentCateInfo;

    public AcsServiceMainView(Context context) {
        this(context, null);
    }

    public AcsServiceMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AcsServiceMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the XML root's layout attributes are not applied; addView
        // below attaches it with this LinearLayout's default params.
        View view = mInflater.inflate(R.layout.widget_acs_main, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mllCateQuestionView = (LinearLayout) view.findViewById(R.id.ll_question_cate);
        mQuestionList = (RecyclerView) view.findViewById(R.id.rcv_question_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mQuestionList.setLayoutManager(layoutManager);
        mQuestionList.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mQuestionCateInfoAdater = new QuestionCateInfoListAdapter(mContext);
        mQuestionList.setAdapter(mQuestionCateInfoAdater);
        addView(view);
    }

    public void updateQuestionCate(List<QuestionCateInfo> cateInfoList) {
        // Old tabs are removed first, so repeated calls replace the row instead of appending to
        // it.
        mllCateQuestionView.removeAllViews();
        if (cateInfoList != null && !cateInfoList.isEmpty()) {
            for (int i = 0; i < cateInfoList.size(); i++) {
                View CateView = createQuestionCate(cateInfoList.get(i));
                mllCateQuestionView.addView(CateView);
            }
            // Selecting the first category right away keeps the list in step with the new tabs;
            // for categories [A, B], the list shows A's sub-levels and tab A is marked.
            onQuestionCateSelected(cateInfoList.get(0));
        } else {
            // With no categories, null is passed so the adapter drops entries left from an earlier
            // category.
            onQuestionCateSelected(null);
        }
    }

    protected View createQuestionCate(final QuestionCateInfo cateInfo) {
        MyTabView tabView = new MyTabView(getContext());
        tabView.setIndicator(R.drawable.tab_indicator_line);
        // Zero width with weight 1 splits the row equally; with three categories, each tab takes a
        // third.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tabView.setLayoutParams(params);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuestionCateSelected(cateInfo);
            }
        });
        // The tag carries the category so updateSelectedQuestionCateView can match tabs against
        // the current selection.
        tabView.setTag(cateInfo);
        // cateInfo must be non-null; a null entry in the list fails when its content is read.
        tabView.setTabName(cateInfo.getContent());
        return tabView;
    }

    protected void onQuestionCateSelected(QuestionCateInfo cateInfo) {
        mCurrentCateInfo = cateInfo;
        // The tab highlight is updated before the list data, so both reflect the same category.
        updateSelectedQuestionCateView(mCurrentCateInfo);

        if (mCurrentCateInfo == null) {
            mQuestionCateInfoAdater.updateData(null);
        } else {
            mQuestionCateInfoAdater.updateData(mCurrentCateInfo.getSubLevel());
        }
    }

    protected void updateSelectedQuestionCateView(QuestionCateInfo cateInfo) {
        // Every child is visited, so the matching tab is marked and all others are cleared;
        // children that are not MyTabView use the standard View selected state instead.
        for (int i = 0; i < mllCateQuestionView.getChildCount(); i++) {
            View cateView = mllCateQuestionView.getChildAt(i);
            if (cateView instanceof MyTabView) {
                ((MyTabView) cateView).setTabSelected(ObjectUtils.equals(cateInfo, cateView.getTag()));
            } else {
                cateView.setSelected(ObjectUtils.equals(cateInfo, cateView.getTag()));
            }
        }
    }
}
