/*
 * Drives a two-level expandable category list. Each parent row shows a category name, a strip of
 * selectable header items and an optional expand control; each child row shows sub-category items
 * through CombExpandChildLayout. Tapping a header or sub-category item flips its selected flag and
 * mirrors it into the CombHelper singleton's category collection. It then posts a category-reset
 * CombChangedEvent on the default EventBus. Header index 0 is treated as the parent's "all"
 * choice, and selecting it is kept mutually exclusive with selecting specific items. Expansion is
 * stored on each ParentCatModel and is changed only from the expand area.
 */
package com.jalsalia.hhcws.home.adapter;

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
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.event.CombChangedEvent;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.ChildCatModel;
import com.jalsalia.hhcws.home.model.ParentCatModel;
import com.jalsalia.hhcws.widget.CatHeaderItemLayout;
import com.jalsalia.hhcws.widget.CombExpandChildLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类适配器
 */
public class CombCatAdapter extends ExpandableRecyclerAdapter<ParentCatModel, ChildCatModel, CombCatAdapter.CatViewHolder, CombCatAdapter.SubCatViewHolder> {

    /**
     * Arrow angles in degrees: 0 while collapsed, 180 while expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Only this constructor sets mContext and mInflater, and both holder-creating methods use
     * mInflater.
     */
    public CombCatAdapter(Context context, List<ParentCatModel> catModelList) {
        super(catModelList);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Sets neither mContext nor mInflater.
     */
    public CombCatAdapter(List<ParentCatModel> catModelList) {
        super(catModelList);
    }

    @Override
    public CatViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned row itself.
        View catView = mInflater.inflate(R.layout.layout_cat_item, parentViewGroup, false);
        return new CatViewHolder(catView);
    }

