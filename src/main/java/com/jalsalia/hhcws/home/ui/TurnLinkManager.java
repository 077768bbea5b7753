/*
 * Keeps at most one TurnLinkDialog through a static reference. show() does nothing while the
 * current dialog is showing; otherwise it stores the text with TurnLinkUtils and opens a new
 * dialog. dismiss() closes the dialog and forgets it. Any Exception or Error is printed and the
 * reference cleared, so the next show() starts fresh.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;

import com.jalsalia.hhcws.utils.TurnLinkUtils;

public class TurnLinkManager{
    /**
     * Static, so it is shared by all callers and keeps the last dialog, and with it the caller's
     * Context, until dismiss() clears it.
     */
    private static TurnLinkDialog mDialog;

    public static void show(Context context, String content){
        try {
            if(mDialog != null && mDialog.isShowing()){
                return;
            }
            // The text is saved before the dialog is built, so it is stored even if construction
            // then throws.
            TurnLinkUtils.saveContent(content);
            mDialog = new TurnLinkDialog(context, content);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
        } catch (Error e) {
            e.printStackTrace();
            mDialog = null;
        }
    }

    public static void dismiss(){
        try {
            if(mDialog != null){
                mDialog.dismiss();
            }
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
        } catch (Error e) {
            e.printStackTrace();
            mDialog = null;
        }
    }
}
