/*
 * Binds the return-order screen's help image, list, tips text, next and pickup buttons and bottom
 * layout into the activity's fields, and releases them on unbind. The one-argument constructor
 * searches the window's decor view. It must therefore run after the activity's content view is
 * set, or the required lookups fail.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ReturnOrderActivity_ViewBinding implements Unbinder {
    private ReturnOrderActivity target;

    public ReturnOrderActivity_ViewBinding(ReturnOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReturnOrderActivity_ViewBinding(ReturnOrderActivity target, View source) {
        this.target = target;

        target.mHelperPopImg = Utils.findRequiredViewAsType(source, R.id.return_help_pop, "field 'mHelperPopImg'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mTipsText = Utils.findRequiredViewAsType(source, R.id.return_tips, "field 'mTipsText'", TextView.class);
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNextBtn'", TextView.class);
        target.mPickupBtn = Utils.findRequiredViewAsType(source, R.id.pickup, "field 'mPickupBtn'", TextView.class);
        // The bottom layout is kept as a plain View, so no type check is made for it.
        target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    }

    @Override
    public void unbind() {
        ReturnOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes unbind one-shot, so a second call throws
        // instead of touching the activity.
        this.target = null;

        target.mHelperPopImg = null;
        target.mRecyclerView = null;
        target.mTipsText = null;
        target.mNextBtn = null;
        target.mPickupBtn = null;
        target.mBottomLayout = null;
    }
}
