/*
 * Shows the items of one RecyclerView adapter as a paged grid. setPagerAdapter works out the page
 * count from the columns and rows per page, and a single internal PagerAdapter builds a
 * RecyclerView with a GridLayoutManager for each page as it is needed. Each page forwards creation
 * and binding to the shared GridPagerAdapter, offset by the page's start, so the page shows its
 * own slice of the items. The dots of an optional PageIndicatorView are built inside
 * setPagerAdapter, so setIndicator must be called first.
 */
package com.jalsalia.vchat2.app.v3.widget.gridviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.utils.ActivityUtils;

public class GridViewPager extends ViewPager {

    public GridViewPager(Context context) {
        super(context);
    }

    /**
     * Reads the grid size from the paging_columns and paging_rows attributes, defaulting to 4
     * columns and 2 rows; the one-argument constructor keeps the same values from the field
     * initializers.
     */
    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GridViewPager);
        colunms = typedArray.getInt(R.styleable.GridViewPager_paging_columns, 4);
        rows = typedArray.getInt(R.styleable.GridViewPager_paging_rows, 2);
        typedArray.recycle();
    }

    /**
     * Field initializers run after super() and before the rest of each constructor body, so the
     * attribute values read above overwrite these defaults.
     */
    private int rows = 2;
    private int colunms = 4;

    /**
     * Read at call time by the PagerAdapter's getCount and by each page's getItemCount to find the
     * last page.
     */
    private int pageCount;

    private GridPagerAdapter adapter;
    private PagerAdapter pagerAdapter;
    private PageIndicatorView indicator;

    public void setPagerAdapter(final GridPagerAdapter adapter) {
        this.adapter = adapter;
        // Rounds up so a partial page still gets a page: 17 items at 4 x 2 = 8 per page gives
        // ceil(2.125) = 3; an empty adapter gives 0.
        pageCount = (int) Math.ceil(adapter.getItemCount() / (double) (colunms * rows));

        if (indicator != null)
            indicator.initIndicator(pageCount);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null)
                    indicator.setSelectedPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Created once and reused by later calls; its getCount picks up the newly computed
        // pageCount.
        if (pagerAdapter == null) {
            pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return pageCount;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Returning the view itself as the page key is what lets isViewFromObject
                    // match by identity and destroyItem remove it.
                    RecyclerView view = newView(container, position);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };
        }

        setAdapter(pagerAdapter);
    }


    private RecyclerView newView(ViewGroup parent, final int pagePosition) {
        RecyclerView view = new RecyclerView(getContext());
        view.setLayoutParams(new ViewPager.LayoutParams());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), colunms, GridLayoutManager.VERTICAL, false);
        // Each cell gets 45dp split between its left and right sides, so neighbouring columns sit
        // 45dp apart; the first row also gets 18dp below it.
        view.addItemDecoration(new Decoration(ActivityUtils.dip2px(getContext(), 45), ActivityUtils.dip2px(getContext(), 18), colunms));
        view.setLayoutManager(layoutManager);

        view.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return adapter.onCreateViewHolder(parent, getRelativePosition(viewType));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                adapter.onBindViewHolder(holder, getRelativePosition(position));
            }

            @Override
            public int getItemCount() {
                int realCountItemPerPage = colunms * rows;
                // Only the last page can be short: with 17 items at 8 per page, page 2 holds 17 %
                // 8 = 1 item.
                if (pagePosition + 1 == pageCount) {
                    // a full last page has no remainder
                    int remainder = adapter.getItemCount() % realCountItemPerPage;
                    return remainder == 0 ? realCountItemPerPage : remainder;
                }
                return realCountItemPerPage;
            }

            private int getRelativePosition(int ownPosition) {
                int realCountItemPerPage = colunms * rows;
                // Page 2, local position 3, 8 per page: 2 * 8 + 3 = 19 in the shared adapter.
                return pagePosition * realCountItemPerPage + ownPosition;
            }
        });
        return view;
    }

    /**
     * Base for the caller's adapter: an ordinary RecyclerView adapter over all items, plus getItem
     * by absolute position.
     */
    public abstract static class GridPagerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract T getItem(int postion);
    }

    public void setIndicator(PageIndicatorView indicator) {
        this.indicator = indicator;
    }


    private static class Decoration extends RecyclerView.ItemDecoration {
        private int xSpace;
        private int ySpace;
        private int columns;

        public Decoration(int xSpace, int ySpace, int columns) {
            this.xSpace = xSpace;
            this.ySpace = ySpace;
            this.columns = columns;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Integer division gives the row; NO_POSITION (-1) yields -1 / columns = 0, so such a
            // view is treated as the first row.
            int row = position / columns;
            if (row == 0) {
                outRect.left = xSpace / 2; // 相交
                outRect.right = xSpace / 2;

                // Only first-row items get a bottom offset, so ySpace separates rows 0 and 1 and
                // later rows get no vertical gap.
                outRect.bottom = ySpace; // 下间距
            } else {
                outRect.left = xSpace / 2; // 相交
                outRect.right = xSpace / 2;
            }
        }
    }
}
