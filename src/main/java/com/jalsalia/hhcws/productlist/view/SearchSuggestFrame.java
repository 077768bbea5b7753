/*
 * Lists search suggestions and colors the characters of each suggestion that also occur in the
 * current keyword. The adapter and layout manager are created in onFinishInflate, so the view must
 * be inflated from an XML layout before setListData or setHighLightKeyword is called. setListData
 * wraps each SuggestModel in a QuickItemModel keyed by its type, and only the search-result type
 * has a provider registered here. The holders read highLightKeyword at bind time, so
 * setHighLightKeyword rebinds every row to apply a new keyword.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.SuggestModel;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索suggest列表容器
 */
public class SearchSuggestFrame extends RecyclerView {

    private QuickMultiAdapter mTipsListAdapter;

    /**
     * Read by the holders during each bind; an empty or null value turns highlighting off, and
     * plain text is shown.
     */
    private String highLightKeyword;

    public SearchSuggestFrame(Context context) {
        super(context);
    }

    public SearchSuggestFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSuggestFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTipsListAdapter = new QuickMultiAdapter();
        mTipsListAdapter.registerProvider(SuggestModel.Type.SearchResult.type, new SearchResultViewProvider());
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(mTipsListAdapter);
    }

    public void setListData(List<SuggestModel> list) {
        // Clearing happens even for null input, so a null list empties the suggestions and skips
        // the refresh.
        mTipsListAdapter.clear();
        List<QuickItemModel> listData = new ArrayList<>();
        if (list != null) {
            for (SuggestModel model : list) {
                // The model's own type value decides which registered provider builds the row.
                listData.add(new QuickItemModel(model, model.type));
            }
            mTipsListAdapter.refreshListData(listData);
        }
    }

    public void setHighLightKeyword(String highLightKeyword) {
        this.highLightKeyword = highLightKeyword;
        // A full rebind is needed because the highlighted text is built in setValue and is not
        // stored with the data.
        mTipsListAdapter.notifyDataSetChanged();
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    class SearchResultViewProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new SearchResultViewHolder(parent);
        }
    }

    class SearchResultViewHolder extends QuickMultiViewHolder<SuggestModel> {

        TextView tvText;

        public SearchResultViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_search_suggest, parent, false));
            findView(itemView);
        }

        private void findView(View root) {
            tvText = (TextView) root.findViewById(R.id.item_suggest_tv);
        }

        @Override
        public void setValue(SuggestModel model, int position) {
            // Spans are built only when both the keyword and the suggestion text are non-empty;
            // otherwise the raw keyword text is shown.
            if (!TextUtils.isEmpty(highLightKeyword) && !TextUtils.isEmpty(model.keyword)) {
                SpannableStringBuilder builder = makeHighLine(model.keyword, highLightKeyword);
                tvText.setText(builder);
            } else {
                tvText.setText(model.keyword);
            }
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    class BrandResultViewProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new BrandResultViewHolder(parent);
        }
    }

    class BrandResultViewHolder extends QuickMultiViewHolder<SuggestModel> {

        ImageView ivLogo;
        TextView tvText;

        public BrandResultViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_search_suggest_brand, parent, false));
            findView(itemView);
        }

        private void findView(View root) {
            ivLogo = (ImageView) root.findViewById(R.id.item_suggest_brand_icon);
            tvText = (TextView) root.findViewById(R.id.item_suggest_brand_tv);
        }

        @Override
        public void setValue(SuggestModel model, int position) {
            // A missing brandInfo clears the text, and a null logo URL is then handed to
            // GlideUtils.
            if (model.brandInfo != null) {
                String brandName = model.brandInfo.brandShowName;

                if (!TextUtils.isEmpty(highLightKeyword) && !TextUtils.isEmpty(brandName)) {
                    SpannableStringBuilder builder = makeHighLine(brandName, highLightKeyword);
                    tvText.setText(builder);
                } else {
                    tvText.setText(brandName);
                }
            } else {
                tvText.setText(null);
            }
            String logoUrl;
            logoUrl = model.brandInfo != null ? model.brandInfo.brandLogo : null;
            GlideUtils.loadImageNoneScaleType(getContext(), logoUrl,0, ivLogo, null);

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(SuggestModel model);
    }

    /**
     * Matching works per character, not per substring: each character of the lowercased target
     * that appears anywhere in the lowercased key is colored. For target "Nike Air" and key "ai",
     * indices 1, 5 and 6 (i, a, i) get the highlight, while n, k, e and r stay plain.
     */
    private SpannableStringBuilder makeHighLine(String target, String key) {
        List<Integer> keyIndex = new ArrayList<>();
        char[] targetArr = target.toLowerCase().toCharArray();
        for (int i = 0; i < targetArr.length; i++) {
            if (key.toLowerCase().contains(String.valueOf(targetArr[i]))) {
                keyIndex.add(i);
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(target);
        for (int index : keyIndex) {
            // Each matched index gets its own one-character span in a fixed highlight color parsed
            // from an ARGB string.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffec2f4e")), index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
