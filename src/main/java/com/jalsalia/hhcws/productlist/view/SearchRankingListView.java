/*
 * Renders one ranking board as a vertical list of entries, each with a rank number, name, trend
 * arrow, hot/new tag and image. refreshList drops entries whose jumpType matches no JumpType and
 * stamps the board's topType onto every kept entry. For topType 1 it merges the first two entries
 * into a single Top2DataWrapper row, which has its own view holder. Because of that merge,
 * RankingItemViewHolder shifts positions by one on such boards so numbering continues at 3. Both
 * holders report clicks through the shared OnItemClickListener with a zero-based rank, and both
 * use loadRankingImage for pictures.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.V2GoodHotwordRankingItemModel;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向排行榜
 */
public class SearchRankingListView extends RecyclerView {

    QuickMultiAdapter adapter;
    /**
     * Fallback pictures for entries without an image URL, picked in rotation by rank index modulo
     * the array length.
     */
    int[] defaultImages = {R.mipmap.ic_search_ranking_default_1, R.mipmap.ic_search_ranking_default_2, R.mipmap.ic_search_ranking_default_3};
    private OnItemClickListener onItemClickListener;

    /**
     * The position passed here is the zero-based rank as displayed, not the adapter position: the
     * merged row reports 0 and 1, and later rows on a topType 1 board report their shifted value.
     */
    public interface OnItemClickListener {
        void onItemClick(V2GoodHotwordRankingItemModel model, int position);
    }

    class RankingItemViewHolder extends QuickMultiViewHolder<V2GoodHotwordRankingItemModel> {

        TextView tvName;
        TextView tvNumber;
        ImageView ivNumberTop2;
        ImageView ivNumberOther;
        ImageView ivUpDown;
        ImageView ivHotNew;
        ImageView ivRankingImg;

