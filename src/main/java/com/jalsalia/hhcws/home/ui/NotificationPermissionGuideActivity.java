/*
 * Shows the notification-permission guide as a dialog fragment that fills the screen and lays out
 * under a transparent status bar, with close, cancel and confirm actions. The static show() helper
 * creates the fragment and attaches it to an activity's fragment manager. onCreateDialog installs
 * the back-key handling, and onCreateView and onViewCreated inflate the layout and fill its title
 * and description from PermissionModel.NOTICE. onStart runs once the dialog window exists and
 * reshapes that window. Confirm sends the user to the app's system settings page through
 * NotificationsUtils before the dialog closes.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalsalia.hhcws.R;
import com.jalsalia.permission.NotificationsUtils;
import com.jalsalia.permission.PermissionModel;

public class NotificationPermissionGuideActivity extends DialogFragment {

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed. Otherwise
     * it returns the shown instance, which is registered under a fixed tag.
     */
    public static NotificationPermissionGuideActivity show(FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }

        NotificationPermissionGuideActivity dialog = new NotificationPermissionGuideActivity();
        dialog.show(activity.getSupportFragmentManager(), "NotificationPermissionGuideDialog");
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window changes are made here, not at creation, because the dialog and its window only
        // exist once the fragment has started. Both getDialog() and getWindow() may be null, so
        // each is checked before use.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {

                /**
                 * 去掉 decorView 的内边距
                 */
                View dialogWindowDecorView = dialogWindow.getDecorView();
                dialogWindowDecorView.setPadding(0, 0, 0, 0);

                /**
                 * 宽高设为 MATCH_PARENT
                 */
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(attributes);

                // Gives the full-screen window its own tinted background in place of the default
                // dialog frame.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19000000")));

                /**
                 * 内容延伸到状态栏下，状态栏透明
                 */
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor below takes effect only if FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // is set and the translucent-status flag is cleared, so both steps come before it.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Lets the content lay out behind the status bar, and keeps the insets stable when
                // the system bars change.
                dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                dialogWindow.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_notification_permission_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleView = view.findViewById(R.id.tv_notification_guide_title);
        TextView descView = view.findViewById(R.id.tv_notification_guide_desc);
        // The title and description text come from the NOTICE permission model, not from the
        // layout.
        titleView.setText(PermissionModel.NOTICE.getTitle());
        descView.setText(PermissionModel.NOTICE.getDesription());

        view.findViewById(R.id.iv_notification_guide_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_notification_guide_cancel).setOnClickListener(v -> dismiss());
        // Confirm opens the app's settings page and then closes the dialog. requireActivity()
        // throws if the fragment is no longer attached.
        view.findViewById(R.id.tv_notification_guide_confirm).setOnClickListener(v -> {
            NotificationsUtils.openAppSetting(requireActivity());
            dismiss();
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog ret = super.onCreateDialog(savedInstanceState);
        // A back press closes the dialog here. Returning false leaves the key event unconsumed, so
        // the default handling still runs.
        ret.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }

            return false;
        });
        return ret;
    }
}
