/*
 * Shows a remark line whose add, value, edit and clear views are toggled by mStatus and by whether
 * a value is present. Add and edit open the same input dialog. Confirming reports the trimmed text
 * through RemarkListener, or clearRemark when it is empty, while cancelling keeps the typed text
 * as a draft in a static map keyed by remarkKey. The view never changes its own value; callers set
 * the value and status again after the listener runs.
 */
package com.jalsalia.hhcws.widget.remark;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 尺码备注：status 0 只显示“添加备注”，1 只显示备注内容，2 显示备注内容及“修改”“删除”。
 * 添加和修改弹出输入框，确定后回调 RemarkListener.addRemark；删除回调 clearRemark。
 * 输入框取消时，输入的文字按 remarkKey 保留，下次打开时带出。
 */
public class RemarkEntryView extends LinearLayout {

    public static final int STATUS_ADD = 0;
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_EDIT = 2;

    /** 未提交的输入，按 remarkKey */
    private static final Map<String, String> sDrafts = new HashMap<>();

    private final TextView mAddTv;
    private final TextView mValueTv;
    private final TextView mEditTv;
    private final TextView mClearTv;
    /**
     * Key into the draft map; with no key, drafts are neither saved nor read.
     */
    private String mRemarkKey;
    private String mRemarkValue;
    private int mStatus = STATUS_ADD;
    private RemarkListener mListener;

    public RemarkEntryView(Context context) {
        this(context, null);
    }

    public RemarkEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view; the four ids looked up below must exist in it.
        inflate(context, R.layout.layout_remark_entry, this);
        mAddTv = findViewById(R.id.remark_add);
        mValueTv = findViewById(R.id.remark_value);
        mEditTv = findViewById(R.id.remark_edit);
        mClearTv = findViewById(R.id.remark_clear);
        mAddTv.setOnClickListener(v -> showInputDialog());
        mEditTv.setOnClickListener(v -> showInputDialog());
        // Clear reports straight to the listener, with no confirmation and no change to this view.
        mClearTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clearRemark();
            }
        });
        // Initial state is status ADD with no value, which shows only the add view.
        updateUi();
    }

    public void setRemarkKey(String remarkKey) {
        mRemarkKey = remarkKey;
    }

    public void setRemarkValue(String remarkValue) {
        mRemarkValue = remarkValue;
        updateUi();
    }

    /**
     * STATUS_ADD(0)、STATUS_SHOW(1) 或 STATUS_EDIT(2)。
     */
    public void setStatus(int status) {
        mStatus = status;
        updateUi();
    }

    /**
     * 设置回调，替换之前的回调。
     */
    public void addRemarkListener(RemarkListener listener) {
        mListener = listener;
    }

    private void updateUi() {
        boolean hasValue = !TextUtils.isEmpty(mRemarkValue);
        // The text is null when the value is empty, so a blank value shows nothing.
        mValueTv.setText(hasValue ? "备注：" + mRemarkValue : null);
        // ADD shows only the add view. SHOW shows the value if there is one, and nothing
        // otherwise. EDIT shows value, edit and clear when a value exists, and falls back to the
        // add view when it does not.
        mAddTv.setVisibility(mStatus == STATUS_ADD || (mStatus == STATUS_EDIT && !hasValue) ? VISIBLE : GONE);
        mValueTv.setVisibility(mStatus != STATUS_ADD && hasValue ? VISIBLE : GONE);
        mEditTv.setVisibility(mStatus == STATUS_EDIT && hasValue ? VISIBLE : GONE);
        mClearTv.setVisibility(mStatus == STATUS_EDIT && hasValue ? VISIBLE : GONE);
    }

    private void showInputDialog() {
        final EditText editText = new EditText(getContext());
        editText.setHint("请输入备注");
        // A saved draft wins over the current value, so text typed before a cancel reappears;
        // otherwise the current value is prefilled.
        String draft = mRemarkKey == null ? null : sDrafts.get(mRemarkKey);
        editText.setText(draft != null ? draft : mRemarkValue);
        // Puts the cursor at the end of the prefilled text.
        editText.setSelection(editText.getText().length());
        new AppCompatDialogBuilder(getContext())
                .title("备注")
                .customeView(editText)
                .leftBtn("取消", (dialog, which) -> {
                    if (mRemarkKey != null) {
                        // The draft is stored untrimmed, even when empty, so a field emptied
                        // before cancelling also comes back empty next time.
                        sDrafts.put(mRemarkKey, editText.getText().toString());
                    }
                })
                .rightBtn("确定", (dialog, which) -> {
                    if (mRemarkKey != null) {
                        // Confirming discards the draft before reporting, even when no listener is
                        // set.
                        sDrafts.remove(mRemarkKey);
                    }
                    String remark = editText.getText().toString().trim();
                    if (mListener == null) {
                        return;
                    }
                    // An empty or all-space entry counts as deleting the remark.
                    if (TextUtils.isEmpty(remark)) {
                        mListener.clearRemark();
                    } else {
                        mListener.addRemark(remark);
                    }
                })
                .builder().show();
    }

    /**
     * Implemented by the caller to store or drop the remark; the view itself only reports the
     * change.
     */
    public interface RemarkListener {
        void clearRemark();

        void addRemark(String remark);
    }
}
