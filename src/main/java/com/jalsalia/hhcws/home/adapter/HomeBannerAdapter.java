/*
 * Feeds advert models to a banner carousel. Each page inflates an image view, loads the advert
 * image with white as placeholder and tags the view with its model. One shared click listener
 * reads that tag back, dispatches the advert and logs a home banner event with its id.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<AdvertModel, HomeBannerAdapter.BannerViewHolder> {
    private final Context mContext;
    /**
     * Kept alongside the superclass list because onBindView reads items from here by position, not
     * from the data argument.
     */
    private List<AdvertModel> mAdvertItems;

    public HomeBannerAdapter(Context context, List<AdvertModel> advertItems) {
        super(advertItems);
        this.mContext = context;
        mAdvertItems = advertItems;
    }

    /**
     * Replaces the local reference and the superclass list, so the page count and positions follow
     * the new list.
     */
    public void setData(List<AdvertModel> list) {
        mAdvertItems = list;
        setDatas(list);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_banner_image, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BannerViewHolder holder = new BannerViewHolder(view);
        return holder;
    }

    /**
     * A single listener serves every page. The model comes from the view tag set in onBindView,
     * and an untagged view does nothing.
     */
    private final View.OnClickListener listener = (v) -> {
        AdvertModel advertModel = (AdvertModel) v.getTag(R.id.item);
        if (advertModel != null) {
            AdDispatchManager.dispatchAd(v.getContext(), advertModel);
            CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_HOME_BANNER, "banner_id", advertModel.id);
        }
    };

    @Override
    public void onBindView(BannerViewHolder holder, AdvertModel data, int position, int size) {
        // Indexing by position needs mAdvertItems and the superclass list to hold the same items,
        // which setData keeps true.
        AdvertModel advertModel = mAdvertItems.get(position);
        GlideUtils.loadImage(mContext, advertModel.adImageUrl, R.color.white, holder.imageView);
        // The tag replaces any model left from an earlier bind of this recycled view, so a click
        // dispatches the advert now shown.
        holder.imageView.setTag(R.id.item, advertModel);
        holder.imageView.setOnClickListener(listener);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
