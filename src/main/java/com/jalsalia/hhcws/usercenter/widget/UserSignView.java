/*
 * One cell of a sign-in grid, showing the growth reward, the day number and a signed icon.
 * updateUI maps a sign's state onto the enabled, selected and icon states of the views. setSize
 * lets the grid set the cell's dimensions.
 */
package com.jalsalia.hhcws.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.SignDetail;

public class UserSignView extends FrameLayout {
    private View mMainView;



    public UserSignView(Context context) {
        super(context);
        init();
    }

    public UserSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private TextView mCornerText;
    private TextView mNumText;
    private ImageView mSignedIcon;

    private void init() {
        // Inflating with a null parent drops the layout's root layout_* attributes, so addView
        // gives the root FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_sigin_item, null);

        mMainView = view.findViewById(R.id.main);
        mCornerText = (TextView) view.findViewById(R.id.corner_text);
        mNumText = (TextView) view.findViewById(R.id.num_text);
        mSignedIcon = (ImageView) view.findViewById(R.id.ic_signed);

        addView(view);
    }

    /**
     * A null params object is created only to be overwritten, so the given w and h always win.
     */
    public void setSize(int w, int h) {
        View view = findViewById(R.id.main);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    /**
     * For number 3 the corner shows "3天". Signed days (1) are disabled and selected with the icon
     * shown. Unsigned days (0) are disabled, unselected and hidden. Any other value is enabled and
     * unselected.
     */
    public void updateUI(SignDetail.Sign sign) {
        mNumText.setText("+" + sign.grouth);
        mCornerText.setText(sign.number+"天");
        if (sign.isSigned == 1) {
            mMainView.setEnabled(false);
            mNumText.setEnabled(false);
            mCornerText.setEnabled(false);

            mMainView.setSelected(true);
            mNumText.setSelected(true);
            mCornerText.setSelected(true);
            mSignedIcon.setVisibility(View.VISIBLE);

        } else if (sign.isSigned == 0){
            mMainView.setSelected(false);
            mNumText.setSelected(false);
            mCornerText.setSelected(false);
            mMainView.setEnabled(false);
            mNumText.setEnabled(false);
            mCornerText.setEnabled(false);
            mSignedIcon.setVisibility(View.GONE);
        } else {
            mMainView.setEnabled(true);  mMainView.setSelected(false);
            mNumText.setEnabled(true);   mNumText.setSelected(false);
            mCornerText.setEnabled(true);  mCornerText.setSelected(false);
            mSignedIcon.setVisibility(View.GONE);
        }
    }
}
