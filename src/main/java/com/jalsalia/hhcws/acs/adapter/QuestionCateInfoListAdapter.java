/*
 * Shows each sub-category as a row of its content text. Tapping a row opens
 * AcsQuestionListActivity with the sub-category id and content as extras; that activity uses them
 * as the query id and the toolbar title. The adapter keeps its constructor context both to build
 * row holders and to start the next activity.
 */
package com.jalsalia.hhcws.acs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.acs.activity.AcsQuestionListActivity;
import com.jalsalia.hhcws.acs.model.QuestionSubCateInfo;

/**
 * 在线客服问题类目
 *
 */
public class QuestionCateInfoListAdapter extends CommonRecyclerViewAdapter<QuestionSubCateInfo> {

    public QuestionCateInfoListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // Uses the same row layout as QuestionListInfoAdapter, so both lists share the tv_title
        // view.
        return new QuestionCateInfoItemViewHolder(mContext, parent, R.layout.adapter_question_item);
    }

    public class QuestionCateInfoItemViewHolder extends RecyclerViewAdapterItem<QuestionSubCateInfo> {

        public QuestionCateInfoItemViewHolder(Context context, ViewGroup parent, int layout) {
            super(context, parent, layout);
        }

        /**
         * Set after the superclass constructor returns, so the lookup happens once per holder and
         * is reused on every rebind.
         */
        private TextView tvTitle = (TextView) getView(R.id.tv_title);

        @Override
        public void setData(final QuestionSubCateInfo data, int position) {
            // Null or empty content shows as an empty row rather than null.
            tvTitle.setText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent());
            // Each bind sets a new listener over the old one, so a recycled row opens the item
            // bound to it now, not an earlier one.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AcsQuestionListActivity.class);
                    // These keys must match the ones read in
                    // AcsQuestionListActivity.getIntentData, or the next screen gets null id and
                    // title.
                    intent.putExtra("extra_sub_cate_id", data.getId());
                    intent.putExtra("extra_sub_cate_content", data.getContent());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private Context mContext;
}
