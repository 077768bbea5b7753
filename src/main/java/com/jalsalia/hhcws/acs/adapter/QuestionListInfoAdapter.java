/*
 * Shows each question as a row of its content text. Tapping a row opens
 * AcsQuestionDetailsActivity, passing the question's content as the title and its answer as the
 * answer text. The constructor context is kept both to create row holders and to start the detail
 * screen.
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
import com.jalsalia.hhcws.acs.activity.AcsQuestionDetailsActivity;
import com.jalsalia.hhcws.acs.model.QuestionInfo;

/**
 * 问题列表adapter
 *
 */
public class QuestionListInfoAdapter extends CommonRecyclerViewAdapter<QuestionInfo> {

    public QuestionListInfoAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // Shares the adapter_question_item layout with the category adapter, so only the click
        // target differs between the two lists.
        return new QuestionInfoItemViewHolder(mContext, parent, R.layout.adapter_question_item);
    }

    public class QuestionInfoItemViewHolder extends RecyclerViewAdapterItem<QuestionInfo> {

        public QuestionInfoItemViewHolder(Context context, ViewGroup parent, int layout) {
            super(context, parent, layout);
        }

        /**
         * Found once per holder after the base constructor finishes, then reused for each item
         * bound later.
         */
        private TextView tvTitle = (TextView) getView(R.id.tv_title);

        @Override
        public void setData(final QuestionInfo data, int position) {
            // Null or empty content becomes an empty string in the row.
            tvTitle.setText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent());
            // Replaced on every bind, so the captured data always belongs to the item shown in the
            // row.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AcsQuestionDetailsActivity.class);
                    // The keys must match those read in AcsQuestionDetailsActivity.getIntentData,
                    // and the answer goes across as plain text.
                    intent.putExtra("extra_question_title", data.getContent());
                    intent.putExtra("extra_question_answer", data.getAnswer());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private Context mContext;
}
