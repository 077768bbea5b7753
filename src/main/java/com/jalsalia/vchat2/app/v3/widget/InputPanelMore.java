/*
 * A grid of extra actions for the input panel's "more" area, shown in four columns of icons with
 * labels. setData copies the given ItemData list into a private adapter, which builds one ItemView
 * per item with a 42 dp icon above its name. Clicks are handed to the caller through
 * onOnItemClickListener, where the position indexes the list last passed to setData.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * more edit input panel
 */
public class InputPanelMore extends LinearLayout {
	
	
	private GridView list;
	
	public InputPanelMore(Context context) {
		super(context);
		initView();
	}
	
	public InputPanelMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Builds the grid in code rather than from a layout. It sets 26 dp vertical spacing, 5 dp top
	 * padding and 52 dp bottom padding.
	 */
	private void initView() {
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(params);

		list = new GridView(getContext());
		list.setNumColumns(4);
		list.setVerticalSpacing(ActivityUtils.dip2px(getContext(),26));
		list.setGravity(Gravity.CENTER_HORIZONTAL);
		list.setPadding(0,  ActivityUtils.dip2px(getContext(),5), 0,  ActivityUtils.dip2px(getContext(),52));
		this.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adapter = new InputPanelMoreAdapter(getContext());
		list.setAdapter(adapter);
	}
	
	/**
	 * The list is copied into the adapter, so later changes to the caller's list have no effect
	 * until setData is called again. A null list throws from addAll.
	 */
	public void setData(ArrayList<ItemData> data) {
		adapter.setData(data);
	}
	
	public void onOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}
	
	
	private static class InputPanelMoreAdapter extends BaseAdapter {
		
		private ArrayList<ItemData> items = new ArrayList<ItemData>();
		private Context context;
		
		public InputPanelMoreAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ItemData getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// ItemData does not override hashCode, so each item's ID is its object identity hash.
			return items.get(position).hashCode();
		}

		@Override
		public ItemView getView(int position, View convertView, ViewGroup parent) {
			ItemView view;
			
			// A recycled view is cast back to ItemView. This holds because this adapter is the
			// only one that creates the grid's cells.
			if (null == convertView) {
				view = new ItemView(context);
			} else {
				view = (ItemView) convertView;
			}
			
			view.setData(getItem(position));
			
			return view;
		}

		public void setData(ArrayList<ItemData> data) {
			items.clear();
			items.addAll(data);
			InputPanelMoreAdapter.this.notifyDataSetChanged();
		}
		
		
		
	}
	
	private static class ItemView extends LinearLayout {
		private ImageView icon;
		private TextView name;
		
		
		
		public ItemView(Context context) {
			super(context);
			initView();
		}
		
		private void initView() {
			
			this.setOrientation(LinearLayout.VERTICAL);
			icon = new ImageView(getContext());
			LayoutParams params = new LayoutParams(ActivityUtils.dip2px(getContext(),42), ActivityUtils.dip2px(getContext(),42));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			icon.setLayoutParams(params);
			name = new TextView(getContext());
			name.setTextColor(getContext().getResources().getColor(R.color.chat2_text));
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, ActivityUtils.dip2px(getContext(),9), 0, 0);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			name.setLayoutParams(params);
			this.addView(icon);
			this.addView(name);
			
		}
		
		void setIcon(int iconRes) {
			icon.setImageResource(iconRes);
		}
		
		void setName(String nameStr) {
			name.setText(nameStr);
		}
		
		/**
		 * Only the name and icon are shown. The id and disable flag are carried for the caller to
		 * read through the getters.
		 */
		public void setData(ItemData data) {
			setName(data.name);
			setIcon(data.iconRes);
		}
	}
	
	public static class ItemData{
		String id;
		String name;
		int iconRes;

		boolean disable;

		public ItemData(String id, String name, int iconRes, boolean disable) {
			this.id = id;
			this.name = name;
			this.iconRes = iconRes;
			this.disable = disable;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getIconRes() {
			return iconRes;
		}

		public boolean isDisable() {
			return disable;
		}
	}
	
	/**
	 * This field has no initializer, so the adapter that initView assigns during construction is
	 * not overwritten.
	 */
	InputPanelMoreAdapter adapter;
}
