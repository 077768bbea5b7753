/*
 * Shows a tappable title that toggles a vertical list of product description lines, each shown as
 * a name and a value. The title texts and the initial open state come from XML attributes, with
 * string-resource defaults when a text is missing. A tap on the title flips the state through
 * setExpand. When the view's tag is a GoodsBean, the tap also stores the new state in its
 * isDescExpanding field, so an owner that binds the same bean can restore it. setDatas refills the
 * list shared with the adapter and refreshes it.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页-展开容器
 */
public class ExpanderView extends LinearLayout {

    /**
     * Read from XML first and changed afterwards only through setExpand.
     */
    private boolean expand = false;//false:关闭(默认)，true:展开

    /**
     * expandTitle is shown while the list is collapsed, as the label for opening it; closeTitle is
     * shown while it is expanded.
     */
    private String expandTitle = "";//展开的title标题
    private String closeTitle = "";//关闭的title标题

    private Context mContext;

    private View mContentView;

    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private List<GoodsBean.DescriptionsBean> mDescriptions;

    private ExpanderAdapter mExpanderAdapter;

    public ExpanderView(Context context) {
        this(context, null);
    }

    public ExpanderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: attributes are read first, and the views must exist before initData calls
     * setExpand, which touches both the title and the list.
     */
    public ExpanderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initCustomAttrs(attrs);
        initView();
        initData();
        initAdapter();
        initListener();
    }

    /**
     * A missing attribute makes getString return null, which setExpand treats as empty and
     * replaces with the default string. Any exception is ignored, and the array is still recycled.
     */
    private void initCustomAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = null;
        try {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpanderView);
            expandTitle = ta.getString(R.styleable.ExpanderView_open_txt);
            closeTitle = ta.getString(R.styleable.ExpanderView_close_txt);
            expand = ta.getBoolean(R.styleable.ExpanderView_is_expand, false);
        } catch (Exception e) {

        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    private void initView() {
        // Inflated without a parent, so its root layout attributes are not applied.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_expander_view, null, false);
        addView(mContentView);
        mTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rlv_content);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
    }

    private void initData() {
        setExpand(expand);
    }

    private void initAdapter() {
        // This list object is handed to the adapter and afterwards only refilled in place, never
        // replaced.
        mDescriptions = new ArrayList<>();
        mExpanderAdapter = new ExpanderAdapter(mDescriptions);
        mRecyclerView.setAdapter(mExpanderAdapter);
    }

    private void initListener () {
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local copy of the flipped state; the field itself is updated by setExpand.
                boolean expand = !ExpanderView.this.expand;
                setExpand(expand);
                Object object = getTag();
                // Writing the state back into the bean lets it survive when this view is reused
                // for another item.
                if (object instanceof GoodsBean) {
                    ((GoodsBean)object).isDescExpanding = expand;
                }
            }
        });
    }

    /**
     * Also resets the title, so it always names the action that the next tap will perform.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (this.expand) {
            mRecyclerView.setVisibility(VISIBLE);
            setTitle(TextUtils.isEmpty(closeTitle) ? mContext.getString(R.string.closed_info) : closeTitle);
        } else {
            mRecyclerView.setVisibility(GONE);
            setTitle(TextUtils.isEmpty(expandTitle) ? mContext.getString(R.string.expand_info) : expandTitle);
        }
    }

    public void setTitle (String title) {
        mTitle.setText(title);
    }

    /**
     * Clears and refills the shared list, then redraws every row; datas must not be null, because
     * addAll throws on null.
     */
    public void setDatas(List<GoodsBean.DescriptionsBean> datas) {
        mDescriptions.clear();
        mDescriptions.addAll(datas);
        mExpanderAdapter.notifyDataSetChanged();
    }

    class ExpandViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public ExpandViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_value);
        }

        public void setValue (String value) {
            textView.setText(value);
        }
    }

    class ExpanderAdapter extends RecyclerView.Adapter<ExpandViewHolder> {
        private List<GoodsBean.DescriptionsBean> mDatas;

        ExpanderAdapter(List<GoodsBean.DescriptionsBean> value) {
            mDatas = value;
        }

        @Override
        public ExpandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ExpandViewHolder expandViewHolder = new ExpandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_expander_item, parent, false));
            return expandViewHolder;
        }

        @Override
        public void onBindViewHolder(ExpandViewHolder holder, int position) {
            // Each row reads "name ： value" from one description.
            if (mDatas != null && mDatas.size() > 0) {
                holder.setValue(mDatas.get(position).getName() + " ： " + mDatas.get(position).getValue());
            }
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }
    }
}
