package com.synerel.sdk.ui.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder<C> extends RecyclerView.ViewHolder {

    C mChild;
    ExpandableRecyclerAdapter mExpandableAdapter;
    

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Gets the current child associated with this ChildViewHolder
     *
     * @return The currently bound child
     */
    public C getChild() {
        return mChild;
    }

    /**
     * Gets the parent adapter position associated with this ChildViewHolder
     *
     * @return The parent adapter position
     */
    public int getParentAdapterPosition() {
        // The adapter position is checked first because it is NO_POSITION while the holder is
        // detached or pending a layout update.
        int adapterPosition = getAdapterPosition();
        if(mExpandableAdapter != null && adapterPosition != RecyclerView.NO_POSITION){
            // Maps this flat adapter position to the index of the parent that owns it; returns
            // NO_POSITION if no adapter is set.
            return mExpandableAdapter.getNearestParentPosition(adapterPosition);
        }
        else {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Gets the child adapter position associated with this child in it's current parent
     *
     * @return The child adapter position
     */
    public int getChildAdapterPosition() {
        int adapterPosition = getAdapterPosition();
        if(mExpandableAdapter != null && adapterPosition != RecyclerView.NO_POSITION){
            // Gives the index of this child within its parent, not its flat position in the
            // adapter.
            return mExpandableAdapter.getChildPosition(adapterPosition);
        }
        else {
            return RecyclerView.NO_POSITION;
        }
    }

}
