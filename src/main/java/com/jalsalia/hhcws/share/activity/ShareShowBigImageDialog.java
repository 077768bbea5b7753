/*
 * Builds the whole dialog in its constructor: fullscreen theme, layout, decoded bitmap and a
 * tap-to-dismiss listener. Callers only need to call show.
 */
package com.jalsalia.hhcws.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.jalsalia.hhcws.R;

/**
 * Shows a share picture (JPEG bytes) over the whole screen; a tap closes it.
 */
public class ShareShowBigImageDialog extends Dialog {

    public ShareShowBigImageDialog(Context context, byte[] imageContent) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_share_big_image);
        ImageView imageView = findViewById(R.id.big_image);
        // decodeByteArray gives null for bytes it cannot decode, and the image view is then left
        // empty. A null array throws here.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageContent, 0, imageContent.length));
        imageView.setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to the full screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
