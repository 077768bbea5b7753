/*
 * A FrameLayout that inflates a dialog layout holding a title and three clickable text views, and
 * reports which one was tapped to a Listener. Each click is matched by view id and passed to the
 * Listener method of the same name, or dropped when no Listener is set. As popup content it takes
 * an Integer in onShow that swaps the keep-and-leave label or the title text.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.vchat2.R;

public class IosLikeDialog extends FrameLayout implements View.OnClickListener, ChatPopMenu.PopMenuInterface<IosLikeDialog, Integer> {

    /**
     * One callback per button; none of them fires until setListener has been called with a
     * non-null value.
     */
    public interface Listener {
        void onLeaveClick();

        void onKeepAndLeaveClick();

        void onContinueClick();
    }

    private Listener listener;
    private TextView title;
    private TextView keepAndLeave;
    private TextView leaveChat;
    private TextView continueChat;

    public IosLikeDialog(Context context) {
        super(context);
        initView();

    }

    public IosLikeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The fields are still null when a constructor calls this, so each lookup runs once and each
     * button gets this view as its click handler. If an id is missing from the layout,
     * findViewById returns null and setOnClickListener throws NullPointerException.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.chat2_ios_like_dialog, this);
        if (continueChat == null) {
            continueChat = (TextView) findViewById(R.id.chat2_dialog_continue_chat);
            continueChat.setOnClickListener(this);
        }
        if (title == null) {
            title = (TextView) findViewById(R.id.chat2_dialog_title);
        }

        if (keepAndLeave == null) {
            keepAndLeave = (TextView) findViewById(R.id.chat2_dialog_keep_and_leave);
            keepAndLeave.setOnClickListener(this);
        }

        if (leaveChat == null) {
            leaveChat = (TextView) findViewById(R.id.chat2_dialog_leave);
            leaveChat.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        // Ids that match none of the three buttons are ignored, and so is a click while the
        // listener is null.
        int viewId = view.getId();
        if (viewId == R.id.chat2_dialog_leave) {
            if (listener != null) {
                listener.onLeaveClick();
            }

        } else if (viewId == R.id.chat2_dialog_keep_and_leave) {
            if (listener != null) {
                listener.onKeepAndLeaveClick();
            }
        } else if (viewId == R.id.chat2_dialog_continue_chat) {
            if (listener != null) {
                listener.onContinueClick();
            }
        }
    }

    @Override
    public void onShow(Integer data) {
        if (data != null) {
            if (data == 1) {
                keepAndLeave.setText(R.string.chat2_leave_dialog_defalut_leave_message);
            } else if (data == 2) {
                title.setText(R.string.chat2_leave_dialog_line_leave_message);
            }
        }

    }

    @Override
    public void onDismiss() {

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The popup host shows this view itself.
     */
    @Override
    public IosLikeDialog getView() {
        return this;
    }
}
