/*
 * A voice input panel for a press-to-talk control. Pressing down starts an icon animation, shows
 * the translating hint and notifies the listener. Releasing or cancelling the touch stops the
 * animation and restores the default hint. The inner RecordePlay runnable drives the animation by
 * reposting itself on the icon view. showErrorView and resizeView switch the panel between its
 * error state and its ready state. Restart, clean and send clicks only forward to the
 * VoiceInputListener, and the host decides what they do.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vchat2.R;

import java.util.ArrayList;

/**
 * Voice input panel
 */
public class InputPanelVoice extends RelativeLayout implements View.OnClickListener{
	
	private Button restartBtn;
	private ImageView inputIcon;
	private TextView pressToTalk;
	private TextView tips;
	private Button cleanBtn;
	private Button sendBtn;
	private VoiceInputListener listener;
	
	private RecordePlay recordePlay;

	public interface VoiceInputListener {
		void onReInitClick();
		void onStop();
		void onStart();
		void onSendClick();
		void onCleanClick();
	}


	/**
	 * Send and clean are shown together for a non-empty text and hidden together for null or empty
	 * text.
	 */
	public void notifyTextChange(String text){
		if (!TextUtils.isEmpty(text)){
			sendBtn.setVisibility(View.VISIBLE);
			cleanBtn.setVisibility(View.VISIBLE);
		}else{
			sendBtn.setVisibility(View.GONE);
			cleanBtn.setVisibility(View.GONE);
		}
	}

	public void setListener(VoiceInputListener listener) {
		this.listener = listener;
	}

	public InputPanelVoice(Context context) {
		super(context);
		initView();
	}
	public InputPanelVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	
	private void initView() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		inflate(getContext(), R.layout.chat2_voice_input, this);
		
		if (restartBtn == null) {
			restartBtn = (Button) findViewById(R.id.voice_input_restart);
			restartBtn.setOnClickListener(this);
		}
		
		if (sendBtn == null) {
			sendBtn = (Button) findViewById(R.id.voice_input_send);
			sendBtn.setOnClickListener(this);
		}
		
		if (pressToTalk == null) {
			pressToTalk = (TextView) findViewById(R.id.voice_input_press_to_talk);
			// ACTION_DOWN starts recording, and both ACTION_UP and ACTION_CANCEL stop it.
			// stopRecord relies on a prior ACTION_DOWN having created recordePlay.
			pressToTalk.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						startRecord();
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						stopRecord();
					}
					// The press is also passed to the view's own handler, so pressed states still
					// apply. ACTION_CANCEL also stops recording.
					return pressToTalk.onTouchEvent(event);
				}
			});
		}
		
		if (cleanBtn == null) {
			cleanBtn = (Button) findViewById(R.id.clean_button);
			cleanBtn.setOnClickListener(this);
		}
		
		if (tips == null) {
			tips = (TextView) findViewById(R.id.voice_input_tips_text);
		}
		
		if (inputIcon == null) {
			inputIcon = (ImageView) findViewById(R.id.voice_input_icon); 
		}
		
	}
	
	/**
	 * Stopping resets the icon to the first frame before the listener's onStop runs.
	 */
	private void stopRecord() {
		
		recordePlay.stop();
		tips.setText(R.string.voice_input_defalut);
		if (listener != null) {
			listener.onStop();
		}
	}
	
	/**
	 * The animator is created on the first press and reused afterwards. Its drawables are loaded
	 * only once.
	 */
	private void startRecord() {
		if (recordePlay == null) {
			recordePlay = new RecordePlay();
		}
		recordePlay.play();
		tips.setText(R.string.voice_input_translating);
		if (listener != null) {
			listener.onStart();
		}
	}

	/**
	 * Runs on the icon view's message queue. Each run shows the next of four frames and reposts
	 * itself 300 ms later until stop is set.
	 */
	private class RecordePlay implements Runnable {
		
		private ArrayList<Drawable> iconDrawable;
		
		boolean stop = false;
		int current = 0;
		
		private void initDrawable() {
			iconDrawable = new ArrayList<Drawable>();
			iconDrawable.add(getContext().getResources().getDrawable(R.drawable.voice_input0));
			iconDrawable.add(getContext().getResources().getDrawable(R.drawable.voice_input1));
			iconDrawable.add(getContext().getResources().getDrawable(R.drawable.voice_input2));
			iconDrawable.add(getContext().getResources().getDrawable(R.drawable.voice_input3));
		}
		
		
		@Override
		public void run() {
			// The frame cycles by modulo. For example, current = 5 shows frame 1, and current
			// keeps counting up across plays.
			inputIcon.setImageDrawable(iconDrawable.get(current % 4));
			current ++;
			if (!stop) {
				inputIcon.postDelayed(this, 300);
			}
		}
		
		void play() {
			if (iconDrawable == null) {
				initDrawable();
			}
			stop = false;
			// The first frame is posted at once, with no 300 ms wait.
			inputIcon.post(this);
		}
		
		/**
		 * Setting the flag and removing pending callbacks both stop reposting, whether or not a
		 * run is already queued.
		 */
		void stop() {
			stop = true;
			inputIcon.removeCallbacks(this);
			inputIcon.setImageDrawable(iconDrawable.get(0));
		}
		
	}

	/**
	 * An init failure shows the init-error text. Otherwise, a msg containing "20001" shows the
	 * input-error text and any other msg shows the no-input text, so msg must be non-null in that
	 * case. In either case the restart button replaces the press-to-talk control.
	 */
	public void showErrorView(String msg, boolean isInitFailed) {
		inputIcon.setImageResource(R.drawable.voice_input_error);
		if (isInitFailed) {
			tips.setText(R.string.voice_init_error);
		} else {

			if (msg.contains("20001")){
				tips.setText(R.string.voice_input_error);
			}else{
				tips.setText(R.string.voice_no_input);
			}

		}
		sendBtn.setVisibility(View.GONE);
		pressToTalk.setVisibility(View.GONE);
		sendBtn.setVisibility(View.GONE);
		restartBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * Restores the ready state that showErrorView replaced, showing press-to-talk again and hiding
	 * restart and send.
	 */
	public void resizeView() {
		inputIcon.setImageResource(R.drawable.voice_input0);
		tips.setText(R.string.voice_input_defalut);
		sendBtn.setVisibility(View.GONE);
		pressToTalk.setVisibility(View.VISIBLE);
		sendBtn.setVisibility(View.GONE);
		restartBtn.setVisibility(View.GONE);
	}


	/**
	 * Clicks are ignored while no listener is set.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.voice_input_restart) {
			if (listener != null){
				listener.onReInitClick();
			}
			
		}else if (id == R.id.clean_button) {
			
			if (listener != null){
				listener.onCleanClick();
			}
		}else if (id == R.id.voice_input_send) {
			if (listener != null){
				listener.onSendClick();
			}
		}
		
	}

}
