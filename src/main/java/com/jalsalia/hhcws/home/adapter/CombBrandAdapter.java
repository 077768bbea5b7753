/*
 * Binds brand rows and a header row for a RecyclerView list. Each brand row shows a checkbox, a
 * name, an optional HOT or NEW label and a logo. Selection state lives on each CombBrandModel, so
 * a recycled row restores its checkbox from whatever model it is bound to. Tapping a brand row
 * flips that flag and adds the model to, or removes it from, the CombHelper singleton's brand
 * collection. It then posts a brand-reset CombChangedEvent on the default EventBus.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.event.CombChangedEvent;
import com.jalsalia.hhcws.home.model.Brand;
import com.jalsalia.hhcws.home.model.CombBrandModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 品牌 adapter
 */
public class CombBrandAdapter extends CommonRecyclerViewAdapter<CombBrandModel> {

    public CombBrandAdapter(Context context) {
        super(context);
    }

    public CombBrandAdapter(Context context, List<CombBrandModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CombBrandModel.TYPE_ITEM: {
                // The brand row inflates into the parent; the header row is built without a
                // parent.
                return new CombBrandItemHolder(mContext, parent, R.layout.layout_comb_brand_item);
            }
            case CombBrandModel.TYPE_HEADER: {
                return new CombBrandHeaderHolder(mContext, R.layout.layout_comb_brand_header);

            }
        }

        // Any other view type yields null. getItemViewType must therefore return only these two
        // values.
        return null;
    }

    /**
     * Holds one brand row; the constructor looks up its child views once, so setData only updates
     * them.
     */
    private class CombBrandItemHolder extends RecyclerViewAdapterItem<CombBrandModel> {

        View mainView;
        CheckBox checkBox;
        TextView brandNameText;
        TextView hotOrNewlableText;
        ImageView logoImg;

        public CombBrandItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            MyLog.v("CombBrandItemHolder", "CombBrandItemHolder--------------------->");
            mainView=getView(R.id.item_main);
            checkBox = (CheckBox) getView(R.id.checkbox);
            logoImg = (ImageView) getView(R.id.brand_logo);
            brandNameText = (TextView) getView(R.id.brand_name);
            hotOrNewlableText = (TextView) getView(R.id.hot_label);
        }

        @Override
        public void setData(CombBrandModel model, int pos) {

            Brand data = model.getData();
            checkBox.setChecked(model.selected);
            // The name falls back to nameEng whenever nameCn is null or empty, since
            // TextUtils.isEmpty treats both the same way.
            if (!TextUtils.isEmpty(data.nameCn)) {
                brandNameText.setText(data.nameCn);
            } else {
                brandNameText.setText(data.nameEng);
            }
            // HOT takes precedence over NEW: a brand with isHot 1 and isNew 1 shows HOT. With any
            // other isHot value and isNew 1 it shows NEW. Otherwise the label is GONE and takes no
            // space in the row.
            if (data.isHot == 1) {
                hotOrNewlableText.setVisibility(View.VISIBLE);
                hotOrNewlableText.setText("HOT");
                hotOrNewlableText.setBackgroundResource(R.drawable.shape_sell_hot_bg);
            } else if (data.isNew == 1) {
                hotOrNewlableText.setVisibility(View.VISIBLE);
                hotOrNewlableText.setText("NEW");
                hotOrNewlableText.setBackgroundResource(R.drawable.shape_sell_new_bg);
            } else {
                hotOrNewlableText.setVisibility(View.GONE);
            }
            //品牌logo
            GlideUtils.loadBrandImage(CombBrandAdapter.this.mContext, data.brandLogo, logoImg, R.mipmap.ic_logo_default);

            // The holder is recycled across positions, so the current model is stored as the tag
            // on every bind. The click listener reads the model from that tag instead of holding
            // one of its own.
            mainView.setTag(model);
            mainView.setOnClickListener(itemClickListener);
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CombBrandModel model = (CombBrandModel) v.getTag();
                // A view without a tag does nothing. The checkbox is updated in place without
                // notifying the adapter. The change is mirrored into CombHelper before the reset
                // event is posted, and this happens for both selecting and deselecting.
                if (model != null) {
                    model.selected = !model.selected;
                    checkBox.setChecked(model.selected);
                    if (model.selected) {
                        CombHelper.getInstance().addBrandTemModel(model);
                    } else {
                        CombHelper.getInstance().removeBrandTemModel(model);
                    }
                    CombChangedEvent combChangedEvent = new CombChangedEvent(CombChangedEvent.EVENT_CODE_BRAND_RESET);
                    EventBus.getDefault().post(combChangedEvent);
                }
            }
        };

    }

    /**
     * The header row carries no data, so setData leaves its inflated layout unchanged.
     */
    private class CombBrandHeaderHolder extends RecyclerViewAdapterItem<CombBrandModel> {

        public CombBrandHeaderHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void setData(CombBrandModel model, int pos) {

        }
    }

}
