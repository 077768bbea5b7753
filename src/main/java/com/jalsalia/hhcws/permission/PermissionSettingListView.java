/*
 * Shows a vertical list of permission rows followed by one recommendation-settings row, using a
 * multi-type adapter that picks a row builder by the class of each item. PermissionModel items are
 * built by PermissionProvider and bound by PermissionViewHolder, which checks the permission's
 * current state on every bind and sends taps to the listener given to setOnItemClickListener. The
 * single RecommendSettingWrapper item is drawn by RecommendSettingProvider as a
 * RecommendSettingItemView with nothing to bind. The list stays empty until refreshList is called,
 * and the listener is read at tap time, so it can be set before or after filling the list.
 */
package com.jalsalia.hhcws.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.recommend.view.RecommendSettingItemView;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;
import com.jalsalia.permission.PermissionModel;

import java.util.List;

public class PermissionSettingListView extends RecyclerView {

    /**
     * Both providers are registered on this adapter in the constructor before it is attached, so
     * PermissionModel and RecommendSettingWrapper are the only item classes here with a provider.
     */
    QuickMultiAdapter adapter;

    public PermissionSettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(linearLayoutManager);
        adapter = new QuickMultiAdapter();
        adapter.registerProvider(PermissionModel.class, new PermissionProvider());
        adapter.registerProvider(RecommendSettingWrapper.class, new RecommendSettingProvider());
        setAdapter(adapter);
    }

    /**
     * Replaces the contents with the given permissions and then adds one new
     * RecommendSettingWrapper after them, so three permissions give four rows; a null list leaves
     * the current rows untouched.
     */
    public void refreshList(List<PermissionModel> list){
        if(list != null) {
            adapter.refreshList(list);
            adapter.addAll(new RecommendSettingWrapper());
        }
    }

    class PermissionProvider extends IQuickItemProvider {

        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_permission_list, parent, false);
            return new PermissionViewHolder(itemView);
        }
    }

    class PermissionViewHolder extends QuickMultiViewHolder<PermissionModel> {

        TextView tvStatus;
        TextView tvDescription;
        TextView tvContent;
        ImageView ivNav;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.item_permission_status);
            tvDescription = itemView.findViewById(R.id.item_permission_description);
            tvContent = itemView.findViewById(R.id.item_permission_content);
            ivNav = itemView.findViewById(R.id.item_permission_nav);
        }

        @Override
        public void setValue(PermissionModel item, int pos) {
            // The state is checked again on every bind rather than cached, so a row picks up a
            // change made in system settings whenever it is bound again.
            boolean checkPermission = item.checkPermission(PermissionSettingListView.this.getContext());
            // Selected marks a row that still needs action: a denied permission is selected and
            // shows the go-to-settings label, a granted one is unselected and shows the enabled
            // label.
            tvStatus.setSelected(!checkPermission);
            tvStatus.setText(checkPermission ? "已开启" : "去设置");
            tvDescription.setText(item.getDesription());
            tvContent.setText("允许唯代购访问" +item.getTitle());
            // A new listener is set on each bind and captures this bind's item, so a recycled row
            // reports the model it now shows; the outer listener may be null and is checked at
            // click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PermissionSettingListView.this.listener != null) {
                        PermissionSettingListView.this.listener.onItemClick(item);
                    }
                }
            });

            ivNav.setImageResource(checkPermission ? R.mipmap.icon_nav_setting_gray : R.mipmap.icon_nav_setting_blue);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(PermissionModel model);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Holds no data; its only role is to route the trailing row to RecommendSettingProvider in the
     * adapter.
     */
    public class RecommendSettingWrapper{

    }

    public class RecommendSettingProvider extends IQuickItemProvider{
        @Override
        public QuickMultiViewHolder<RecommendSettingWrapper> createViewHolder(ViewGroup parent) {
            // The row view is created in code rather than inflated, so it needs explicit layout
            // params (full width, wrap height); setValue is empty because the view takes no
            // per-item data.
            RecommendSettingItemView itemView = new RecommendSettingItemView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new QuickMultiViewHolder<RecommendSettingWrapper>(itemView) {
                @Override
                public void setValue(RecommendSettingWrapper item, int pos) {

                }
            };
        }
    }
}
