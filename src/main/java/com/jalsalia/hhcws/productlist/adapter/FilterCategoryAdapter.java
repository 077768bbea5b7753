/*
 * Shows a two-level category filter in an expandable list. Each parent row names a category and
 * may offer an expand control. Each child row lays out a group of selectable sub-categories
 * through CombExpandChildLayout. Selecting a category flips its selected flag on the model and
 * reports it through OnCategoryItemSelectedListener; the models are the shared selection state.
 * Expansion happens only when the category name area of an expandable parent is tapped. That tap
 * toggles the model's expanded flag and calls expandView or collapseView, and the arrow and the
 * "展开/收起" text follow through setExpanded and onExpansionToggled.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.ui.expandablerecyclerview.ChildViewHolder;
import com.synerel.sdk.ui.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.synerel.sdk.ui.expandablerecyclerview.ParentViewHolder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.ChildCatModel;
import com.jalsalia.hhcws.home.model.ParentCatModel;
import com.jalsalia.hhcws.widget.CatHeaderItemLayout;
import com.jalsalia.hhcws.widget.CombExpandChildLayout;

import java.util.List;

public class FilterCategoryAdapter extends ExpandableRecyclerAdapter<ParentCatModel, ChildCatModel, FilterCategoryAdapter.CatViewHolder, FilterCategoryAdapter.SubCatViewHolder> {

    private Context mContext;
    /**
     * Optional, and read by both holder types at click time. While it is null, a selection only
     * changes the model.
     */
    private OnCategoryItemSelectedListener onCategoryItemSelectedListener;
    /**
     * Start angles in degrees for the arrow animation; INITIAL_POSITION is where every animation
     * ends.
     */
    private static final float ROTATED_POSITION = 180f;
    private static final float INITIAL_POSITION = 0.0f;

    private LayoutInflater mInflater;

    public FilterCategoryAdapter(Context context, List<ParentCatModel> models) {
        super(models);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public interface OnCategoryItemSelectedListener{
        void onItemSelected(CatAdapterModel model);
    }

    public void setOnCategoryItemSelectedListener(OnCategoryItemSelectedListener listener){
        onCategoryItemSelectedListener = listener;
    }

    @Override
    public CatViewHolder onCreateParentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.layout_cat_item, viewGroup, false);
        return new CatViewHolder(view);
    }

    @Override
    public SubCatViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.layout_subcat_item, viewGroup, false);
        // Only child holders receive the context; parent holders work from their views alone.
        return new SubCatViewHolder(mContext, view);
    }

    @Override
    public void onBindParentViewHolder(CatViewHolder parentViewHolder, int parentPosition, ParentCatModel parentListItem) {
        parentViewHolder.bind(parentViewHolder, parentPosition, parentListItem);
    }

    @Override
    public void onBindChildViewHolder(SubCatViewHolder childViewHolder, int parentPosition, int childPosition, ChildCatModel childListItem) {
        childViewHolder.bind(childViewHolder, parentPosition, childPosition, childListItem);
    }

    @Override
    public int getParentViewType(int position) {
        return super.getParentViewType(position);
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        return super.getChildViewType(parentPosition, childPosition);
    }

    @Override
    public boolean isParentViewType(int viewType) {
        return super.isParentViewType(viewType);
    }

    class CatViewHolder extends ParentViewHolder {

        View catLayout;
        TextView catNameText;
        TextView expandedTV;
        ImageView arrowIV;
        View expandButton;
        CatHeaderItemLayout catHeaderItemLayout;

        private CatViewHolder(View itemView) {
            super(itemView);
            catLayout = itemView.findViewById(R.id.category_name);// 类别
            catNameText = (TextView) itemView.findViewById(R.id.cat_name);
            expandedTV = (TextView) itemView.findViewById(R.id.expand_text);// 展开 提示按钮
            arrowIV = (ImageView) itemView.findViewById(R.id.arrow);
            expandButton = itemView.findViewById(R.id.expand_button);
            catHeaderItemLayout = (CatHeaderItemLayout) itemView.findViewById(R.id.catHeaderItemLayout);
            // Hidden when the holder is created, and bind never makes it visible again.
            catHeaderItemLayout.setVisibility(View.GONE);
        }

        private void bind(CatViewHolder cellController, int parentPosition, ParentCatModel categoryModel){
            cellController.catNameText.setText(categoryModel.parent.name);
            // An expandable parent stores its model as the tag for expandListener. A
            // non-expandable parent removes the click listener, so a reused holder does not keep
            // the previous model's expand behaviour; its leftover tag is harmless with no
            // listener.
            if (categoryModel.isExpandable){
                expandButton.setVisibility(View.VISIBLE);
                catLayout.setTag(categoryModel);
                catLayout.setOnClickListener(expandListener);
            }else {
                expandButton.setVisibility(View.GONE);
                catLayout.setOnClickListener(null);
            }
            catHeaderItemLayout.setTag(categoryModel);
            // A header tap flips the tapped model's selected flag and reports it. It then rebinds
            // the whole parent row at its current adapter position so the row redraws the new
            // state.
            catHeaderItemLayout.setIOnItemClickListener((view, catModel) -> {
                catModel.selected = !catModel.selected;
                if (onCategoryItemSelectedListener !=null){
                    onCategoryItemSelectedListener.onItemSelected(catModel);
                }
                notifyParentChanged(getParentAdapterPosition());
            });
        }

        /**
         * Returning false stops a tap anywhere in the row from toggling expansion. Only
         * catLayout's expandListener does that.
         */
        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            expandedTV.setText(expanded ? "收起" :"展开");
            if (expanded){
                arrowIV.setRotation(180f);
            }else {
                arrowIV.setRotation(0f);
            }
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
            RotateAnimation rotateAnimation;
            if (expanded) {
                // Animates from ±180° back to 0° over 200 ms, pivoting on the arrow's centre; type
                // 1 is Animation.RELATIVE_TO_SELF and 0.5f is the midpoint. setFillAfter keeps the
                // final frame. The animation runs on top of the rotation set in setExpanded.
                rotateAnimation = new RotateAnimation(ROTATED_POSITION, INITIAL_POSITION,1, 0.5f, 1, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-ROTATED_POSITION, INITIAL_POSITION,1, 0.5f, 1, 0.5f);
            }
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowIV.startAnimation(rotateAnimation);
        }

        /**
         * Reads the model from the tag set in bind. It flips the model's expanded flag first, then
         * asks ParentViewHolder to expand or collapse to match. A null tag is ignored.
         */
        View.OnClickListener expandListener = (view) -> {
            ParentCatModel catModel = (ParentCatModel)view.getTag();
            if (catModel !=null){
                catModel.expanded = !catModel.expanded;
                if (catModel.expanded){
                    expandView();
                }else {
                    collapseView();
                }
            }
        };
    }

    class SubCatViewHolder extends ChildViewHolder {

        CombExpandChildLayout childLayout;
        Context context;

        private SubCatViewHolder(View itemView) {
            super(itemView);
            childLayout = (CombExpandChildLayout)itemView.findViewById(R.id.child_layout);
        }

        private SubCatViewHolder(Context context, View itemView) {
            this(itemView);
            this.context = context;
        }

        private void bind(SubCatViewHolder cellController, int parentPosition, int childPosition, ChildCatModel childCatModel) {
            // Made visible on every bind, so a reused child row always shows.
            cellController.itemView.setVisibility(View.VISIBLE);
            // The child model's catModels list is handed to the layout, and the click listener is
            // attached again on every bind.
            cellController.childLayout.setChilidList(childCatModel.catModels);
            cellController.childLayout.setExpandChildItemClickListener(listener);
        }

        /**
         * One listener per holder; each tapped entry's model comes from that entry view's tag. The
         * view's selected state is set to match the model so the entry redraws without notifying
         * the adapter. This differs from the parent header, which rebinds its row.
         */
        CombExpandChildLayout.ExpandChildItemClickListener listener = (view) -> {
            CatAdapterModel catModel  = (CatAdapterModel) view.getTag();
            if (catModel !=null){
                catModel.selected = !catModel.selected;
                view.setSelected(catModel.selected);
                if (onCategoryItemSelectedListener !=null){
                    onCategoryItemSelectedListener.onItemSelected(catModel);
                }
            }
        };

    }

}
