/*
 * Flattens a list of groups into RecyclerView rows by keeping mFlatItems, one {group, child} pair
 * per visible row, in step with mExpanded, one flag per group. setParentList rebuilds both from
 * scratch, while expand, collapse and notifyParentChanged edit them in place and send matching
 * range notifications, so row numbers stay in line with what RecyclerView holds. Binding reads the
 * pair of a row to find its group and child, and the package-private expandFromViewHolder and
 * collapseFromViewHolder take a row number. The group list is used as given, not copied, so a
 * change to a group's children needs notifyParentChanged before the rows match again.
 */
package com.synerel.sdk.ui.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 两级列表适配器：每组（Parent）一行，展开的组下面依次是它的子项。
 * 组位置（parentPosition）按组计数，子项位置（childPosition）按组内计数，与列表中的行号不同。
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The caller's own list; group positions index into it.
     */
    private List<P> mParentList;
    /**
     * One flag per group, in the same order and of the same size as mParentList.
     */
    private final List<Boolean> mExpanded = new ArrayList<>();
    /** 列表中的每一行：{组位置, 组内子项位置}，组行的子项位置为 -1 */
    private final List<int[]> mFlatItems = new ArrayList<>();
    /**
     * Optional; told after each expand or collapse done through a view holder.
     */
    private ExpandCollapseListener mExpandCollapseListener;

    public ExpandableRecyclerAdapter(List<P> parentList) {
        // Builds the rows without notifying, since no RecyclerView is attached yet.
        setParentListInternal(parentList, false);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    /**
     * Override for several group layouts; every value returned has to satisfy isParentViewType and
     * every child type must fail it, or onCreateViewHolder makes the wrong kind of holder.
     */
    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /**
     * onCreateViewHolder decides between a group and a child holder with this, so overriding the
     * type methods means overriding this to match.
     */
    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    public List<P> getParentList() {
        return mParentList;
    }

    /**
     * 换一组数据；preserveExpansionState 为 true 时仍在列表中的组保持原来的展开状态。
     */
    public void setParentList(List<P> parentList, boolean preserveExpansionState) {
        setParentListInternal(parentList, preserveExpansionState);
        // A full refresh, since any row count and position may have changed.
        notifyDataSetChanged();
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    /**
     * 组的内容变了：刷新组行及其展开的子项。
     */
    public void notifyParentChanged(int parentPosition) {
        // A linear scan for the group's row; a position outside the list gives -1 and nothing
        // happens.
        int flatPosition = getFlatParentPosition(parentPosition);
        if (flatPosition < 0) {
            return;
        }
        int oldCount = 0;
        // Counts the child rows shown under the group now, stopping at the next group's row or the
        // end; a collapsed group has none.
        while (flatPosition + 1 + oldCount < mFlatItems.size()
                && mFlatItems.get(flatPosition + 1 + oldCount)[1] >= 0
                && mFlatItems.get(flatPosition + 1 + oldCount)[0] == parentPosition) {
            oldCount++;
        }
        // The new count comes from the current child list, so it can differ from the rows shown.
        int newCount = mExpanded.get(parentPosition) ? getChildCount(parentPosition) : 0;
        for (int i = 0; i < oldCount; i++) {
            mFlatItems.remove(flatPosition + 1);
        }
        for (int i = 0; i < newCount; i++) {
            mFlatItems.add(flatPosition + 1 + i, new int[]{parentPosition, i});
        }
        // Rows present before and after are reported changed, and the difference inserted or
        // removed after them; e.g. 3 children shown and 5 now: the group row and 3 children change
        // and 2 rows are inserted at flatPosition + 4.
        notifyItemRangeChanged(flatPosition, 1 + Math.min(oldCount, newCount));
        if (newCount > oldCount) {
            notifyItemRangeInserted(flatPosition + 1 + oldCount, newCount - oldCount);
        } else if (oldCount > newCount) {
            notifyItemRangeRemoved(flatPosition + 1 + newCount, oldCount - newCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isParentViewType(viewType)) {
            PVH holder = onCreateParentViewHolder(parent, viewType);
            // Set before the holder is first bound, so it can reach the adapter from its click
            // handling.
            holder.mExpandableAdapter = this;
            return holder;
        }
        CVH holder = onCreateChildViewHolder(parent, viewType);
        holder.mExpandableAdapter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A child value of -1 marks a group row.
        int[] item = mFlatItems.get(position);
        P parent = mParentList.get(item[0]);
        if (item[1] < 0) {
            PVH parentViewHolder = (PVH) holder;
            // The holder is its own click listener and is set again on every bind, so a recycled
            // holder keeps working.
            if (parentViewHolder.shouldItemViewClickToggleExpansion()) {
                parentViewHolder.itemView.setOnClickListener(parentViewHolder);
            }
            // The state comes from mExpanded, not from the holder, so a recycled holder shows the
            // right group's state.
            parentViewHolder.setExpanded(mExpanded.get(item[0]));
            parentViewHolder.mParent = parent;
            onBindParentViewHolder(parentViewHolder, item[0], parent);
        } else {
            CVH childViewHolder = (CVH) holder;
            // Relies on the child list matching the rows, which notifyParentChanged restores after
            // a group's children change.
            C child = parent.getChildList().get(item[1]);
            childViewHolder.mChild = child;
            onBindChildViewHolder(childViewHolder, item[0], item[1], child);
        }
    }

    @Override
    public int getItemCount() {
        return mFlatItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] item = mFlatItems.get(position);
        return item[1] < 0 ? getParentViewType(item[0]) : getChildViewType(item[0], item[1]);
    }

    /**
     * 行号 flatPosition 所属组的位置。
     */
    int getNearestParentPosition(int flatPosition) {
        // For a child row this is its group's position, read from the pair without searching
        // upward.
        return mFlatItems.get(flatPosition)[0];
    }

    /**
     * 行号 flatPosition 在组内的子项位置，组行为 -1。
     */
    int getChildPosition(int flatPosition) {
        return mFlatItems.get(flatPosition)[1];
    }

    /**
     * A child row exists only while its group is open, so only a group row gets past the check
     * below; the children go right after it, e.g. a group at row 2 with 3 children fills rows 3 to
     * 5 and later rows move down by 3.
     */
    void expandFromViewHolder(int flatPosition) {
        if (flatPosition < 0 || flatPosition >= mFlatItems.size()) {
            return;
        }
        int parentPosition = mFlatItems.get(flatPosition)[0];
        if (mExpanded.get(parentPosition)) {
            return;
        }
        // The flag is set before notifying, so a bind during the notification sees the group as
        // open.
        mExpanded.set(parentPosition, true);
        int childCount = getChildCount(parentPosition);
        for (int i = 0; i < childCount; i++) {
            mFlatItems.add(flatPosition + 1 + i, new int[]{parentPosition, i});
        }
        notifyItemRangeInserted(flatPosition + 1, childCount);
        if (mExpandCollapseListener != null) {
            mExpandCollapseListener.onParentExpanded(parentPosition);
        }
    }

    /**
     * Removes as many rows after flatPosition as the group now has children, e.g. a group at row 2
     * with 3 children loses rows 3 to 5 and later rows move up by 3.
     */
    void collapseFromViewHolder(int flatPosition) {
        if (flatPosition < 0 || flatPosition >= mFlatItems.size()) {
            return;
        }
        int parentPosition = mFlatItems.get(flatPosition)[0];
        if (!mExpanded.get(parentPosition)) {
            return;
        }
        mExpanded.set(parentPosition, false);
        int childCount = getChildCount(parentPosition);
        for (int i = 0; i < childCount; i++) {
            mFlatItems.remove(flatPosition + 1);
        }
        notifyItemRangeRemoved(flatPosition + 1, childCount);
        if (mExpandCollapseListener != null) {
            mExpandCollapseListener.onParentCollapsed(parentPosition);
        }
    }

    private void setParentListInternal(List<P> parentList, boolean preserveExpansionState) {
        // Keyed by identity, so only the very same group objects keep their state; an equal but
        // new object starts from isInitiallyExpanded.
        Map<P, Boolean> oldStates = new IdentityHashMap<>();
        if (preserveExpansionState && mParentList != null) {
            for (int i = 0; i < mParentList.size(); i++) {
                oldStates.put(mParentList.get(i), mExpanded.get(i));
            }
        }
        // A null list becomes a new empty list, so getParentList never returns null.
        mParentList = parentList != null ? parentList : new ArrayList<P>();
        mExpanded.clear();
        mFlatItems.clear();
        for (int i = 0; i < mParentList.size(); i++) {
            P parent = mParentList.get(i);
            Boolean old = oldStates.get(parent);
            // A kept state wins over isInitiallyExpanded.
            boolean expanded = old != null ? old : parent.isInitiallyExpanded();
            mExpanded.add(expanded);
            mFlatItems.add(new int[]{i, -1});
            if (expanded) {
                for (int c = 0; c < getChildCount(i); c++) {
                    mFlatItems.add(new int[]{i, c});
                }
            }
        }
    }

    private int getChildCount(int parentPosition) {
        List<C> children = mParentList.get(parentPosition).getChildList();
        // A group with a null child list has no children and expands to nothing.
        return children == null ? 0 : children.size();
    }

    private int getFlatParentPosition(int parentPosition) {
        for (int i = 0; i < mFlatItems.size(); i++) {
            int[] item = mFlatItems.get(i);
            if (item[0] == parentPosition && item[1] < 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called after the rows have been changed and notified, with the group's position rather than
     * its row number.
     */
    public interface ExpandCollapseListener {
        void onParentExpanded(int parentPosition);

        void onParentCollapsed(int parentPosition);
    }
}
