/*
 * Shows up to six category models in a fixed header of six text cells, three per row. The second
 * row appears only when there are more than three models. Cell widths are set once at construction
 * from the display width. updateUi then binds models to cells in order and hides the unused cells.
 * Clicks on a bound cell pass the view and its model to the registered IOnItemClickListener.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.model.CatAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class CatHeaderItemLayout extends FrameLayout {

    private View mBottomLayout;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;
    private TextView mText5;
    private TextView mText6;
    private List<TextView> mTextViews = new ArrayList<>();
    private List<CatAdapterModel> mModelList;

    private IOnItemClickListener onItemClickListener;

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the model setData attached, so the listener receives the same object held
            // in the stored list.
            CatAdapterModel model = (CatAdapterModel) view.getTag();
            if (onItemClickListener != null && model != null) {
                onItemClickListener.onClick(view, model);
            }
        }
    };

    public CatHeaderItemLayout(Context context) {
        super(context);
        init();
    }

    public CatHeaderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CatHeaderItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cat_header, this);
        mBottomLayout = findViewById(R.id.bottomLayout);
        mText1 = (TextView) findViewById(R.id.tv_name1);
        mText2 = (TextView) findViewById(R.id.tv_name2);
        mText3 = (TextView) findViewById(R.id.tv_name3);
        mText4 = (TextView) findViewById(R.id.tv_name4);
        mText5 = (TextView) findViewById(R.id.tv_name5);
        mText6 = (TextView) findViewById(R.id.tv_name6);

        // Adding the cells in this order maps list index i to tv_name(i+1), which updateUi relies
        // on when pairing models with cells.
        mTextViews.add(mText1);
        mTextViews.add(mText2);
        mTextViews.add(mText3);
        mTextViews.add(mText4);
        mTextViews.add(mText5);
        mTextViews.add(mText6);

        int horizontalSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin);
        // Same three-column split as the brand grid, but taken from the full display width: with a
        // 1080 px display and a 30 px margin, each cell is (1080 - 120) / 3 = 320 px.
        int width = (AndroidUtils.getDisplayWidth() - horizontalSpace * (3 + 1)) / 3;
        int childBottomMargin = AndroidUtils.dip2px(getContext(), 15);
        for (TextView view : mTextViews) {
            // The cast assumes each cell's parent in layout_cat_header is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;

            layoutParams.leftMargin = horizontalSpace;
            layoutParams.bottomMargin = childBottomMargin;
            view.setLayoutParams(layoutParams);
        }


    }

    public void updateUi(List<CatAdapterModel> modelList) {
        mModelList = modelList;
        // A null list is stored, but the cells keep showing whatever they showed before.
        if (mModelList == null) {
            return;
        }
        int childCount = mTextViews.size();
        int modelSize = mModelList.size();
        // Four or more models need the second row; three or fewer hide it.
        mBottomLayout.setVisibility(modelSize > 3 ? VISIBLE : GONE);
        for (int i = 0; i < childCount; i++) {
            TextView child = mTextViews.get(i);
            // With four models, cells 0 to 3 are bound and cells 4 and 5 become INVISIBLE, so they
            // keep their space in the row. Models past the sixth are never shown.
            if (i < modelSize) {
                setData(child, mModelList.get(i));
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 将除第一项外的所有选项设置为未选中状态
     */
    public void setSelectedAllItem() {

        // Works on the list stored by updateUi, so it does nothing until a list with more than one
        // model has been bound. Only the model flags change; the cells keep their drawn selected
        // state until updateUi binds them again.
        if (mModelList != null && mModelList.size() > 1) {
            CatAdapterModel model;
            for (int i = 1; i < mModelList.size(); i++) {
                model = mModelList.get(i);
                //取消已经选取的搜索选项
                if (model.selected) {
                    CombHelper.getInstance().removeCatTemModel(model);
                }
                model.selected = false;
            }
        }
    }

    private void setData(TextView textView, CatAdapterModel model) {
        textView.setText(model.name);
        textView.setSelected(model.selected);
        textView.setTag(model);
        textView.setOnClickListener(itemClickListener);

    }

    public void setIOnItemClickListener(IOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface IOnItemClickListener {
        void onClick(View view, CatAdapterModel model);
    }
}
