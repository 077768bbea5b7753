/*
 * Draws a vertical tracking timeline on a canvas from the records supplied by a
 * NodeProgressAdapter. Each record gets a ring-and-dot node at the left, its wrapped content text
 * to the right and its time below that. onDraw lays the nodes out top to bottom and accumulates
 * the running y offset in mLineHeight, and onMeasure reads that same field to size the view, so
 * the height depends on a draw pass having run. The first record's node is green and later nodes
 * are gray, and no connector is drawn below the last record.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.LogisticsData;

import java.util.List;

public class LogisticsScheduleView extends View {
    private Paint paint;//画笔
    private Context context;
    /**
     * Running y coordinate where the timeline currently ends: set by the first node, grown by each
     * later node, and read by onMeasure for the view height.
     */
    private int mLineHeight;//线的总长度
    /**
     * Left margin of the node column and y of the first node centre, in raw pixels; both also
     * serve as spacing constants in the height arithmetic below.
     */
    private int left = 30;
    private int top = 30;
    /**
     * Width of the vertical connector bar; every node is centred at left + width / 2.
     */
    private float width;
    private float nodeRadius;//节点半径
    /**
     * Minimum vertical step per node, 50dp converted to pixels in init.
     */
    private int nodeInterval;//节点之间的间隔
    /**
     * Display size in pixels, captured once in init; dWidth sets the text wrap width at 75% of the
     * display.
     */
    private int dWidth;
    private int dHeight;

    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context here; 14dp is converted to pixels once.
     */
    float contentTextSize= dip2px(getContext(), 14);

    NodeProgressAdapter nodeProgressAdapter;

    public LogisticsScheduleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LogisticsScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public LogisticsScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor reads XML attributes: index 1 gives the connector width (default
        // 5px) and index 0 the node radius (default 10px); the other constructors leave both at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NodeProgressView);
        width = typedArray.getDimension(1, 5);
        nodeRadius = typedArray.getDimension(0, 10);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.green));
        paint.setAntiAlias(true); // 防锯齿
        // Every constructor sets the context field before calling init, so dip2px can use it.
        nodeInterval = dip2px(context, 50);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        dWidth = wm.getDefaultDisplay().getWidth();
        dHeight = wm.getDefaultDisplay().getHeight();
    }

    public void setNodeProgressAdapter(NodeProgressAdapter nodeProgressAdapter) {
        this.nodeProgressAdapter = nodeProgressAdapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no adapter or no records nothing is drawn and mLineHeight keeps its previous value.
        if (nodeProgressAdapter == null || nodeProgressAdapter.getCount() == 0) {
            return;
        }
        List<LogisticsData> logisticsDataList = nodeProgressAdapter.getData();
        for (int i = 0; i < nodeProgressAdapter.getCount(); i++) {
            // Text column x is twice the left margin plus the node diameter plus 10px, e.g. 30*2 +
            // 10*2 + 10 = 90 with the default radius.
            float startLeft=(left * 2 + nodeRadius * 2 + 10);
            if (i == 0) {
                Paint prop = new Paint();
                prop.setAntiAlias(true); // 防锯齿
                TextPaint textPaint=new TextPaint();
                textPaint.setColor(getResources().getColor(R.color.black));
                textPaint.setTextSize(contentTextSize);
                textPaint.setAntiAlias(true); // 防锯齿

                String topContent=logisticsDataList.get(i).content;
                // Content wraps at 75% of the display width with 1.25 line spacing; the layout
                // height drives both the time position and the next node's offset.
                StaticLayout staticLayout=new StaticLayout(topContent, textPaint, (int) (dWidth * 0.75), Layout.Alignment.ALIGN_NORMAL, 1.25f, 0.0f, true);
                canvas.save();
                // The first record's text starts at y 0, so it begins 30px above the node centre
                // at top.
                canvas.translate(startLeft, 0);
                staticLayout.draw(canvas);
                canvas.restore();


                prop.setColor(getResources().getColor(R.color.c_cccccc));
                prop.setTextSize(dip2px(getContext(),12));
                // The time baseline sits top + 10 = 40px below the text block, the same gap later
                // records use.
                canvas.drawText(logisticsDataList.get(i).time, startLeft, top + staticLayout.getHeight() + 10, prop);
                prop.setColor(getResources().getColor(R.color.green));
                // 画节点
                canvas.drawCircle(left + width / 2, top, nodeRadius + 2f, prop);
                // A filled dot of radius nodeRadius+2, then a 2px stroked ring of radius
                // nodeRadius+8 around the same centre.
                prop.setStyle(Paint.Style.STROKE);
                prop.setStrokeWidth(2f);
                canvas.drawCircle(left + width / 2, top, nodeRadius + 8f, prop);

                // The first step is at least nodeInterval: at 150px (50dp, density 3) with a 60px
                // text block, 30+60+30 = 120 < 150 so the line ends at 150; with a 120px block it
                // ends at 30+120+30 = 180.
                if ((top + staticLayout.getHeight() + left) < nodeInterval) {
                    mLineHeight = +nodeInterval;
                } else {
                    mLineHeight = +(top + staticLayout.getHeight() + top);
                }
                // 画线
                canvas.drawRect(this.left, top + nodeRadius * 2 - 2f, left + width - 2f, mLineHeight, paint);
            } else {
                // Each later node centre sits top + 10 = 40px below where the previous connector
                // ended.
                int nodeTop = mLineHeight + top + 10;
                // 右
                String content=logisticsDataList.get(i).content;
                TextPaint textPaint=new TextPaint();

                textPaint.setColor(getResources().getColor(R.color.black));
                textPaint.setTextSize(contentTextSize);
                textPaint.setAntiAlias(true); // 防锯齿
                StaticLayout staticLayout=new StaticLayout(content, textPaint, (int) (dWidth * 0.75), Layout.Alignment.ALIGN_NORMAL, 1.25f, 0.0f, true);

                canvas.save();
                // Shifted up by top so the text starts 30px above this node's centre, matching the
                // first record.
                canvas.translate(startLeft, nodeTop - top);
                staticLayout.draw(canvas);
                canvas.restore();

                String timeStr=logisticsDataList.get(i).time;
                textPaint.setColor(getResources().getColor(R.color.c_cccccc));
                textPaint.setTextSize(dip2px(getContext(),12));
                // Baseline is nodeTop + top + h - 20, which is 2*top - 20 = 40px below the bottom
                // of the text block drawn at nodeTop - top.
                canvas.drawText(timeStr, startLeft, nodeTop + top + staticLayout.getHeight() - 20, textPaint);

                // 左
                Paint prop = new Paint();
                prop.setColor(getResources().getColor(R.color.c_cccccc));
                // 画节点
                canvas.drawCircle(left + width / 2, nodeTop, nodeRadius + 2f, prop);
                prop.setStyle(Paint.Style.STROKE);
                prop.setAntiAlias(true); // 防锯齿
                prop.setStrokeWidth(2f);
                canvas.drawCircle(left + width / 2, nodeTop, nodeRadius + 8f, prop);

                // Later steps add nodeInterval or the text height plus 90px (top*3), using the
                // same threshold as the first node.
                if ((top + staticLayout.getHeight() + left) < nodeInterval) {
                    mLineHeight += nodeInterval;
                } else {
                    mLineHeight += (staticLayout.getHeight() + top * 3);
                }
                // The last record gets no connector below it; the shared paint is switched to gray
                // before drawing.
                if (i != nodeProgressAdapter.getCount() - 1) {
                    paint.setColor(getResources().getColor(R.color.c_cccccc));
                    // 画线
                    canvas.drawRect(left, nodeTop + nodeRadius * 2 - 2f,
                            left + width - 2f, mLineHeight, paint);
                }
            }
            // Asks for a new measure pass so onMeasure picks up the mLineHeight reached by this
            // draw.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (nodeProgressAdapter == null || nodeProgressAdapter.getCount() == 0) {
            return;
        }
        // Height is the accumulated mLineHeight plus the top margin, as left by the last onDraw.
        setMeasuredDimension(widthMeasureSpec, (mLineHeight + top));
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 14dp at density 2.75 gives
     * 38.5 + 0.5 = 39.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * getCount bounds the drawing loop, so getData must hold at least that many entries.
     */
    public interface NodeProgressAdapter {
        int getCount();

        List<LogisticsData> getData();
    }
}
