// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView that asks its
// LoadingListener for more when it comes to rest with its last row in view, and shows a footer row after the
// adapter's rows while loading ("loading" text) or once there is no more (the "no more" text). refresh() asks the
// listener to refresh when pull-refresh is enabled (all the app's lists turn it off; there is no pull gesture).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_FOOTER = -0x58524346;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private String loadingText = "正在加载...";
    private String noMoreText = "没有更多了";
    private FooterAdapter footerAdapter;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // Only gates refresh() here, as there is no header row; XRecyclerView adds a refresh
        // header above the rows and refreshes on a pull-down gesture when this is on.
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
        updateFooter();
    }

    /** The load asked for by onLoadMore has ended: the footer stops showing "loading". */
    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    /** With true, no more loads are asked for and the footer shows the "no more" text. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /** Asks the listener to refresh, when pull-refresh is enabled. */
    public void refresh() {
        // XRecyclerView also puts its refresh header into the refreshing state before calling the
        // listener; here only the listener is called.
        if (pullRefreshEnabled && loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // XRecyclerView also holds back while its refresh header is refreshing; with no refresh
        // state here, a load can be asked for while a refresh is still running.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || noMore
                || footerAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = lastVisiblePosition(layoutManager);
        if (layoutManager != null && lastVisible >= footerAdapter.getItemCount() - 2 && footerAdapter.getItemCount() > 1) {
            loadingMore = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    private void updateFooter() {
        if (footerAdapter != null && loadingMoreEnabled) {
            footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
        }
    }

    private void bindFooter(TextView footer) {
        String text = noMore ? noMoreText : loadingMore ? loadingText : null;
        footer.setText(text);
        footer.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The app's adapter with the footer row after its rows; positions of the app's rows are unchanged. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter adapter) {
            inner = adapter;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? NO_ID : inner.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A plain text row with no progress indicator; XRecyclerView's footer shows a spinning
            // indicator beside its loading text.
            TextView footer = new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(0xFF999999);
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                footer.setLayoutParams(params);
            } else {
                footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isFooter(position)) {
                bindFooter((TextView) holder.itemView);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isFooter(position)) {
                bindFooter((TextView) holder.itemView);
            } else {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
