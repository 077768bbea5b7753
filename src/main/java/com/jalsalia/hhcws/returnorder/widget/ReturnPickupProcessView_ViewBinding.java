/*
 * Binds the return-process widget by finding a message text, a clickable description text, three
 * step texts and two triangle images inside it and assigning them to its fields. The description
 * view also gets a debounced click listener that calls onClickDescription. That view is kept in a
 * private field so unbind can remove the listener after nulling the widget's fields.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ReturnPickupProcessView_ViewBinding implements Unbinder {
    private ReturnPickupProcessView target;

    private View descriptionView;

    public ReturnPickupProcessView_ViewBinding(ReturnPickupProcessView target) {
        this(target, target);
    }

    public ReturnPickupProcessView_ViewBinding(final ReturnPickupProcessView target, View source) {
        this.target = target;

        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.return_process_message, "field 'tvMessage'", TextView.class);
        // The view is found once without a type, then castView checks that it is a TextView for
        // the field, so the same instance serves as both field and click source.
        View description = Utils.findRequiredView(source, R.id.return_process_description, "field 'tvContent' and method 'onClickDescription'");
        target.tvContent = Utils.castView(description, R.id.return_process_description, "field 'tvContent'", TextView.class);
        descriptionView = description;
        // The anonymous listener captures target, which is why the constructor parameter is
        // declared final.
        description.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDescription();
            }
        });

        target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.return_process_step_1, "field 'tvStep1'", TextView.class);
        target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.return_process_step_2, "field 'tvStep2'", TextView.class);
        target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.return_process_step_3, "field 'tvStep3'", TextView.class);
        target.ivTriangle1 = Utils.findRequiredViewAsType(source, R.id.return_process_triangle_1, "field 'ivTriangle1'", ImageView.class);
        target.ivTriangle2 = Utils.findRequiredViewAsType(source, R.id.return_process_triangle_2, "field 'ivTriangle2'", ImageView.class);
    }

    @Override
    public void unbind() {
        ReturnPickupProcessView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.tvContent = null;
        target.tvStep1 = null;
        target.tvStep2 = null;
        target.tvStep3 = null;
        target.ivTriangle1 = null;
        target.ivTriangle2 = null;

        // Detaching the listener drops the reference to target held by the anonymous handler.
        descriptionView.setOnClickListener(null);
        descriptionView = null;
    }
}
