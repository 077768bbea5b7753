/*
 * Binds store visitor records into RecyclerView rows. The adapter builds one ItemHolder per row
 * from adapter_store_visitors. Each holder looks up its avatar, nickname and time views once, then
 * fills them from the StoreVisitor wrapped in that row's StoreVisitorsModel.
 */
package com.jalsalia.hhcws.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.result.StoreVisitor;

import java.util.List;

public class StoreVisitorsAdapter extends CommonRecyclerViewAdapter<StoreVisitorsAdapter.StoreVisitorsModel> {

    public StoreVisitorsAdapter(Context context, List<StoreVisitorsModel> models) {
        super(context, models);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout, inflated against the
        // parent.
        return new ItemHolder(mContext, parent, R.layout.adapter_store_visitors);
    }

    public static class StoreVisitorsModel extends BaseAdapterModel<StoreVisitor> {

        public static final int TYPE_ITEM = 0;

    }

    /**
     * Each of the three constructors calls initView after the base constructor, so the view fields
     * are bound before setData can run.
     */
    private class ItemHolder extends RecyclerViewAdapterItem<StoreVisitorsModel> {
        private ImageView avatorIv;
        private TextView nickNameTv;
        private TextView timeTv;

        public ItemHolder(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            initView();
        }

        public ItemHolder(Context context, ViewGroup parent, int itemLayoutId) {
            super(context, parent, itemLayoutId);
            initView();
        }

        public ItemHolder(View itemRootView) {
            super(itemRootView);
            initView();
        }

        private void initView() {
            avatorIv = (ImageView) getView(R.id.avatar_iv);
            nickNameTv = (TextView) getView(R.id.nickname_tv);
            timeTv = (TextView) getView(R.id.time_tv);
        }

        /**
         * Reads the visitor from the model and writes the nickname and visit time as given. The
         * avatar loads as a circle image with the member_userpic resource passed in. It uses the
         * outer adapter's context rather than the holder's.
         */
        @Override
        public void setData(StoreVisitorsModel model, int position) {
            StoreVisitor data = model.getData();
            nickNameTv.setText(data.userNick);
            timeTv.setText(data.visitTime);
            GlideUtils.loadCircleImage(StoreVisitorsAdapter.this.mContext, data.avatar,
                    R.mipmap.member_userpic, avatorIv, 1, Color.parseColor("#d8d8d8"));
        }
    }
}
