/*
 * A vertical RecyclerView that lists the progress entries of a return pickup as a timeline.
 * setListData wraps each ReturnScheduleInfo in a QuickItemModel and hands the list to a
 * QuickMultiAdapter, which builds rows through the nested provider registered for that type. Each
 * row's holder picks its connector lines, dot icon and text colour from its position. The first
 * entry gets the green dot and darker text, and the last entry has no line below it.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnScheduleInfo;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReturnPickupProcessListView extends RecyclerView {
    QuickMultiAdapter adapter;

    public ReturnPickupProcessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout manager and adapter are both set in the constructor, so setListData can be
        // called as soon as the view is inflated.
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new QuickMultiAdapter();
        // The provider is registered against ReturnScheduleInfo.class, the same type that
        // setListData wraps into each QuickItemModel.
        adapter.registerProvider(ReturnScheduleInfo.class, new ReturnProcessProvider());
        setAdapter(adapter);
    }

    public void setListData(List<ReturnScheduleInfo> returnScheduleInfos) {
        List<QuickItemModel> listData = new ArrayList<>();
        // A null list returns without refreshing, so the previous rows stay on screen; an empty
        // list does refresh and clears them.
        if (returnScheduleInfos != null) {
            for (ReturnScheduleInfo info : returnScheduleInfos) {
                QuickItemModel model = new QuickItemModel(info);
                listData.add(model);
            }
            adapter.refreshListData(listData);
        }
    }

    /**
     * An inner, non-static class, so its holders can read the enclosing view's adapter to find the
     * last position.
     */
    class ReturnProcessProvider extends IQuickItemProvider {

        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new ProcessViewHolder(parent);
        }

        class ProcessViewHolder extends QuickMultiViewHolder<ReturnScheduleInfo> {

            View bgView;
            View line1;
            View line2;
            View line3;
            ImageView icPoint;
            TextView tvTitle;
            TextView tvContent;
            TextView tvDate;

            private void findView(View container) {
                bgView = container.findViewById(R.id.item_recy_return_pickup_process_background);
                line1 = container.findViewById(R.id.item_recy_return_pickup_process_line_1);
                line2 = container.findViewById(R.id.item_recy_return_pickup_process_line_2);
                line3 = container.findViewById(R.id.item_recy_return_pickup_process_line_3);
                icPoint = container.findViewById(R.id.item_recy_return_pickup_process_point);
                tvTitle = container.findViewById(R.id.item_recy_return_pickup_process_title);
                tvContent = container.findViewById(R.id.item_recy_return_pickup_process_content);
                tvDate = container.findViewById(R.id.item_recy_return_pickup_process_date);
            }

            public ProcessViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_return_pickup_process_view, parent, false));
                findView(itemView);
            }

            @Override
            public void setValue(ReturnScheduleInfo info, int position) {
                // With three entries, position 0 hides line1, shows the green dot and uses #333333
                // text. Position 2, which is itemCount - 1, hides line3. Position 1 shows both
                // lines. With a single entry only the first branch runs, so its line3 stays
                // visible.
                if (position == 0) { // 第一条
                    line1.setVisibility(View.GONE);
                    icPoint.setImageResource(R.mipmap.icon_return_transport_point_green);
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvContent.setTextColor(Color.parseColor("#333333"));
                    line3.setVisibility(View.VISIBLE);
                } else if (position == adapter.getItemCount() - 1) { // 最后一条
                    line1.setVisibility(View.VISIBLE);
                    icPoint.setImageResource(R.mipmap.icon_return_transport_point);
                    tvTitle.setTextColor(Color.parseColor("#989898"));
                    tvContent.setTextColor(Color.parseColor("#989898"));
                    line3.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.VISIBLE);
                    icPoint.setImageResource(R.mipmap.icon_return_transport_point);
                    tvTitle.setTextColor(Color.parseColor("#989898"));
                    tvContent.setTextColor(Color.parseColor("#989898"));
                    line3.setVisibility(View.VISIBLE);
                }
                // Text is set after every style branch, so all rows fill the same three fields
                // from the entry.
                tvTitle.setText(info.returnProgressName);
                tvContent.setText(info.returnProgressDesc);
                tvDate.setText(info.returnProgressTime);
            }
        }
    }
}