    @Override
    public SubCatViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View planetView = mInflater.inflate(R.layout.layout_subcat_item, childViewGroup, false);
        return new SubCatViewHolder(mContext, planetView);
    }


    @Override
    public void onBindParentViewHolder(CatViewHolder parentViewHolder, int position, ParentCatModel parentCatModel) {
        // Binding is delegated to the holder, which receives itself as the holder to update.
        parentViewHolder.bind(parentViewHolder, position, parentCatModel);
    }


    @Override
    public void onBindChildViewHolder(SubCatViewHolder childViewHolder, int parentPosition, int childPosition,
                                      ChildCatModel childCategory) {
        childViewHolder.bind(childViewHolder, parentPosition, childPosition, childCategory);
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

    /**
     * 分类
     */
    class CatViewHolder extends ParentViewHolder {

        View catLayout;
        TextView catNameText;
        TextView expandedTV;
        View expandButton;
        ImageView arrowIV;
        CatHeaderItemLayout catHeaderItemLayout;

        public CatViewHolder(View itemView) {
            super(itemView);
            catLayout = itemView.findViewById(R.id.category_name);
            catNameText = (TextView) itemView.findViewById(R.id.cat_name);
            expandedTV = (TextView) itemView.findViewById(R.id.expand_text);
            arrowIV = (ImageView) itemView.findViewById(R.id.arrow);
            expandButton = itemView.findViewById(R.id.expand_button);

            catHeaderItemLayout = (CatHeaderItemLayout) itemView.findViewById(R.id.catHeaderItemLayout);

        }

        /**
         * A recycled holder may have been bound to an expandable parent earlier, so the click
         * listener is cleared explicitly when this parent cannot expand. A new header click
         * listener is also created on every bind.
         */
        public void bind(CatViewHolder parentViewHolder, int position, ParentCatModel parentCatModel) {
            parentViewHolder.catNameText.setText(parentCatModel.parent.name);
            parentViewHolder.catHeaderItemLayout.updateUi(parentCatModel.headers);

            if (parentCatModel.isExpandable) {
                expandButton.setVisibility(View.VISIBLE);
                catLayout.setTag(parentCatModel);
                catLayout.setOnClickListener(expandListener);
            } else {
                expandButton.setVisibility(View.GONE);
                catLayout.setOnClickListener(null);
            }
            parentViewHolder.catHeaderItemLayout.setTag(parentCatModel);
            parentViewHolder.catHeaderItemLayout.setIOnItemClickListener(new CatHeaderItemLayout.IOnItemClickListener() {
                // Example with headers [All, A, B] and All selected. Tapping A sets A true and,
                // since A is not TYPE_ALL, sets header 0 (All) false and removes it from
                // CombHelper; A is then added. Tapping All afterwards sets All true and marks the
                // strip all-selected. It removes every selected item of the first child's
                // catModels from CombHelper, clears them all, and finally adds All. Only the first
                // child's list is cleared.
                @Override
                public void onClick(View view, CatAdapterModel catModel) {

                    catModel.selected = !catModel.selected;
                    // getParent() is the parent currently shown by this holder, cast so its
                    // headers can be read.
                    ParentCatModel dataModel = (ParentCatModel) getParent();
                    if (catModel.selected) {
                        //分类全选时处理
                        if (catModel.type == CatAdapterModel.TYPE_ALL) {
                            List childs = getParent().getChildList();
                            parentViewHolder.catHeaderItemLayout.setSelectedAllItem();
                            if (childs != null && childs.size() > 0) {
                                ArrayList<CatAdapterModel> data = ((ChildCatModel) childs.get(0)).catModels;
                                if (data != null) {
                                    for (CatAdapterModel model : data) {
                                        if (model.selected) {
                                            CombHelper.getInstance().removeCatTemModel(model);
                                        }
                                        model.selected = false;
                                    }
                                }
                            }
                        } else {//非全选点击时，处理全选按钮为false
                            // Relies on headers holding at least one item, with the "all" item at
                            // index 0.
                            CatAdapterModel model = dataModel.headers.get(0);
                            model.selected = false;
                            CombHelper.getInstance().removeCatTemModel(model);
                        }

                    }

                    // After the exclusivity handling, the tapped item itself is added when
                    // selected or removed when deselected. Deselecting needs no other change.
                    if (catModel.selected) {
                        CombHelper.getInstance().addCatTemModel(catModel);
                    } else {
                        CombHelper.getInstance().removeCatTemModel(catModel);
                    }
                    CombChangedEvent combChangedEvent = new CombChangedEvent(CombChangedEvent.EVENT_CODE_CATEGORY_RESET);
                    EventBus.getDefault().post(combChangedEvent);
                    // Refreshes the parent row so the header strip repaints with the updated
                    // flags.
                    notifyParentChanged(getParentAdapterPosition());
                }
            });
        }


        /**
         * Sets the label text and the arrow angle immediately, without animation, to match the
         * given state.
         */
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            expandedTV.setText(expanded ? "收起" : "展开");
            if (expanded) {
                arrowIV.setRotation(ROTATED_POSITION);
            } else {
                arrowIV.setRotation(INITIAL_POSITION);
            }
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
            RotateAnimation rotateAnimation;
            if (expanded) {
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            // Runs for 200 ms; setFillAfter keeps the final frame after the animation ends.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowIV.startAnimation(rotateAnimation);
        }


        /**
         * Reads the model from the tag that bind sets, toggles its expanded flag, and then expands
         * or collapses this parent to match.
         */
        View.OnClickListener expandListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentCatModel parentCatModel = (ParentCatModel) v.getTag();
                if (parentCatModel != null) {
                    parentCatModel.expanded = !parentCatModel.expanded;

                    if (parentCatModel.expanded) {
                        expandView();
                    } else {
                        collapseView();
                    }
                }
            }
        };

        /**
         * Returns false, so a click on the whole row does not toggle expansion; only
         * expandListener on catLayout does.
         */
        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
    }

    /**
     * 子分类
     */
    class SubCatViewHolder extends ChildViewHolder {

        CombExpandChildLayout childLayout;
        Context context;

        public SubCatViewHolder(View itemView) {
            super(itemView);
            childLayout = (CombExpandChildLayout) itemView.findViewById(R.id.child_layout);
        }

        /**
         * Stores the context alongside the views found by the one-argument constructor.
         */
        public SubCatViewHolder(Context context, View itemView) {
            this(itemView);
            this.context = context;
        }

        /**
         * A null child category hides the row; otherwise the items and the shared listener are
         * handed to the child layout.
         */
        public void bind(SubCatViewHolder childViewHolder, int parentPosition, int childPosition,
                         ChildCatModel childCategory) {
            if (childCategory != null) {
                childViewHolder.itemView.setVisibility(View.VISIBLE);
                childViewHolder.childLayout.setChilidList(childCategory.catModels);
                childViewHolder.childLayout.setExpandChildItemClickListener(listener);
            } else {
                childViewHolder.itemView.setVisibility(View.GONE);
            }
        }

        /**
         * Selecting a sub-category clears the parent's "all" header (index 0), removes it from
         * CombHelper and refreshes the parent row. Example: with All selected, tapping
         * sub-category C leaves All false and C selected. Deselecting a sub-category leaves the
         * "all" header untouched.
         */
        CombExpandChildLayout.ExpandChildItemClickListener listener = new CombExpandChildLayout.ExpandChildItemClickListener() {
            @Override
            public void onClick(View view) {

                CatAdapterModel catModel = (CatAdapterModel) view.getTag();
                if (catModel != null) {
                    catModel.selected = !catModel.selected;
                    // The tapped view is marked at once, so its state shows without rebinding the
                    // child row.
                    view.setSelected(catModel.selected);
                    if (catModel.selected) {
                        // The parent position indexes getParentList(), and that parent's header 0
                        // is taken as the "all" item.
                        int parentPosition = getParentAdapterPosition();
                        ParentCatModel model = getParentList().get(parentPosition);
                        CatAdapterModel allModel = model.headers.get(0);
                        allModel.selected = false;
                        CombHelper.getInstance().removeCatTemModel(allModel);
                        notifyParentChanged(parentPosition);
                    }
                    if (catModel.selected) {
                        CombHelper.getInstance().addCatTemModel(catModel);
                    } else {
                        CombHelper.getInstance().removeCatTemModel(catModel);
                    }
                    CombChangedEvent combChangedEvent = new CombChangedEvent(CombChangedEvent.EVENT_CODE_CATEGORY_RESET);
                    EventBus.getDefault().post(combChangedEvent);

                }
            }
        };
    }
}
