/*
 * Shows a dialog asking the user to accept the privacy policy and user agreement, and reports the
 * choice through a Callback. startMe creates the fragment, hands it the callback and shows it on a
 * live FragmentActivity. onStart makes the dialog modal and sizes its window, while onViewCreated
 * wires the buttons and builds the linked hint text in initData. Agreeing dismisses and calls
 * onAgree. Declining dismisses and opens a second, non-cancelable dialog from confirm1, whose
 * buttons lead to onReject or onAgree.
 */
package com.jalsalia.hhcws.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;

public class PermissionNotifierDialogFragment extends DialogFragment {

    /**
     * Set only through setCallback before showing. It is not saved with the fragment state, so it
     * is null after recreation.
     */
    private Callback callback;
    private TextView mPermissionHintText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored after recreation has lost the callback set by startMe; the host asks
        // again with a new dialog and its callback, so the restored one closes itself.
        if (callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }

        // Outside taps are ignored and the key listener below swallows Back, so the user has to
        // pick one of the buttons.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            //去掉间距
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            int pageWidth = AndroidUtils.getDisplayWidth();
            // Width is the display width less 50dp; for example, a 1080px display at density 3
            // gives 1080 - 150 = 930px. The height wraps the content.
            int customWidth = pageWidth - AndroidUtils.dip2px(getContext(), 50);
            lp.width = customWidth;

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

            //背景透明
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.setStatusBarColor(Color.parseColor("#ffffff"));
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            dialogWindow.setStatusBarColor(Color.TRANSPARENT);
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_permission_notifier, null, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPermissionHintText = view.findViewById(R.id.permission_hint);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            // Declining here is not final: a second dialog is shown with the same callback, and
            // only its left button reports onReject.
            confirm1(getContext(), false, callback);
        });
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onAgree();
            }
        });

        initData(savedInstanceState);
    }

    /**
     * Builds the follow-up dialog from a plain Context, so it does not depend on this fragment.
     * With a null callback the left button only dismisses.
     */
    public static void confirm1(Context context, boolean cancelable, Callback callback) {
        SpannableString spannableString = new SpannableString("请您相信，我们将尽力保护您的个人信息。如您不同意《唯代购隐私政策》，很遗憾我们将无法为您提供完整的服务。");
        // The range 24 to 33 covers the nine characters of the bracketed policy title in this
        // literal, from the opening mark at index 24 to the closing mark at 32. Edits to the text
        // must move these bounds.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UrlUtils.openBrowser(context, "https://docs.example/static/privacy_policy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link style has no underline and uses txt_blue. From API 23 it uses the
                // two-argument getColor with a null theme, and the one-argument form below that.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ds.setColor(context.getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.txt_blue));
                }
            }
        }, 24, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView textView = new TextView(context);
        textView.setText(spannableString);
        int padding = AndroidUtils.dip2px(context, 25);
        int paddingTB = AndroidUtils.dip2px(context, 5);

        textView.setPadding(padding, paddingTB, padding, paddingTB);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder dialogBuilder = new AppCompatDialogBuilder(context)
                .title("同意隐私政策才能体验完整服务")
                .customeView(textView)
                .leftBtn("不同意", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onReject();
                    }
                })
                .rightBtn("同意并继续", (dialog, which) -> {
                    if (callback != null) {
                        callback.onAgree();
                    }
                })
                .builder();
        // confirm1 is called with cancelable false from the decline button, so the second dialog
        // can only be left through a button.
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.create().show();
    }

    protected void initData(Bundle savedInstanceState) {
        // Both bracketed titles must appear in permission_tips, because indexOf returns -1
        // otherwise and setSpan rejects a negative start.
        String content = getResources().getString(R.string.permission_tips);

        // Each span ends 9 characters after its title's index, which is the title length including
        // both marks.
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UrlUtils.openBrowser(getContext(), "https://docs.example/static/privacy_policy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ds.setColor(getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(getResources().getColor(R.color.txt_blue));
                }
            }
        };
        //设置隐私政策
        spannableString.setSpan(clickableSpan, content.indexOf("《唯代购隐私政策》"), content.indexOf("《唯代购隐私政策》") + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UrlUtils.openBrowser(getContext(), "https://docs.example/static/user_agreement.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ds.setColor(getResources().getColor(R.color.txt_blue, null));
                } else {
                    ds.setColor(getResources().getColor(R.color.txt_blue));
                }
            }
        };
        //设置服务条款
        spannableString.setSpan(clickableSpan1, content.indexOf("《唯代购用户协议》"), content.indexOf("《唯代购用户协议》") + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
        // handlers.
        mPermissionHintText.setMovementMethod(LinkMovementMethod.getInstance());
        mPermissionHintText.setText(spannableString);
    }

    public interface Callback {
        void onAgree();

        void onReject();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static void startMe(Context context, Callback callback) {
        // Nothing is shown when the context is not a FragmentActivity, or when the activity is
        // finishing or destroyed. The caller gets no signal in any of these cases.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (fragmentActivity.isFinishing()) {
                return;
            }
            if (fragmentActivity.isDestroyed()) {
                return;
            }
            PermissionNotifierDialogFragment fragment = new PermissionNotifierDialogFragment();
            // The callback is set before show so that onCreate finds it and keeps the dialog open.
            fragment.setCallback(callback);
            fragment.show(fragmentActivity.getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
