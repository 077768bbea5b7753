/*
 * BaseAdapter that shows AreaLevelItem names as fixed-width text cells, highlights one chosen item
 * and reports taps to a listener. setData replaces both the list and the highlighted item and
 * redraws. getView reuses rows through a ViewHolder, sizes each cell to a third of the usable
 * screen width, and tags each text view with its item so onClick can pass that item to
 * OnSelectListener.
 */
package com.jalsalia.hhcws.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.model.AreaLevelItem;

import java.util.List;

public class NewWareAdapter1 extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<AreaLevelItem> mAreaLevelItems;
    private LayoutInflater mInflater;
    private OnSelectListener mOnSelectListener;
    /**
     * Compared by reference in getView, so only this exact instance from the list is drawn as
     * selected.
     */
    private AreaLevelItem mSelectedAreaLevelItem;

    public NewWareAdapter1(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<AreaLevelItem> areaLevelItems, AreaLevelItem selectedAreaLevelItem) {
        this.mAreaLevelItems = areaLevelItems;
        this.mSelectedAreaLevelItem = selectedAreaLevelItem;
        // Redraws every visible row, so the list change and the selection change both appear at
        // once.
        notifyDataSetChanged();
    }

    public void resetData() {
        // Clears the list and the selection; getCount then returns 0 and no rows are drawn.
        setData(null, null);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter view never asks getView for a row.
        return mAreaLevelItems == null ? 0 : mAreaLevelItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaLevelItems == null ? null : mAreaLevelItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly; the adapter view only requests positions below getCount, so the
        // list is non-null here.
        AreaLevelItem item = mAreaLevelItems.get(position);
        NewWareAdapter1.ViewHolder holder;
        if (convertView == null) {
            holder = new NewWareAdapter1.ViewHolder();
            // Inflated with no parent; the cell width is then set by hand below.
            convertView = mInflater.inflate(R.layout.adapter_ware_pop, null);
            holder.textView = convertView.findViewById(R.id.item_name);

            // three items per row with four 10dp gaps
            int width = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 10)*4)/3;

            // Assumes item_name sits in a LinearLayout, so its params can be cast to
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams itemLayoutParam = (LinearLayout.LayoutParams)holder.textView.getLayoutParams();
            // When the layout gave the text view no params, a new set is created so the computed
            // width can still be applied.
            if(itemLayoutParam == null){
                itemLayoutParam = new LinearLayout.LayoutParams(   LinearLayout.LayoutParams.WRAP_CONTENT,   LinearLayout.LayoutParams.MATCH_PARENT);
            }
            // Example: on a 1080 px display where 10 dp is 30 px, width = (1080 - 120) / 3 = 320
            // px.
            itemLayoutParam.width = width;
            holder.textView.setLayoutParams(itemLayoutParam);
            convertView.setTag(holder);
        } else {
            holder = (NewWareAdapter1.ViewHolder) convertView.getTag();
        }
        holder.textView.setText(item.name);
        // Applied on every bind because a reused view may still show the previous item's
        // highlight.
        holder.textView.setSelected(item == mSelectedAreaLevelItem);
        holder.textView.setOnClickListener(this);
        // Rebinds the tag on each call, so onClick reads the item the cell now shows and not the
        // one it showed before reuse.
        holder.textView.setTag(item);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the AreaLevelItem set in getView; taps with no listener set are ignored.
        AreaLevelItem item = (AreaLevelItem) v.getTag();
        if(mOnSelectListener != null){
            mOnSelectListener.onSelect(item);
        }
    }
    public interface OnSelectListener{
        void onSelect(AreaLevelItem info);
    }

    /**
     * Holds the text view found once at inflation, so reused rows skip findViewById.
     */
    static class ViewHolder{
        TextView textView;
    }
}
