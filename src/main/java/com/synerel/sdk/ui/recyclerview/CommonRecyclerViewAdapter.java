/*
 * Maps a list of models onto RecyclerView rows: an optional header, then the data rows, then an
 * optional load-more footer. getItemCount and getItemViewType decide which kind of row sits at
 * each adapter position. onCreateViewHolder builds fixed holders for the header and footer and
 * passes data rows to initAdapterItem, and onBindViewHolder turns the adapter position into a data
 * position before handing the model over. The footer text follows mLoadState and is refreshed when
 * the state changes or the footer is bound. Every mutator calls notifyDataSetChanged, so no
 * per-item animations are produced.
 */
package com.synerel.sdk.ui.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.synerel.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类只需在 initAdapterItem 中按 viewType 创建 RecyclerViewAdapterItem，
 * 绑定时调用它的 setData(数据, 数据位置)。点击/长按监听沿用 AdapterView 的接口（parent 参数为 null），位置为数据位置。
 * <p>
 * 数据项的 type（BaseAdapterModel#getType）就是 viewType。可选一个头部 View（addHeaderView）
 * 和一个“加载更多”底部 View（useLoadMore），它们不计入数据位置。
 */
public abstract class CommonRecyclerViewAdapter<T extends BaseAdapterModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values sit next to Integer.MIN_VALUE, away from the small type numbers models normally
     * use.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    /** 底部：没有在加载，也没有到底 */
    public static final int LOAD_STATE_IDLE = 0;
    /** 底部：正在加载下一页 */
    public static final int LOAD_STATE_LOADING = 1;
    /** 底部：没有更多数据 */
    public static final int LOAD_STATE_END = 2;

    protected Context mContext;
    protected List<T> mDataSource;

    private View mHeaderView;
    private View mFooterView;
    private boolean mUseLoadMore;
    /**
     * The footer is counted only when mUseLoadMore and mShowFooter are true and there is at least
     * one data item (see getFooterCount).
     */
    private boolean mShowFooter = true;
    private int mLoadState = LOAD_STATE_IDLE;
    private String mEndText;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    public CommonRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    /**
     * dataSource 按引用保存：调用方修改同一个 List 后 notifyDataSetChanged 即可刷新。
     */
    public CommonRecyclerViewAdapter(Context context, List<T> dataSource) {
        mContext = context;
        // A null list becomes a new empty list, so the mutators below never hit null.
        mDataSource = dataSource != null ? dataSource : new ArrayList<T>();
    }

    /**
     * 为 viewType 创建列表项。
     */
    public abstract RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            // getFooterView inflates the footer lazily the first time it is needed here.
            return new FixedViewHolder(getFooterView());
        }
        return initAdapterItem(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RecyclerViewAdapterItem)) {
            // Header and footer holders carry no data. Only the footer needs its text and progress
            // refreshed on bind.
            if (holder.itemView == mFooterView) {
                updateFooter();
            }
            return;
        }
        // Example: with a header, adapter position 3 is data position 2; without a header the two
        // are equal.
        final int dataPosition = position - getHeaderCount();
        // 先设置适配器的监听，列表项在 setData 中设置的会覆盖它
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The field is read again on each click, so a listener cleared later no longer
                // fires from rows that were bound earlier.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, v, dataPosition, getItemId(position));
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> mOnItemLongClickListener != null
                    && mOnItemLongClickListener.onItemLongClick(null, v, dataPosition, getItemId(position)));
        }
        ((RecyclerViewAdapterItem) holder).setData(mDataSource.get(dataPosition), dataPosition);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // 瀑布流中头部和底部占满整行
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the header and footer, which are not RecyclerViewAdapterItem, span every column.
        // Data rows keep a single span.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && !(holder instanceof RecyclerViewAdapterItem)) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 items and a footer give 7 rows, with the header at 0, the data at 1
        // to 5 and the footer at 6.
        return getHeaderCount() + getAdapterItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPostion(position)) {
            return TYPE_FOOTER;
        }
        // The header and footer are checked first, so only positions inside the data range reach
        // the data source.
        return getAdapterItemType(position - getHeaderCount());
    }

    /**
     * 数据位置 position 上的数据项类型（BaseAdapterModel#getType）。
     */
    public int getAdapterItemType(int position) {
        return mDataSource.get(position).getType();
    }

    /**
     * 数据项个数（不含头部和底部）。
     */
    public int getAdapterItemCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    public List<T> getDataSource() {
        return mDataSource;
    }

    /**
     * 换成新的数据源并刷新。
     */
    public void updateData(List<T> dataSource) {
        // Keeps the given list by reference, like the constructor does, in place of the old one.
        mDataSource = dataSource != null ? dataSource : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 在数据源末尾加入 list（下一页）并刷新。
     */
    public void addAll(List<T> list) {
        if (list != null) {
            mDataSource.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 同 addAll。
     */
    public void appendData(List<T> list) {
        addAll(list);
    }

    /**
     * 在数据位置 position 插入一项并刷新。
     */
    public void insert(T item, int position) {
        // position is a data position, so the header is not counted. It must be between 0 and the
        // current size.
        mDataSource.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * 清空数据源并刷新。
     */
    public void clear() {
        mDataSource.clear();
        notifyDataSetChanged();
    }

    // ------------------------------------------------------------------ 头部

    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public boolean isHeaderPosition(int position) {
        // Only one header is supported, and it always takes adapter position 0.
        return mHeaderView != null && position == 0;
    }

    private int getHeaderCount() {
        return mHeaderView != null ? 1 : 0;
    }

    // ------------------------------------------------------------------ 加载更多底部

    /**
     * 在数据后面加一个“加载更多”底部；有数据时才显示，状态由 RecyclerViewScrollListener 切换。
     */
    public void useLoadMore() {
        mUseLoadMore = true;
        notifyDataSetChanged();
    }

    /**
     * 去掉“加载更多”底部（useLoadMore 可再加回）。
     */
    public void removeFooterView() {
        mUseLoadMore = false;
        notifyDataSetChanged();
    }

    /**
     * 没有更多数据时底部显示的文字。
     */
    public void setEndText(String endText) {
        mEndText = endText;
        // If the footer has not been inflated yet, updateFooter returns at once, and getFooterView
        // applies the text when it inflates.
        updateFooter();
    }

    /**
     * 底部是否显示（仍需 useLoadMore）。
     */
    public void setShowFooter(boolean showFooter) {
        if (mShowFooter != showFooter) {
            mShowFooter = showFooter;
            notifyDataSetChanged();
        }
    }

    /**
     * 切换底部状态：LOAD_STATE_IDLE、LOAD_STATE_LOADING 或 LOAD_STATE_END。
     */
    public void setLoadState(int loadState) {
        mLoadState = loadState;
        updateFooter();
    }

    public View getFooterView() {
        // Returns null until useLoadMore has been called. Once inflated, the view is kept even if
        // load-more is turned off.
        if (mFooterView == null && mUseLoadMore) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mFooterView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more_footer, null);
            // Full-width RecyclerView layout params are set here because the view was inflated
            // with no parent.
            mFooterView.setLayoutParams(lp);
            updateFooter();
        }
        return mFooterView;
    }

    public boolean isFooterPostion(int position) {
        // When the footer is shown, it is always at the last position, and getItemCount already
        // includes it.
        return getFooterCount() > 0 && position == getItemCount() - 1;
    }

    private int getFooterCount() {
        // An empty list hides the footer even with load-more on, so an empty page has no load-more
        // row.
        return mUseLoadMore && mShowFooter && getAdapterItemCount() > 0 ? 1 : 0;
    }

    private void updateFooter() {
        if (mFooterView == null) {
            return;
        }
        View progress = mFooterView.findViewById(R.id.load_more_progress);
        TextView textView = mFooterView.findViewById(R.id.load_more_text);
        if (mLoadState == LOAD_STATE_END) {
            progress.setVisibility(View.GONE);
            textView.setText(TextUtils.isEmpty(mEndText)
                    ? mContext.getString(R.string.load_more_end) : mEndText);
        } else if (mLoadState == LOAD_STATE_LOADING) {
            progress.setVisibility(View.VISIBLE);
            textView.setText(R.string.load_more_loading);
        } else {
            // Any state other than END or LOADING, including unknown values, shows the idle text.
            progress.setVisibility(View.GONE);
            textView.setText(R.string.load_more_idle);
        }
    }

    // ------------------------------------------------------------------ 点击

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rebinds every row so the new listener is set on rows already on screen.
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        notifyDataSetChanged();
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
