/*
 * Backs the picker's grid with the list of gallery pictures and keeps the user's choice in a
 * static list shared with the screen that reads it. Building an adapter resets that list. toggle
 * edits the list and redraws the grid, and getView ticks each cell's checkbox by membership in the
 * list.
 */
package com.jalsalia.vchat2.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.photopicker.bean.ImageBean;
import com.jalsalia.vchat2.photopicker.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery grid; the pictures picked are kept in mSelectedImage, where the chat screen reads
 * them when the picker returns.
 */
public class PhotoPickerAdapter extends BaseAdapter {

    public static final int MAX_SELECT = 9;
    /**
     * contains and remove compare ImageBean by identity, since ImageBean defines no equals, so
     * only instances from this adapter's list match.
     */
    public static ArrayList<ImageBean> mSelectedImage = new ArrayList<>();

    private final Context context;
    private final List<ImageBean> images;

    public PhotoPickerAdapter(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
        mSelectedImage.clear();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ImageBean getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    /**
     * Picks or unpicks a picture; false when MAX_SELECT are already picked.
     */
    public boolean toggle(int position) {
        ImageBean bean = images.get(position);
        if (mSelectedImage.contains(bean)) {
            mSelectedImage.remove(bean);
        } else if (mSelectedImage.size() < MAX_SELECT) {
            mSelectedImage.add(bean);
        } else {
            return false;
        }
        notifyDataSetChanged();
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are recycled, so every view below is set on each call, including unchecking a
            // reused checkbox.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat2_photo_picker_item, parent, false);
        }
        ImageBean bean = images.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_image);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.photo_check);
        // Prefers the content URI and falls back to the file path when no URI was given.
        GlideImageLoader.display(imageView, bean.getUri() != null ? bean.getUri() : bean.getPath());
        checkBox.setChecked(mSelectedImage.contains(bean));
        return convertView;
    }
}
