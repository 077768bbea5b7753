/*
 * Failure page that inflates its layout into itself, shows a hint text and a refresh button, and
 * forwards refresh clicks to a listener. The click handler is installed once, at inflation, and
 * reads the listener field only when clicked. The listener can therefore be set or replaced at any
 * time, and clicks made while none is set do nothing.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.ui.R;

/************************************************************************************
 * 
 * <p/> Description: 请求失败空页面
 * 
 ************************************************************************************
 */
public class LoadFailView extends LinearLayout {

	/**
	 * 空页面文字提示
	 */
	private TextView tvText;
	/**
	 * 刷新按钮
	 */
	private View refreshBtn;
	/**
	 * 刷新监听器
	 */
	private OnRefreshListener listener;

	public LoadFailView(Context context) {
		super(context);
		initView(context);
	}

	public LoadFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.load_fail_view_layout, this);
		tvText = (TextView) findViewById(R.id.fail_view_text);
		refreshBtn = findViewById(R.id.fail_view_refresh_btn);
		refreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onRefresh();
				}
			}
		});
	}

	/**
	 * 显示刷新按钮，在调用之前应该调用setOnRefreshListener()方法来设置刷新事件
	 */
	public void showRrefreshBtn() {
		if (null != refreshBtn) {
			// Only changes visibility; the button's starting visibility comes from the layout.
			refreshBtn.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置刷新按钮的监听器
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新按钮点击回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 设置提示文字
	 */
	public void setTvText(String text) {
		// Unlike the empty view's setter, any value is applied here, including an empty string.
		tvText.setText(text);
	}

}
