/*
 * Shows a paged grid of emoji images and reports the key of the one tapped. Each cell loads the
 * image for its key from the faces folder in assets and stores the key as the view's tag. The
 * click listener made in onCreateViewHolder reads that tag back and passes it to
 * OnEmojiClickListener. Paging and the page indicator are handled by GridViewPager, which gets its
 * indicator and adapter once in initView.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.app.v3.widget.gridviewpager.GridViewPager;
import com.jalsalia.vchat2.app.v3.widget.gridviewpager.PageIndicatorView;
import com.jalsalia.vchat2.utils.ActivityUtils;
import com.jalsalia.vchat2.utils.CommonUtils;
import com.jalsalia.vchat2.utils.LogUtils;

public class InputEmojiPanel extends RelativeLayout {

    private GridViewPager pager;
    private PageIndicatorView indicator;
    private OnEmojiClickListener emojiClickListener;

    /**
     * Holds the ImageView built in onCreateViewHolder, so the cast in getView matches.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        public ImageView getView() {
            return (ImageView) itemView;
        }
    }

    /**
     * Array order sets grid order. Each key, brackets included, is both the text sent on click and
     * the asset file name, so "[hi]" loads faces/[hi].png.
     */
    private String[] emojiString = new String[]{
            "[88]",
            "[发呆]",
            "[奋斗]",
            "[害羞]",
            "[汗]",
            "[惊]",
            "[可爱]",
            "[哭]",
            "[困]",
            "[萌萌哒]",
            "[你真棒]",
            "[怒]",
            "[帅]",
            "[我来了]",
            "[笑]",
            "[疑问]",
            "[晕]",
            "[hi]",
            "[唱歌]",
            "[化妆]",
            "[送花]",
            "[送货]",
            "[喜欢]",
            "[息怒]",
            "[有人吗]",
            "[OK]",
            "[yeah]"
    };

    public InputEmojiPanel(Context context) {
        super(context);
        initView();
    }

    public InputEmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * May be set at any time, because each click checks it when it happens. While none is set,
     * taps do nothing.
     */
    public void setEmojiClickListener(OnEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    private void initView() {
        inflate(getContext(), R.layout.chat2_emoji_input, this);
        // The indicator is looked up only together with the pager, so both are wired once.
        if (pager == null) {
            pager = (GridViewPager) this.findViewById(R.id.input_panel_page_grid_view);
            if (indicator == null) {
                indicator = (PageIndicatorView) this.findViewById(R.id.input_panel_page_indicator);
                pager.setIndicator(indicator);
            }
            pager.setPagerAdapter(
                    new GridViewPager.GridPagerAdapter<String, MyViewHolder>() {
                        @Override
                        public String getItem(int index) {
                            // getItemCount returns emojiString.length, which keeps index in range.
                            return emojiString[index];
                        }

                        @Override
                        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            ImageView imageView = new ImageView(getContext());
                            int dimension = ActivityUtils.dip2px(getContext(), 48);
                            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, dimension);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (emojiClickListener != null) {
                                        String emojiString = v.getTag().toString();
                                        emojiClickListener.onEmojiClick(emojiString);
                                    }
                                }
                            });
                            return new MyViewHolder(imageView);
                        }

                        @Override
                        public void onBindViewHolder(MyViewHolder holder, int position) {
                            String emojiKey = getItem(position);
                            ActivityUtils.dip2px(getContext(), 48);
                            // A null result means the asset could not be read, and then no image
                            // is set.
                            byte[] buffFromAssets = CommonUtils.getBuffFromAssets(getContext(), "faces/" + emojiKey + ".png");
                            // The tag is set before decoding, so a tap reports the key even if
                            // decoding fails.
                            holder.getView().setTag(emojiKey);
                            if (buffFromAssets != null) {
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(buffFromAssets, 0, buffFromAssets.length);
                                    holder.getView().setImageBitmap(bitmap);
                                } catch (Throwable e) {
                                    LogUtils.e("create bitmap error:", e);
                                }
                            }
                        }

                        @Override
                        public int getItemCount() {
                            return emojiString.length;
                        }
                    }
            );
        }
    }

    /**
     * Receives the key exactly as stored, such as "[OK]".
     */
    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }

}
