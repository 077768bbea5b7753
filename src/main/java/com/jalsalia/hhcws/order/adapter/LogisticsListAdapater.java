/*
 * Supplies list rows for logistics tracking entries, each showing a time and a remark. When a
 * remark contains digits, getPhoneFromText extracts a number, and that part of the remark becomes
 * a Clickable span that passes the number to a phone-call helper. The list must be supplied
 * through setList before the adapter is used, because getCount and getView read it directly.
 */
package com.jalsalia.hhcws.order.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.order.model.TrackTask;

import java.util.List;

public class LogisticsListAdapater extends BaseAdapter {
    
    /**
     * Null until setList is called; getCount reads its size, so the list must be set before the
     * adapter is attached.
     */
    List<TrackTask> list;
    LayoutInflater inflater;
    Context mContext;

    public LogisticsListAdapater(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Only swaps the reference and does not notify observers, so rows already on screen refresh
     * only when the caller triggers it.
     */
    public void setList(List<TrackTask> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Reuses recycled rows and keeps the looked-up TextViews in the tag, so findViewById runs
        // once per row.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_order_logistics_item, null);
            holder.logisticsTrackRemark_TV = (TextView)convertView.findViewById(R.id.logistics_track_remark_tv);
            holder.logisticsTrackTime_TV = (TextView)convertView.findViewById(R.id.logistics_track_time_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        initViewHolder(convertView, holder, position);

        return convertView;
    }

    private void initViewHolder(View convertView, ViewHolder viewHolder, int position){

        if(list.size() > position){
            TrackTask trackTask = list.get(position);
            viewHolder.logisticsTrackTime_TV.setText(trackTask.time);
            if(!TextUtils.isEmpty(trackTask.remark)){
                String phone = getPhoneFromText(trackTask.remark);
                if(phone != null){
                    // The span covers the first occurrence of the extracted digits in the remark.
                    int start = trackTask.remark.indexOf(phone);
                    SpannableString ss = new SpannableString(trackTask.remark);
                    ss.setSpan(new Clickable(phone),start,phone.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.logisticsTrackRemark_TV.setText(ss);
                }else{
                    viewHolder.logisticsTrackRemark_TV.setText(trackTask.remark);
                }

            }else{
                // Empty remarks are cleared so that a recycled row does not keep a previous
                // entry's text.
                viewHolder.logisticsTrackRemark_TV.setText("");
            }

        }


    }

    /**
     * Returns the first run of eight or more digits; if there is none, it returns the run that
     * ends the text, of any length, or else null. For "call 12345678 now" it returns 12345678, for
     * "box 42" it returns 42, and for "42 boxes" it returns null.
     */
    public static String  getPhoneFromText( String text){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                sb.append(text.charAt(i));
            }else {
                // A run shorter than eight digits is dropped when a non-digit follows it, so only
                // long runs or a trailing run survive.
                if(sb.length() >= 8){
                    break;
                }
                else if(sb.length() > 0){
                    sb.delete(0, sb.length());
                }
            }
        }
        if (sb.length() == 0){
            return null;
        }
        return sb.toString();
    }

    private class ViewHolder{
        public TextView logisticsTrackRemark_TV;
        public TextView logisticsTrackTime_TV;
    }

    class Clickable extends ClickableSpan {
        private String mPhone;

        public Clickable(String phone) {
            mPhone = phone;
        }

        @Override
        public void onClick(View widget) {
            // Uses the adapter's context and passes a confirmation message and the number to
            // AndroidUtils.callPhone.
            AndroidUtils.callPhone(mContext,"是否呼叫电话客服？",mPhone);
        }
    }
}
