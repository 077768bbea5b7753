/*
 * Checks two dialog helpers on a plain AppCompatActivity. SimpleProgressDialog uses static show
 * and dismiss calls and keeps one dialog at a time; AppCompatDialogBuilder builds an AlertDialog
 * through fluent calls for title, message and two buttons. The tests find the dialog
 * SimpleProgressDialog showed through ShadowDialog.getLatestDialog. tearDown dismisses, so a
 * dialog left open by a failing test does not reach the next one.
 */
package com.synerel.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.synerel.sdk.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SimpleProgressDialog.dismiss();
    }

    @Test
    public void progressDialogShowsOnceWithItsTipsAndDismisses() {
        SimpleProgressDialog.show(activity, "提交中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // R.id.tips is the text view in the progress dialog's layout that shows the tips string.
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.tips)).getText().toString());

        // A second request while one is showing reuses it.
        SimpleProgressDialog.show(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        SimpleProgressDialog.dismiss();
        assertFalse(dialog.isShowing());

        // After a dismiss, a new show creates a fresh dialog instead of reopening the old one.
        SimpleProgressDialog.show(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void builderDialogRunsTheChosenButtonAndCloses() {
        // A one-element array lets the lambdas record which button constant their listener
        // received.
        final int[] chosen = {0};
        AlertDialog dialog = new AppCompatDialogBuilder(activity)
                .title("提示")
                .message("确定删除该地址吗？")
                .leftBtn("取消", (d, which) -> chosen[0] = which)
                .rightBtn("确定", (d, which) -> chosen[0] = which)
                .builder().show();
        assertTrue(dialog.isShowing());
        assertEquals("确定删除该地址吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // rightBtn is wired to BUTTON_POSITIVE, so this clicks "确定".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the handling and dismissal that the click posted run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DialogInterface.BUTTON_POSITIVE, chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
