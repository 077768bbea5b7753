/*
 * A clickable row showing a header image, a title, a subtitle and a selection icon, each set
 * through the ChooseView XML attributes. The constructors chain into one that reads the
 * attributes, inflates the row, applies the values and installs a click handler, in that order,
 * because setView needs both the values and the views. setStatus later overrides the text colors
 * and icon to show a selected or unselected state. Clicks anywhere on the row go to the registered
 * ChooseViewListener.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsalia.hhcws.R;

public class ChooseView extends RelativeLayout {

    private Context mContext;
    private String title;
    private String subTitle;
    private int titleColor;
    private int subTitleColor;
    private Drawable headerDrawable;
    private Drawable selectDrawable;
    private ImageView ivHeader;
    private ImageView ivSelect;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ChooseViewListener mChooseViewListener;

    public ChooseView(Context context) {
        this(context, null);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initCustomAttrs(attrs);
        initView();
        setView();
        initListener();
    }

    private void initView() {
        // Inflated with no parent, so the layout root's own layout attributes are dropped and it
        // is added with this container's default layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_view, null);
        ivHeader = view.findViewById(R.id.iv_header);
        ivSelect = view.findViewById(R.id.iv_select);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_subtitle);
        addView(view);
    }

    private void initCustomAttrs(AttributeSet attrs) {
        // Without attributes, as with the one-argument constructor, the titles stay null and both
        // colors stay 0, which is fully transparent.
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                // Any exception leaves the remaining fields at their defaults, and recycle() still
                // runs.
                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChooseView);
                title = typedArray.getString(R.styleable.ChooseView_cv_title);
                subTitle = typedArray.getString(R.styleable.ChooseView_cv_sub_title);
                // Color attributes that are not set fall back to black.
                titleColor = typedArray.getColor(R.styleable.ChooseView_cv_title_color, Color.BLACK);
                subTitleColor = typedArray.getColor(R.styleable.ChooseView_cv_sub_title_color, Color.BLACK);
                headerDrawable = typedArray.getDrawable(R.styleable.ChooseView_cv_header);
                selectDrawable = typedArray.getDrawable(R.styleable.ChooseView_cv_select);
            } catch (Exception e) {
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    private void setView() {
        ivHeader.setImageDrawable(headerDrawable);
        ivSelect.setImageDrawable(selectDrawable);
        // A missing string attribute reads as null and shows as empty text; a missing drawable
        // clears the image.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvSubTitle.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
        tvTitle.setTextColor(titleColor);
        tvSubTitle.setTextColor(subTitleColor);
    }

    private void initListener() {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setChooseViewListener to have been called before the first click, since
                // the listener is invoked unconditionally.
                mChooseViewListener.chooseView();
            }
        });
    }

    public void setStatus(boolean isSelect) {
        // The selected state uses app_main_color and icon_circle_checked, the unselected state
        // black and icon_unpick. Either way, the first call replaces the XML-defined colors and
        // select drawable.
        tvSubTitle.setTextColor(isSelect ? ContextCompat.getColor(mContext, R.color.app_main_color) : ContextCompat.getColor(mContext, R.color.black));
        tvTitle.setTextColor(isSelect ? ContextCompat.getColor(mContext, R.color.app_main_color) : ContextCompat.getColor(mContext, R.color.black));
        ivSelect.setImageDrawable(isSelect ? ContextCompat.getDrawable(mContext, R.mipmap.icon_circle_checked) : ContextCompat.getDrawable(mContext, R.mipmap.icon_unpick));
    }

    public void setChooseViewListener(ChooseViewListener chooseViewListener) {
        this.mChooseViewListener = chooseViewListener;
    }

    public interface ChooseViewListener {
        void chooseView();
    }

}
