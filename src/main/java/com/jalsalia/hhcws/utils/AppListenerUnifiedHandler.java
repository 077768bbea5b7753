/*
 * Installs long-press copy listeners that all route into copy. copy puts the text on the clipboard
 * under the given label and shows a toast. The TextView variant reads its text when the press
 * happens. The View variant copies the content fixed when the listener was set.
 */
package com.jalsalia.hhcws.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;

/**
 * 统一的控件监听：长按复制。
 */
public class AppListenerUnifiedHandler {

    /**
     * 长按 textView 时复制它当时的文字，并提示“label已复制”。
     */
    public static void longClickForCopying(TextView textView, String label) {
        textView.setOnLongClickListener(v -> copy(v, label, textView.getText() == null ? null : textView.getText().toString()));
    }

    /**
     * 长按 view 时复制 content，并提示“label已复制”。
     */
    public static void longClickForCopying(View view, String label, String content) {
        view.setOnLongClickListener(v -> copy(v, label, content));
    }

    private static boolean copy(View view, String label, String content) {
        // Returning false for null or empty content leaves the long press unconsumed, so nothing
        // is copied and no toast appears.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        AndroidUtils.copy2Clipboard(view.getContext(), label, content);
        ToastUtils.showToast(label + "已复制");
        return true;
    }
}
