/*
 * Binds RecommendCategoryModel items to category rows, with the row layout fixed per instance by
 * the isExpend flag passed to the constructor. A row is shown selected, in bold and with the
 * selected state on both its name and root views, when its cate3Ids matches the chosen category
 * or, with nothing chosen, the default recommend id. Clicks are forwarded with the model and bound
 * position to an optional listener.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EdlpCategoryAdapter extends QuickMultiAdapter {

    private Context context;
    @Nullable
    private OnItemClickListener onItemClickListener;
    @Nullable
    private RecommendCategoryModel selectCategory;
    /**
     * Read only when view holders are created, so changing it later leaves existing rows on their
     * old layout.
     */
    boolean isExpend;

    /**
     * Rebinds every row so both the old and new selection repaint; null makes the default id count
     * as selected.
     */
    public void setSelectCategory(RecommendCategoryModel model) {
        selectCategory = model;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public EdlpCategoryAdapter(Context context, boolean isExpend) {
        this.context = context;
        this.isExpend = isExpend;
        registerProvider(RecommendCategoryModel.class, new CategoryProvider());
    }

    /**
     * Copies into a fresh list; null becomes an empty list.
     */
    public void setListData(List<RecommendCategoryModel> list) {
        List<Object> items = new ArrayList<>();
        if (list != null) {
            items.addAll(list);
        }
        refreshList(items);
    }

    public class CategoryProvider extends IQuickItemProvider {

        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            int region;
            if (isExpend) {
                region = R.layout.item_recy_category_edlp_expend_item;
            } else {
                region = R.layout.item_recy_category_edlp_item;
            }
            return new EdlpCategoryViewHolder(parent, region);
        }

    }

    public class EdlpCategoryViewHolder extends QuickMultiViewHolder<RecommendCategoryModel> {
        TextView tvName;
        View root;

        public EdlpCategoryViewHolder(ViewGroup parent, int layoutId) {
            super(LayoutInflater.from(context).inflate(layoutId, parent, false));
            findView(itemView);
        }

        void findView(View view) {
            root = view.findViewById(R.id.item_category_recommend_edlp_root);
            tvName = view.findViewById(R.id.item_category_recommend_edlp_name);
        }

        @Override
        public void setValue(RecommendCategoryModel t, int position) {
            tvName.setText(t.cate3Name);
            // Parsed as (no selection and default id) or (a selection with equal cate3Ids); the
            // item's cate3Ids must not be null.
            boolean isSelect = (selectCategory == null && t.cate3Ids.equals("HHC_DEFAULT_RECOMMEND_CATEGORY_ID") || (selectCategory != null && t.cate3Ids.equals(selectCategory.cate3Ids)));
            if (isSelect) {
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tvName.setSelected(isSelect);
            root.setSelected(isSelect);
            // The listener field is read at click time, so one set after binding still applies,
            // while the position is the one captured at bind.
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(t, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull RecommendCategoryModel model, int position);
    }

}
