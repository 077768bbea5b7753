/*
 * Renders a table of strings, with the first row as a header, inside a horizontally scrolling view
 * whose width is capped at the display width minus dip2px(28.5). setSizeArray copies rows into a
 * rectangular array sized by the first row. updateUI then adds one TextView per cell to an inner
 * GridLayout through addItem, which measures each cell and records the widest one per column in
 * textWidth. resizeTextView finally gives every cell in a column that widest width so the columns
 * line up. textWidth and items are rebuilt by each convert and must exist before addItem and
 * resizeTextView run.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SizeBubbleTableView extends HorizontalScrollView
{
    /**
     * Single-method callback receiving one value of type T.
     */
    public interface ICreateSizeTableCallBack<T>
    {
        void call(T t);
    }
    /**
     * Largest measured cell width per column, in pixels, filled in by addItem.
     */
    private int[] textWidth;

    /**
     * Cell views indexed [row][column], kept so resizeTextView can reach them once all are added.
     */
    private TextView items[][];

    private GridLayout mGridLayout;

    public SizeBubbleTableView(Context context)
    {
        super(context);
        init();
    }

    public SizeBubbleTableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    private void init(){

        setHorizontalScrollBarEnabled(false);
        // Wrap-content in both directions lets the grid grow wider than this view, which is what
        // gives it room to scroll horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        mGridLayout = new GridLayout(getContext());

        addView(mGridLayout,layoutParams);
    }

    //数据转换
    public void setSizeArray(ArrayList<ArrayList<String>> sizeArray){
        // Null or empty input returns without touching the table.
        if(sizeArray == null || sizeArray.isEmpty())
        {
            return;
        }
        convert(sizeArray);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Log.d("SizeBubbleTableView","measure width = "+ MeasureSpec.getSize(widthMeasureSpec));
        int visibleWidth = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(),28.5f);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Only narrows the spec. For example, a 1080 spec on a display where the cap works out to
        // 1000 is measured at 1000 with the same mode. A spec at or under the cap, including a
        // zero-sized one, passes through unchanged.
        if(width > visibleWidth){
            super.onMeasure(MeasureSpec.makeMeasureSpec(visibleWidth,mode),heightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    private void convert(ArrayList<ArrayList<String>> sizeArray){
        int rows = sizeArray.size();
        // The first row fixes the column count. Longer rows are cut to it, shorter ones are padded
        // with empty strings, and null or empty entries become "".
        int columns = sizeArray.get(0).size();
        String text[][] = new String[rows][columns];
        for(int i = 0;i < rows;i++){
            ArrayList<String> sizeMesures = sizeArray.get(i);
            for(int j = 0;j < columns;j ++){

                if(j <= sizeMesures.size() -1) {
                    text[i][j] = TextUtils.isEmpty(sizeMesures.get(j)) ? "" : sizeMesures.get(j);
                }else{
                    text[i][j] = "";
                }
            }
        }

        // Fresh arrays on each conversion, so column widths start from zero for this data.
        textWidth = new int[columns];
        items = new TextView[rows][columns];

        updateUI(text);

    }

    /**
     * update UI
     * @param text
     */
    private void updateUI(String[][] text){
        int columns = text[0].length;
        mGridLayout.setColumnCount(columns);
        mGridLayout.setRowCount(text.length);
        for(int i = 0;i < text.length;i++) {
            for (int j = 0; j < text[i].length; j++) {
                addItem(i,j,text[i][j]);
            }
        }

        // Must follow the add loop, because a column's width is final only once every cell in that
        // column has been measured.
        resizeTextView();

        System.out.println("气泡控件渲染完毕");
    }

    /**
     * resize textView Width
     */
    private void resizeTextView(){
        if(items == null){
            return;
        }

        for(int i = 0;i < items.length;i++){
            for(int j = 0;j < items[i].length;j ++){
                TextView textView = items[i][j];
                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.width = textWidth[j];
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * add item
     * @param row
     * @param column
     * @param text
     */
    private void addItem(final int row ,final int column,String text){
        int itemPadding = AndroidUtils.dip2px(getContext(),6);
        int p_right_top = AndroidUtils.dip2px(getContext(),2.5f);
        int p_right_bottom = AndroidUtils.dip2px(getContext(),1.5f);

        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setPadding(itemPadding,p_right_top,itemPadding,p_right_top);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Header row: grey 8.5 text on bg_line_under in the first column and bg_line_under_left in
        // the others.
        if(row == 0){
            if(column == 0){
                textView.setBackgroundResource(R.drawable.bg_line_under);
            }else {
                textView.setBackgroundResource(R.drawable.bg_line_under_left);
            }
            textView.setPadding(itemPadding,p_right_top,itemPadding,p_right_top);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(8.5f);
        }else{
            // Body rows: white 10 text, with bg_line_left on every column except the first, which
            // gets no background.
            if(column != 0){
                textView.setBackgroundResource(R.drawable.bg_line_left);
            }
            textView.setPadding(itemPadding,p_right_bottom,itemPadding,p_right_bottom);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(10f);
        }

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.setGravity(Gravity.CENTER);

        // Passing 0 for both specs measures unspecified, giving the natural width with the padding
        // and text size already set above. For example, a 60 px header and 40 px body cells leave
        // that column's textWidth at 60.
        textView.measure(0, 0);
        textWidth[column] = Math.max(textView.getMeasuredWidth(),textWidth[column]);
        mGridLayout.addView(textView,params);

        items[row][column] = textView;

    }

    /**
     * Sample data: a header of seven labels and ten rows each holding "32" to "38", giving an 11
     * by 7 table.
     */
    public static ArrayList<ArrayList<String>> test(){
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        ArrayList<String> sType = new ArrayList<>();
        sType.addAll(Arrays.asList("尺码","腰围","胸围","脚长","臀宽","衣长","袖长"));
        data.add(sType);

        for(int i = 0;i < 10;i++){
           ArrayList<String> s = new ArrayList<>();
            for(int j = 0;j< sType.size();j++){
                s.add(String.valueOf(j+32));
            }
            data.add(s);
        }

        return data;
    }
}
