/*
 * A horizontal RecyclerView that hosts its own adapter: setData copies the goods into mDatas and
 * refreshes, and SnapshotAdapter binds each TodaySaleFlipDataWrapper to a card with image, name
 * and price. Clicks go to the two listeners, which may be set or replaced at any time because they
 * are read when the click happens.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.TodaySaleFlipDataWrapper;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 天天低价顶部的商品快照：一行可横向滑动的商品卡片，点击卡片看商品，点击购物车按钮加购。
 */
public class EdlpSnapshotView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(GoodsBean goodsBean, int position);
    }

    public interface OnClickCartListener {
        void onClickCart(GoodsBean model);
    }

    /**
     * A private copy of the caller's list, so later changes to that list do not reach the adapter
     * until setData is called again.
     */
    private final List<TodaySaleFlipDataWrapper> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnClickCartListener mOnClickCartListener;

    public EdlpSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // Nested scrolling is off so the row does not pass its scrolls to an enclosing scrolling
        // parent.
        setNestedScrollingEnabled(false);
        setAdapter(new SnapshotAdapter());
    }

    /**
     * A null list clears the row.
     */
    public void setData(List<TodaySaleFlipDataWrapper> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnClickCartListener(OnClickCartListener listener) {
        this.mOnClickCartListener = listener;
    }

    private class SnapshotAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_edlp_snapshot, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TodaySaleFlipDataWrapper data = mDatas.get(position);
            GoodsBean goods = data.goods;
            View itemView = holder.itemView;
            GlideUtils.loadImage(getContext(), goods.getGoodImage(), R.mipmap.bg_todaysale_main_default,
                    (ImageView) itemView.findViewById(R.id.edlp_snapshot_image));
            ((TextView) itemView.findViewById(R.id.edlp_snapshot_name)).setText(goods.getGoodName());
            TextView priceView = itemView.findViewById(R.id.edlp_snapshot_price);
            // With no price summary the price is left empty rather than showing a bare currency
            // sign.
            priceView.setText(goods.getPriceSummary() == null ? "" : "¥" + goods.getPriceSummary().getMinJalsaliaPrice());
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // The wrapper's own position is reported, not the adapter position.
                    mOnItemClickListener.onItemClick(goods, data.position);
                }
            });
            // Listeners are set again on every bind, so a recycled card always acts on the goods
            // it now shows.
            itemView.findViewById(R.id.edlp_snapshot_cart).setOnClickListener(v -> {
                if (mOnClickCartListener != null) {
                    mOnClickCartListener.onClickCart(goods);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }
}
