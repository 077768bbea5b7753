/*
 * Grid picker over the device's gallery. onCreate queries MediaStore for every picture, newest
 * first, and hands the list to a PhotoPickerAdapter. A tap toggles a picture in the adapter's
 * static selection, and a toast appears once MAX_SELECT is reached. The done button ends the
 * activity with RESULT_CANCELED when nothing is picked, and the caller reads the static selection
 * afterwards.
 */
package com.jalsalia.vchat2.photopicker.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.photopicker.adapter.PhotoPickerAdapter;
import com.jalsalia.vchat2.photopicker.bean.ImageBean;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to nine pictures of the gallery to send in the chat; "done" returns RESULT_OK with the
 * pictures in PhotoPickerAdapter.mSelectedImage.
 */
public class PhotoPickerActivity extends Activity {

    private static final String TAG = "PhotoPickerActivity";

    private PhotoPickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat2_photo_picker);
        GridView gridView = (GridView) findViewById(R.id.photo_grid);
        Button doneBtn = (Button) findViewById(R.id.photo_done);
        // Creating the adapter clears the previous selection, so each opening of the picker starts
        // empty.
        adapter = new PhotoPickerAdapter(this, loadImages());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // toggle returns false only when an add would pass the limit; a removal always
                // succeeds.
                if (!adapter.toggle(position)) {
                    ToastUtil.showShortToast(getApplicationContext(),
                            getString(R.string.chat2_photo_max, PhotoPickerAdapter.MAX_SELECT));
                }
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting intent goes back unchanged; the picked pictures travel only in the
                // static list.
                setResult(PhotoPickerAdapter.mSelectedImage.isEmpty() ? RESULT_CANCELED : RESULT_OK, getIntent());
                finish();
            }
        });
    }

    /**
     * Returns an empty or partial list when the query throws, for example without read permission;
     * the error is logged, not shown.
     */
    private List<ImageBean> loadImages() {
        List<ImageBean> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // Column 0 is _ID and column 1 is DATA, in the order the projection lists them; the
            // content URI is built from the id.
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                images.add(new ImageBean(cursor.getString(1), uri));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "loadImages", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }
}
