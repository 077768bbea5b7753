/*
 * Shows a size chart as a grid of equal cells inside a horizontal scroller, with the first row
 * styled as a header. setSizeArray pads every row to the length of the longest one. It then adds
 * one TextView per cell in row order, letting GridLayout place them left to right and wrap at the
 * column count. These methods only add cells and never remove them.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 尺码表弹窗
 */
public class SizeTableView extends HorizontalScrollView {
    private GridLayout mGridLayout;
    private int mRow;

    public SizeTableView(Context context) {
        super(context);
        init();
    }

    public SizeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 禁止滚动条显示
        setHorizontalScrollBarEnabled(false);
        // The grid wraps its content, so a wide chart can be wider than the screen and scroll
        // sideways.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGridLayout = new GridLayout(getContext());
        mGridLayout.setBackgroundResource(R.drawable.size_table_bg);
        addView(mGridLayout, params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyLog.v("SizeTableView", "onSizeChanged  ---> " + w + "  " + h + "   " + oldw + "   " + oldh);
    }

    public void setSizeArray(ArrayList<ArrayList<String>> sizeArray) {
        // Null or empty input leaves the grid as it is.
        if (sizeArray == null || sizeArray.isEmpty()) {
            return;
        }

        convert(sizeArray);
    }

    private void convert(ArrayList<ArrayList<String>> sizeArray) {
        int max = 0;

        for (ArrayList<String> row : sizeArray) {
            if (max < row.size()) {
                max = row.size();
            }
        }

        // 填补一下
        fillBlank(sizeArray, max);
        updateUI(sizeArray);
    }

    /**
     * Pads the caller's lists in place, e.g. with max 7, a row of 5 items gets two empty strings
     * appended.
     */
    private void fillBlank(ArrayList<ArrayList<String>> sizeArray, int max) {
        for (ArrayList<String> row : sizeArray) {
            int delta = max - row.size();
            if (max > row.size()) {
                while (delta > 0) {
                    row.add("");
                    delta--;
                }
            }
        }
    }

    private void updateUI(ArrayList<ArrayList<String>> sizeArray) {
        // After padding every row has the same size, so the first row gives the column count.
        int column = sizeArray.get(0).size();
        mGridLayout.setColumnCount(column);
        mGridLayout.setRowCount(sizeArray.size());
        for (int i = 0; i < sizeArray.size(); i++) {
            ArrayList<String> list = sizeArray.get(i);
            for (int j = 0; j < list.size(); j++) {
                String str = list.get(j);
                addItem(i, j, str);
            }
        }
    }

    private void addItem(int row, int col, String content) {
        TextView textView = new TextView(getContext());
        textView.setText(content);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.c_333333));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // The row index decides only the header style; col is unused and position comes from the
        // order of addView calls.
        if (row == 0) {
            textView.getPaint().setFakeBoldText(true);
            textView.setBackgroundResource(R.drawable.share_size_table_title);
        } else {
            textView.setBackgroundResource(R.drawable.size_table_bg);
        }
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Every cell is 80 dp wide and 40 dp tall, so a 7-column chart is 560 dp wide.
        int width = AndroidUtils.dip2px(getContext(), 80);
        int height = width / 2;
        params.width = width;
        params.height = height;
        mGridLayout.addView(textView, params); // 按行摆放元素，向右排布

    }

    public interface ICreateSizeTableCallBack<T> {
        void call(T t);
    }

    /**
     * Sample chart: a 7-label header and ten rows each holding "32" to "38".
     */
    public static ArrayList<ArrayList<String>> test() {
        ArrayList<ArrayList<String>> data = new ArrayList<>();

        ArrayList<String> row = new ArrayList<>();
        row.addAll(Arrays.asList("尺码", "腰围", "胸围", "脚长", "臀宽", "衣长", "袖长"));
        data.add(row);

        int nLen = row.size();

        for (int i = 0; i < 10; i++) {
            row = new ArrayList<>();
            for (int j = 0; j < nLen; j++) {
                row.add(String.valueOf(j + 32));
            }
            data.add(row);
        }

        return data;
    }
}
