/*
 * Lays out up to nine image cells as a grid. setAdapter builds one FrameLayout cell per image (an
 * ImageView, an optional play icon, and a click routed back to the adapter) and works out the
 * column and row counts. onMeasure sizes every cell from the available width, and onLayout places
 * the cells row by row using those counts. One image becomes a single larger cell shaped by
 * mSingleImageRatio; otherwise cells are square thirds of the width with fixed spacing.
 */
package com.jalsalia.hhcws.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.material.model.ImageInfo;

import java.util.List;

/**
 * 九宫格图片：最多 9 张，每行 3 张（4 张时 2×2）；只有 1 张时按 singleImageRatio（宽/高）显示一张大图。
 * 视频封面上加播放标记。
 */
public class NineGridView extends ViewGroup {

    /**
     * Images beyond this count are not shown.
     */
    private static final int MAX_SIZE = 9;

    /**
     * Gap between cells in pixels: 4 dp converted by screen density.
     */
    private final int mGridSpacing;
    private float mSingleImageRatio = 1.0f;
    private NineGridViewClickAdapter mAdapter;
    /**
     * Set by setAdapter; onMeasure and onLayout rely on them matching the current children.
     */
    private int mColumnCount;
    private int mRowCount;
    private int mGridWidth;
    private int mGridHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridSpacing = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 只有一张图时的宽高比；不是正数（如高为 0）时按 1 处理。
     */
    public void setSingleImageRatio(float ratio) {
        // NaN also fails ratio > 0, so zero, negative, NaN and infinite values all become 1.
        mSingleImageRatio = ratio > 0 && !Float.isInfinite(ratio) ? ratio : 1.0f;
        requestLayout();
    }

    /**
     * 设置图片，null 时清空。
     */
    public void setAdapter(NineGridViewClickAdapter adapter) {
        // Old cells are discarded on every call; a null adapter or an empty list hides the view
        // with GONE.
        mAdapter = adapter;
        removeAllViews();
        List<ImageInfo> images = adapter == null ? null : adapter.getImageInfo();
        if (images == null || images.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(images.size(), MAX_SIZE);
        // Examples: 4 images give 2 columns and 2 rows; 5 give 3 columns and (5+2)/3 = 2 rows; 2
        // give 2 columns and 1 row.
        mColumnCount = count == 4 ? 2 : Math.min(count, 3);
        mRowCount = (count + mColumnCount - 1) / mColumnCount;
        for (int i = 0; i < count; i++) {
            // Cells are added in order, so each child index equals its image index, which the
            // click handler passes on.
            addView(createCell(images.get(i), i));
        }
    }

    private View createCell(ImageInfo info, final int index) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Video items get a centered play icon over their cover image.
        if (info.isVideo) {
            ImageView play = new ImageView(getContext());
            play.setImageResource(android.R.drawable.ic_media_play);
            cell.addView(play, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        GlideUtils.loadImage(getContext(), info.imageUrl, 0, imageView);
        // The click uses whichever adapter is set when the tap happens, passing this cell's image
        // index.
        cell.setOnClickListener(v -> {
            if (mAdapter != null) {
                mAdapter.onImageItemClick(index);
            }
        });
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec size whatever the spec mode.
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        if (count == 1) {
            // 单张图最宽占内容宽度的 2/3
            mGridWidth = contentWidth * 2 / 3;
            mGridHeight = (int) (mGridWidth / mSingleImageRatio);
        } else {
            // Cell size is always three columns with two gaps, even for 2 or 4 images, which
            // leaves space on the right. Example: content 900 and spacing 12 give (900-24)/3 =
            // 292.
            mGridWidth = (contentWidth - mGridSpacing * 2) / 3;
            mGridHeight = mGridWidth;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(mGridWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mGridHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        int rows = count == 1 ? 1 : mRowCount;
        // Example: 5 images, 292 px cells, spacing 12 and no padding give 2*292 + 12 = 596.
        int height = rows * mGridHeight + (rows - 1) * mGridSpacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = count == 1 ? 1 : mColumnCount;
        for (int i = 0; i < count; i++) {
            // Child i goes to row i / columns and column i % columns. For example, with 2 columns
            // image 3 sits at row 1, column 1.
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (mGridWidth + mGridSpacing);
            int top = getPaddingTop() + row * (mGridHeight + mGridSpacing);
            getChildAt(i).layout(left, top, left + mGridWidth, top + mGridHeight);
        }
    }
}
