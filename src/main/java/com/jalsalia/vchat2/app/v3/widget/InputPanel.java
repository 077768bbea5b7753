/*
 * A chat input bar that switches between text, voice, emoji and "more" input modes and sizes its
 * text area to fit the controls on the right. currentInputType holds the active mode. Clicks pass
 * it through adjustInput and then to the InputPanelListener, while keyboard show/hide events from
 * KeyboardChangeListener reset it to text. switchExtView fills the extra container below the bar
 * with the host's view and closes it again. Any text change or mode change recomputes the send
 * button and the right-side area's visibility, which in turn sets the center container's width
 * from the screen width.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsalia.csc.chat2.util.ThreadManager;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.utils.ActivityUtils;
import com.jalsalia.vchat2.utils.KeyboardChangeListener;
import com.jalsalia.vchat2.utils.LogUtils;

/**
 * Input panel
 */
public class InputPanel extends LinearLayout implements android.view.View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

	
	private static final String TAG = "InputPanel";
	
	private LinearLayout extContainer;
	private View extView;
	/**
	 * Starts as INPUT_METHOD_CLOSE (-1). It only takes the INPUT_METHOD_* values, and
	 * updateInputStatus compares it against their literal numbers.
	 */
	private int currentInputType = -1;
	private ImageView voiceSwitchIcon;
	private ImageView emojiIcon;
	private ImageView moreIcon;
	private EditText editText;
	private View panelEvaluation;
	private View switchVoiceContainer;
	private FrameLayout centerContainer;
	private LinearLayout root;
	private Button sendButton;
	private View rightContent;
	
	private String defaultPlaceHoder = "我想说";
	private boolean extPanelShow = false;

	/**
	 * Screen width in pixels, read once in initView. Every width that adjustInputPanelWidth
	 * computes is derived from it.
	 */
	private int displayWidth;
	
	public static final int INPUT_METHOD_TEXT = 0;
	public static final int INPUT_METHOD_VOICE = 1;
	public static final int INPUT_METHOD_EMOJI = 2;
	public static final int INPUT_METHOD_MORE = 4;
	public static final int INPUT_METHOD_CLOSE = -1;
	
	/**
	 * The "more" button option last passed to setConfig: 0 hides it, 1 shows it enabled, 2 shows
	 * it disabled. It stays 0 until setConfig runs, so before that the right side appears only
	 * while the send button is shown.
	 */
	private int moreBtnShowOpt;

	/**
	 * Latest keyboard state from onKeyboardChange. switchExtView uses it to decide whether the
	 * keyboard must be hidden before the extra panel appears.
	 */
	private boolean isShowKeyBoard;

	KeyboardChangeListener keyboardChangeListener;

	/**
	 * The right-side area is kept visible whenever the send button shows. Otherwise it is visible
	 * only when the stored "more" option is nonzero. The send button never shows in voice mode,
	 * even if the field has text.
	 */
	private void showSendButton(final boolean  show) {
		boolean showMoreButton = true;
		 if ((show && currentInputType != INPUT_METHOD_VOICE)) {
			 sendButton.setVisibility(View.VISIBLE);
			 // the send button lives in the right content, so it stays shown
			 showMoreButtonWitchConfig(moreBtnShowOpt);
		} else {
			sendButton.setVisibility(View.GONE);
			showMoreButton = showMoreButtonWitchConfig(moreBtnShowOpt);
		}

        adjustInputPanelWidth(showMoreButton);
	}
	
	/**
	 * Runs from both constructors. The null guards mean each child view is looked up and wired
	 * only once.
	 */
	private void initView() {
		View.inflate(getContext(), R.layout.input_panel, this);
		if (null == moreIcon) {
			moreIcon = (ImageView) findViewById(R.id.chat_panel_more);
			moreIcon.setOnClickListener(this);
		}
		
		if (null == voiceSwitchIcon) {
			voiceSwitchIcon = (ImageView) findViewById(R.id.chat_panel_switch_voice);
			voiceSwitchIcon.setOnClickListener(this);
		}
		
		if (null == emojiIcon) {
			emojiIcon = (ImageView) findViewById(R.id.chat_panel_emoji_switch);
			emojiIcon.setOnClickListener(this);
		}
		
		if (switchVoiceContainer == null) {
			switchVoiceContainer = findViewById(R.id.chat_panel_switch_voice_container);
		}
		
		if (centerContainer == null) {
			centerContainer = ((FrameLayout) findViewById(R.id.chat_panel_center_container));
			// This cast requires the panel's Context to be an Activity. The KeyboardChangeListener
			// and hideInput make the same cast.
			displayWidth = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getWidth();
		}
		
		if (null == editText) {
			editText = (EditText) findViewById(R.id.edit_text);
			editText.setHint(defaultPlaceHoder);
			// Every edit, including the clearing done after send, re-evaluates the send button and
			// then forwards the change to the listener if one is set.
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s != null && s.length() > 0) {
						showSendButton(true);
					} else {
						showSendButton(false);
					}
					
					if (listener != null){
						listener.onTextChange(s, start, before, count);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

		if (root == null) {
			root = (LinearLayout) findViewById(R.id.chat_panel_root);
		}

		if (sendButton == null) {
			sendButton = (Button) findViewById(R.id.chat_panel_send_btn);
			sendButton.setOnClickListener(this);
		}
		
		if(extContainer == null) {
			extContainer = (LinearLayout) findViewById(R.id.panel_extra_container);
		}

		if (panelEvaluation == null) {
			panelEvaluation = findViewById(R.id.chat_panel_evaluate);
			panelEvaluation.setOnClickListener(this);
		}


		if (rightContent == null) {
			rightContent = findViewById(R.id.chat_panel_right);
		}

		keyboardChangeListener = new KeyboardChangeListener((Activity) getContext());
		keyboardChangeListener.setKeyBoardListener(this);

        // The panel starts with the right-side area hidden and the text area widened to match.
        adjustInputPanelWidth(false);
	}

    /**
     * The right area is 48 dp wide and the fallback margin is 10 dp. For example, if 48 dp is 144
     * px and 10 dp is 30 px on a 1080 px screen, showing the right area gives a width of 1080 -
     * 288 = 792 and a right margin of 144. Hiding it gives 1080 - 144 - 30 = 906 and a margin of
     * 30.
     */
    private void adjustInputPanelWidth(boolean showRight){
        int rightWidth = ActivityUtils.dip2px(getContext(),48);
        int rightMargin = ActivityUtils.dip2px(getContext(),10);
        FrameLayout.LayoutParams lp2  = (FrameLayout.LayoutParams) centerContainer.getLayoutParams();
        int centerContainerWith  = displayWidth - rightWidth*2;
        if(!showRight){
            centerContainerWith = displayWidth- rightWidth-rightMargin;
            rightContent.setVisibility(GONE);
            lp2.rightMargin =  rightMargin;
        }else{
            rightContent.setVisibility(VISIBLE);
            lp2.rightMargin =  rightWidth;
        }
        lp2.width = centerContainerWith;
        centerContainer.requestLayout();
    }

	public InputPanel(Context context) {
		super(context);
		initView();
	}
	public InputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * onPanelSwitch gets the mode after toggling. Its return value matters only for the "more"
	 * button, where false cancels the switch.
	 */
	public interface InputPanelListener {
		boolean onPanelSwitch(int currentInputType);
		void onTextChange(CharSequence s, int start, int before, int count);
		void onSendClick(String text);
		void onPanelEvaluateClick();
	}
	
	private InputPanelListener listener;
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chat_panel_more) {
			if(listener != null) {
				// The previous mode is saved so that it can be restored if the listener refuses
				// the "more" panel. In that case the icons are not refreshed.
				int tempType = currentInputType;
				adjustInput(INPUT_METHOD_MORE);

				if(listener.onPanelSwitch(currentInputType)){
					updateInputStatus();
				}else{
					adjustInput(tempType);
				}
			}
		} else if (id == R.id.chat_panel_switch_voice) {
			if(listener != null) {
				// For voice and emoji, the icons update before the listener is told, and the
				// listener's return value is ignored.
				adjustInput(INPUT_METHOD_VOICE);
				updateInputStatus();
				listener.onPanelSwitch(currentInputType);
			}
		} else if (id == R.id.chat_panel_emoji_switch) {
			if(listener != null) {
				adjustInput(INPUT_METHOD_EMOJI);
				updateInputStatus();
				listener.onPanelSwitch(currentInputType);
			}
		} else if (id == R.id.chat_panel_send_btn) {
			if(listener != null) {
				// The text is trimmed before it is sent. clearText then fires the text watcher,
				// which hides the send button again.
				listener.onSendClick(editText.getText().toString().trim());
				clearText();
			}
		} else if (id == R.id.chat_panel_evaluate) {
			if(listener != null) {
				listener.onPanelEvaluateClick();
			}
		}
	}


	/**
	 * Tapping the button of the active mode toggles back to text. For example, tapping emoji while
	 * in EMOJI (2) sets TEXT (0), and tapping it again sets EMOJI.
	 */
	private void adjustInput(int type) {
		if(currentInputType != type) {
			currentInputType = type;
		} else {
			currentInputType = INPUT_METHOD_TEXT;
		}
	}

	public void setListener(InputPanelListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the first Runnable is used; any further ones are ignored. It runs in the finally block,
	 * so it still runs if hiding the keyboard throws.
	 */
	public void hideInput(final Runnable... runnable) {
		ThreadManager.postDelayed(2, new Runnable() {
			@Override
			public void run() {
				try {
					InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					View focus = ((Activity)getContext()).getCurrentFocus();
					// The focused view's window token is preferred, with the edit text's token as
					// the fallback. If neither view has a token, the hide call is skipped.
					IBinder binder = focus != null && focus.getWindowToken() != null ?  focus.getWindowToken() : editText.getWindowToken();
					if(binder != null){
						inputMethodManager.hideSoftInputFromWindow(binder, 0);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
				    if(runnable != null && runnable.length > 0){
				        runnable[0].run();
                    }
                }
			}
		}, 50);
	}
	
	/**
	 * The soft keyboard is requested only if the input method manager is active and the edit text
	 * actually took focus.
	 */
	private void showInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager != null && inputManager.isActive() && editText.requestFocus()){
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
	}
	
	/**
	 * position is one of the INPUT_METHOD_* values. TEXT brings up the keyboard and closes the
	 * extra panel, CLOSE only closes it, and any other value shows the given view in the extra
	 * container.
	 */
	public void switchExtView(final View view, int position) {

		if(position == INPUT_METHOD_TEXT){
			showInput();
			switchExtPanel(false);
		} else if (position == INPUT_METHOD_CLOSE){
			switchExtPanel(false);
		} else {
			Runnable toShow = new Runnable() {
				@Override
				public void run() {
					// The container is emptied before the view is re-added, so showing the same
					// view twice leaves a single copy.
					if (extView == null || !extView.equals(view)) {
						extView = view;
					}
					switchExtPanel(true);
					extContainer.removeAllViews();
					extContainer.addView(extView);
				}
			};
			// While the keyboard is up, it is hidden first. hideInput itself waits 50 ms, and the
			// panel appears 300 ms later so the two do not overlap on screen.
			if (isShowKeyBoard) {
				hideInput();
				postDelayed(toShow, 300);
			} else {
				toShow.run();
			}
		}
	}

	/**
	 * When the keyboard opens, switchExtPanel(false) first resets the mode to CLOSE, and then it
	 * is set to TEXT (0) before the icons refresh. Hiding the keyboard changes nothing except the
	 * stored flag.
	 */
	@Override
	public void onKeyboardChange(boolean isShowKeyBoard, int keyboardHeight) {
		LogUtils.e("show keyboard:" + isShowKeyBoard);
		if (isShowKeyBoard) {
			switchExtPanel(false);
			currentInputType = 0;
			updateInputStatus();
		}
		this.isShowKeyBoard = isShowKeyBoard;
	}

	/**
	 * Only the active mode's button shows the alternate icon: the keyboard icon for voice or
	 * emoji, and the opened icon for "more". TEXT and CLOSE look the same, and any other value
	 * leaves the icons unchanged. The send button is always re-evaluated afterwards.
	 */
	private void updateInputStatus() {
		if(currentInputType == 0) {
			voiceSwitchIcon.setImageResource(R.drawable.chat_panel_voice);
			emojiIcon.setImageResource(R.drawable.chat_panel_emoji);
			moreIcon.setImageResource(R.drawable.chat_panel_more_closed);
		}
		if(currentInputType == 1) {
			voiceSwitchIcon.setImageResource(R.drawable.chat2_keyboard);
			emojiIcon.setImageResource(R.drawable.chat_panel_emoji);
			moreIcon.setImageResource(R.drawable.chat_panel_more_closed);
		}
		if(currentInputType == 2) {
			voiceSwitchIcon.setImageResource(R.drawable.chat_panel_voice);
			emojiIcon.setImageResource(R.drawable.chat2_keyboard);
			moreIcon.setImageResource(R.drawable.chat_panel_more_closed);
		}
		if(currentInputType == 4) {
			voiceSwitchIcon.setImageResource(R.drawable.chat_panel_voice);
			emojiIcon.setImageResource(R.drawable.chat_panel_emoji);
			moreIcon.setImageResource(R.drawable.chat_panel_opened);
		}
		if(currentInputType == -1) {
			voiceSwitchIcon.setImageResource(R.drawable.chat_panel_voice);
			emojiIcon.setImageResource(R.drawable.chat_panel_emoji);
			moreIcon.setImageResource(R.drawable.chat_panel_more_closed);
		}
		showSendButton(editText.getText().toString().trim().length() > 0);
	}

	/**
	 * Hiding the panel also resets the mode to CLOSE and refreshes the icons. Showing it does not
	 * change the mode.
	 */
	public void switchExtPanel(boolean show) {
		if(show) {
			extContainer.setVisibility(View.VISIBLE);
		} else {
			extContainer.setVisibility(View.GONE);
			currentInputType = -1;
			updateInputStatus();
		}
		extPanelShow = show;
	}
	
	/**
	 * Flips the panel from its last recorded state, as stored by switchExtPanel.
	 */
	public void toggleExtPanle() {
		switchExtPanel(!extPanelShow);		
	}
	
	public boolean showExtPanel() {
		return extPanelShow;
	}

	public void clearText() {
		editText.setText("");
	}

	public void setText(String text) {
		editText.setText(text);
	}
	

	public void appendText(String text) {
		editText.append(text);
	}
	
	public String getText() {
		return editText.getText().toString().trim();
	}
	
	/**
	 * Each button option uses 0 to hide it, 1 to show it enabled and 2 to show it disabled. The
	 * method finishes by closing the extra panel. A null text leaves the current field content
	 * unchanged.
	 */
	public void setConfig(String editTextPlaceHoder, int voiceBtnOpt, int emojiBtnOpt,
			int moreBtnOpt, String text) {
		this.defaultPlaceHoder = editTextPlaceHoder;
		showVoiceInputSwitchBtnWithConfig(voiceBtnOpt);
		boolean showMoreButton = showMoreButtonWitchConfig(moreBtnOpt);
		// This is stored after the call above, so later send-button updates reuse the same option.
		moreBtnShowOpt = moreBtnOpt;
		showEmojiButtonWithConfig(emojiBtnOpt);

        adjustInputPanelWidth(showMoreButton);
		
		switchExtPanel(false);
		if(text != null) {
			editText.setText(text);
		}
	}
	
	/**
	 * Option values other than 0, 1 and 2 leave the emoji button unchanged.
	 */
	private void showEmojiButtonWithConfig(int emojiBtnOpt) {
		if (emojiBtnOpt == 0) {
			emojiIcon.setVisibility(View.GONE);
		} else if (emojiBtnOpt == 1) {
			emojiIcon.setVisibility(View.VISIBLE);
			emojiIcon.setEnabled(true);
		} else if (emojiBtnOpt == 2) {
			emojiIcon.setVisibility(View.VISIBLE);
			emojiIcon.setEnabled(false);
		}
	}

	/**
	 * Returns true for any nonzero option. Visibility is set only for 0, 1 and 2. Option 2 also
	 * disables the send button, while every other value re-enables both buttons.
	 */
	private boolean showMoreButtonWitchConfig(int moreBtnOpt){
		boolean visible = false;
		if (moreBtnOpt == 0) {
			moreIcon.setVisibility(View.GONE);
		} else {
			if(moreBtnOpt == 1){
				moreIcon.setVisibility(View.VISIBLE);
			}
			visible = true;
		}

		if (moreBtnOpt == 2) {
			moreIcon.setVisibility(View.VISIBLE);
			moreIcon.setEnabled(false);
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
			moreIcon.setEnabled(true);
		}

		return visible;
	}
	
	/**
	 * This hides or shows the whole voice switch container, but enabling applies only to the icon
	 * inside it.
	 */
	private void showVoiceInputSwitchBtnWithConfig(int switchVoiceConfig) {
		if (switchVoiceConfig == 0) {
			switchVoiceContainer.setVisibility(View.GONE);
		} else if (switchVoiceConfig == 1) {
			switchVoiceContainer.setVisibility(View.VISIBLE);
			voiceSwitchIcon.setEnabled(true);
		} else if (switchVoiceConfig == 2) {
			switchVoiceContainer.setVisibility(View.VISIBLE);
			voiceSwitchIcon.setEnabled(false);
		}
	}

	public int getCurrentInputType() {
		return currentInputType;
	}
}