        public RankingItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_search_ranking_item_view, parent, false));
            findView(itemView);
        }

        private void findView(View root) {
            tvName = (TextView) root.findViewById(R.id.item_search_ranking_item_name);
            tvNumber = (TextView) root.findViewById(R.id.item_search_ranking_item_number);
            ivNumberTop2 = (ImageView) root.findViewById(R.id.item_search_ranking_item_number_img_top2);
            ivNumberOther = (ImageView) root.findViewById(R.id.item_search_ranking_item_number_img_other);

            ivUpDown = (ImageView) root.findViewById(R.id.item_search_ranking_item_up_down);
            ivHotNew = (ImageView) root.findViewById(R.id.item_search_ranking_item_hot_new);
            ivRankingImg = (ImageView) root.findViewById(R.id.item_search_ranking_item_img);
        }

        @Override
        public void setValue(V2GoodHotwordRankingItemModel model, int position) {
            tvName.setText(model.showName);

            //发现榜的排名加1，因为前两名合并在第一项中显示
            if (model.topType == 1) {
                // Adapter row 1 on a topType 1 board becomes rank index 2 and is shown as 3,
                // following the two entries already shown in row 0.
                position = position + 1;
            }

            // The integer addition happens before the string concatenation, so index 2 becomes
            // "3", not "21".
            String number = position + 1 + "";
            tvNumber.setText(number);

            int numberBg = 0;
            // Only indices 0 and 1 get a badge image; any index from 2 up hides the badge view and
            // shows the plain-number view instead.
            switch (position) {
                case 0:
                    numberBg = R.mipmap.search_rank1;
                    break;
                case 1:
                    numberBg = R.mipmap.search_rank2;
                    break;
            }

            if (position >= 2) {
                ivNumberTop2.setBackgroundResource(0);
                ivNumberTop2.setVisibility(GONE);
                ivNumberOther.setVisibility(VISIBLE);
            } else {
                ivNumberTop2.setBackgroundResource(numberBg);
                ivNumberTop2.setVisibility(VISIBLE);
                ivNumberOther.setVisibility(GONE);
            }

            // Only rankStatus -1 shows the down arrow; 0, 1 and every other value show the up
            // arrow.
            if (model.rankStatus == 0) {
                ivUpDown.setImageResource(R.mipmap.img_search_ranking_up);
            } else if (model.rankStatus == -1) {
                ivUpDown.setImageResource(R.mipmap.img_search_ranking_down);
            } else if (model.rankStatus == 1) {
                ivUpDown.setImageResource(R.mipmap.img_search_ranking_up);
            } else {
                ivUpDown.setImageResource(R.mipmap.img_search_ranking_up);
            }

            // tagType 1 and 2 show the hot and new markers; 0 and any other value set the
            // transparent shape, which replaces whatever a recycled row showed before.
            if (model.tagType == 0) {
                ivHotNew.setImageResource(R.drawable.bg_shape_alpha_0);
            } else if (model.tagType == 1) {
                ivHotNew.setImageResource(R.mipmap.search_rank_hot);
            } else if (model.tagType == 2) {
                ivHotNew.setImageResource(R.mipmap.search_rank_new);
            } else {
                ivHotNew.setImageResource(R.drawable.bg_shape_alpha_0);
            }

            // Copied into an effectively final local so the lambda can capture the shifted rank,
            // since position is reassigned above and cannot be captured.
            int clickPosition = position;
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model, clickPosition);
                }
            });

            loadRankingImage(ivRankingImg, model, position);
        }
    }

    /**
     * Pairs the first two entries of a topType 1 board so they share one row; the holder can also
     * take a null side and then makes that half invisible.
     */
    static class Top2DataWrapper implements QuickItemModel.ItemModel {
        V2GoodHotwordRankingItemModel first;
        V2GoodHotwordRankingItemModel second;

        Top2DataWrapper(V2GoodHotwordRankingItemModel model1, V2GoodHotwordRankingItemModel model2) {
            this.first = model1;
            this.second = model2;
        }
    }

    class RankingItemProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new RankingItemViewHolder(parent);
        }
    }

    class RankingItemTop2ViewHolder extends QuickMultiViewHolder<Top2DataWrapper> {
        View rankingItem1;
        TextView tvName1;
        ImageView ivRankingImg1;

        View rankingItem2;
        TextView tvName2;
        ImageView ivRankingImg2;

        public RankingItemTop2ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_search_ranking_item_top2_view, parent, false));
            findView(itemView);
        }

        private void findView(View root) {
            rankingItem1 = root.findViewById(R.id.item_search_ranking_item_top2_layout_1);
            tvName1 = (TextView) root.findViewById(R.id.item_search_ranking_item_top2_name_1);
            ivRankingImg1 = (ImageView) root.findViewById(R.id.item_search_ranking_item_top2_img_1);

            rankingItem2 = root.findViewById(R.id.item_search_ranking_item_top2_layout_2);
            tvName2 = (TextView) root.findViewById(R.id.item_search_ranking_item_top2_name_2);
            ivRankingImg2 = (ImageView) root.findViewById(R.id.item_search_ranking_item_top2_img_2);
        }

        @Override
        public void setValue(Top2DataWrapper model, int position) {
            // INVISIBLE rather than GONE keeps the empty half's space, so the other entry stays in
            // its place.
            rankingItem1.setVisibility(model.first != null ? VISIBLE : INVISIBLE);
            if (model.first != null) {
                tvName1.setText(model.first.showName);
                // Ranks 0 and 1 are passed so that the default pictures for these two entries are
                // the first two of the rotation.
                loadRankingImage(ivRankingImg1, model.first, 0);
                rankingItem1.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(model.first, 0);
                    }
                });
            }

            rankingItem2.setVisibility(model.second != null ? VISIBLE : INVISIBLE);
            if (model.second != null) {
                tvName2.setText(model.second.showName);
                loadRankingImage(ivRankingImg2, model.second, 1);
                rankingItem2.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(model.second, 1);
                    }
                });
            }
        }
    }

    class RankingItemTop2Provider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new RankingItemTop2ViewHolder(parent);
        }
    }

    public SearchRankingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new QuickMultiAdapter();
        adapter.registerProvider(V2GoodHotwordRankingItemModel.class, new RankingItemProvider());
        adapter.registerProvider(Top2DataWrapper.class, new RankingItemTop2Provider());
        setAdapter(adapter);
    }

    public void refreshList(List<V2GoodHotwordRankingItemModel> list, int topType) {
        adapter.clear();
        // A null list leaves the adapter cleared, so the board shows nothing.
        if (list != null) {

            List<V2GoodHotwordRankingItemModel> newList = new ArrayList<>();

            for (V2GoodHotwordRankingItemModel model : list) {
                // topType is written onto each kept model, which changes the caller's objects,
                // because the item holder reads it to shift the numbering.
                if (V2GoodHotwordRankingItemModel.JumpType.match(model.jumpType) != null) {
                    newList.add(model);
                    model.topType = topType;
                }
            }

            // With five matching entries, the adapter gets four rows: one Top2DataWrapper holding
            // entries 0 and 1, then entries 2 to 4. With fewer than two matching entries, hbList
            // stays empty and the board shows no rows. The raw List type lets wrappers and item
            // models share one list.
            if (topType == 1) {

                List hbList = new ArrayList<>();
                if (newList.size() >= 2) {//发现榜如果有至少两项，则前两项合并在一项中显示
                    hbList.add(new Top2DataWrapper(newList.get(0), newList.get(1)));

                    if (newList.size() > 2) {
                        hbList.addAll(newList.subList(2, newList.size()));
                    }
                }
                adapter.refreshList(hbList);
            } else {
                adapter.refreshList(newList);
            }
        }
    }

    /**
     * Without an image URL, a default picture is chosen by position modulo three; for example,
     * rank index 4 gives defaultImages[1]. Otherwise Glide loads the URL through
     * GlideUtils.getGlideUrl, center-cropped, and shows a fixed picture on error.
     */
    public void loadRankingImage(ImageView imageView, V2GoodHotwordRankingItemModel model, int position) {
        if (TextUtils.isEmpty(model.image)) {
            int imageIndex = position % (defaultImages.length);
            imageView.setImageResource(defaultImages[imageIndex]);
        } else {
            Glide.with(getContext())
                    .load(GlideUtils.getGlideUrl(model.image))
                    .error(R.mipmap.img_default_goods_ad)
                    .centerCrop()
                    .into(imageView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
