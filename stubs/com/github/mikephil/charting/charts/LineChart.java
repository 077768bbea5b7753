// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served): draws its LineData for real:
// the left y axis with its labels and grid lines, the x labels below, each line (filled down to its fill line,
// with circles and values when asked), the legend's labels and, at the entry nearest a touch, the marker. Without
// data it shows the no-data text. Drag, scale and pinch zoom are not offered (the app turns scale off).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws everything in onDraw from the state setData leaves: computeRanges fixes both axis ranges
 * once per setData, and a touch only stores a Highlight that the next draw turns into the marker.
 * Unlike the library, this stub keeps a right axis but never draws it, and it never draws the
 * description.
 */
public class LineChart extends Chart {
    /**
     * The left axis always gets six labels in this stub, while the library's YAxis lets its label
     * count be changed.
     */
    private static final int Y_LABELS = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final Path path = new Path();
    private final float density;
    private LineData data;
    private Highlight highlight;
    private boolean drawGridBackground;
    private float xMin;
    private float xMax;

    public LineChart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
        invalidate();
    }

    /** There is no zooming here, so there is nothing to drag. */
    public void setDragEnabled(boolean dragEnabled) {
    }

    /** There is no zooming here: the chart always shows all its data. */
    public void setScaleEnabled(boolean scaleEnabled) {
    }

    /** There is no zooming here. */
    public void setPinchZoom(boolean pinchZoom) {
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        computeRanges();
        invalidate();
    }

    @Override
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The x range of the entries, and the left axis range: round steps covering the y values (from 0 with startAtZero). */
    private void computeRanges() {
        if (!hasEntries()) {
            return;
        }
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (axisLeft.isStartAtZero()) {
            yMin = Math.min(0f, yMin);
            yMax = Math.max(0f, yMax);
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        float step = niceStep((yMax - yMin) / (Y_LABELS - 1));
        float min = axisLeft.isStartAtZero() && yMin >= 0 ? 0f : (float) Math.floor(yMin / step) * step;
        float max = (float) Math.ceil(yMax / step) * step;
        if (max <= min) {
            max = min + step;
        }
        // The left axis range is rounded out to whole steps here, while the library pads the data
        // range by its top and bottom space, ten percent each by default, and places the labels
        // inside that range.
        axisLeft.setComputedRange(min, max);
        xAxis.setComputedRange(xMin, xMax);
    }

    /** 1, 2 or 5 times a power of ten, at least the raw step. */
    private static float niceStep(float raw) {
        if (raw <= 0) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double[] factors = {1, 2, 5, 10};
        for (double factor : factors) {
            if (factor * magnitude >= raw) {
                return (float) (factor * magnitude);
            }
        }
        return (float) (10 * magnitude);
    }

    private float toPixelX(float x) {
        return xMax == xMin ? content.centerX() : content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float pad = 8 * density;
        boolean legendShown = legend.isEnabled() && hasLabels();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(axisLeft.getTextSize() * density);
        float yLabelWidth = 0;
        float min = axisLeft.getAxisMinimum();
        float step = (axisLeft.getAxisMaximum() - min) / (Y_LABELS - 1);
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < Y_LABELS; i++) {
                yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(axisLeft.getFormattedLabel(min + i * step)));
            }
        }
        textPaint.setTextSize(xAxis.getTextSize() * density);
        float xLabelHeight = xAxis.isEnabled() ? textPaint.getTextSize() + pad : 0;
        textPaint.setTextSize(legend.getTextSize() * density);
        float legendHeight = legendShown ? textPaint.getTextSize() + pad : 0;
        content.set(getPaddingLeft() + pad + (yLabelWidth > 0 ? yLabelWidth + pad / 2 : 0), getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad - xLabelHeight - legendHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, min, step);
        drawXAxis(canvas);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        if (legendShown) {
            drawLegend(canvas);
        }
        drawMarker(canvas);
    }

    private void drawYAxis(Canvas canvas, float min, float step) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        textPaint.setTextSize(axisLeft.getTextSize() * density);
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < Y_LABELS; i++) {
            float value = min + i * step;
            float y = toPixelY(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            canvas.drawText(axisLeft.getFormattedLabel(value), content.left - 4 * density,
                    y + textPaint.getTextSize() / 3, textPaint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        textPaint.setTextSize(xAxis.getTextSize() * density);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        int first = (int) Math.ceil(xMin);
        int last = (int) Math.floor(xMax);
        float widest = 0;
        for (int x = first; x <= last; x++) {
            widest = Math.max(widest, textPaint.measureText(xAxis.getFormattedLabel(x)));
        }
        int count = last - first + 1;
        int every = Math.max(1, (int) Math.ceil(count * (widest + 8 * density) / Math.max(1f, content.width())));
        // X labels are always drawn below the plot here, while the library's x axis defaults to
        // the top position.
        float baseline = content.bottom + 4 * density + textPaint.getTextSize();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        paint.setColor(xAxis.getGridColor());
        for (int x = first; x <= last; x += every) {
            String label = xAxis.getFormattedLabel(x);
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                float half = textPaint.measureText(label) / 2;
                px = Math.max(half, Math.min(px, getWidth() - half));
            }
            canvas.drawText(label, px, baseline, textPaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getEntries();
        float visibleMax = xMin + (xMax - xMin) * phaseX;
        int shown = 0;
        path.reset();
        for (Entry e : entries) {
            if (e.getX() > visibleMax && shown > 0) {
                break;
            }
            if (shown++ == 0) {
                path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
            } else {
                path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
            }
        }
        if (shown == 0) {
            return;
        }
        if (set.isDrawFilledEnabled() && shown > 1) {
            float fillTo = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this)
                    : axisLeft.getAxisMinimum();
            Path fill = new Path(path);
            Entry lastShown = entries.get(shown - 1);
            fill.lineTo(toPixelX(lastShown.getX()), toPixelY(fillTo));
            fill.lineTo(toPixelX(entries.get(0).getX()), toPixelY(fillTo));
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        textPaint.setTextSize(set.getValueTextSize() * density);
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < shown; i++) {
            Entry e = entries.get(i);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                // Circles take the line's color and a three dp radius with no hole, while the
                // library draws them in the data set's circle color with a hole by default.
                canvas.drawCircle(px, py, 3 * density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                // Values are formatted by the left axis here, while the library uses the data
                // set's own value formatter.
                canvas.drawText(axisLeft.getFormattedLabel(e.getY()), px, py - 5 * density, textPaint);
            }
        }
    }

    private boolean hasLabels() {
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the label text is drawn, while the library also draws a colored form before each legend
     * label.
     */
    private void drawLegend(Canvas canvas) {
        textPaint.setTextSize(legend.getTextSize() * density);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float gap = 12 * density;
        float total = 0;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                total += textPaint.measureText(set.getLabel()) + gap;
            }
        }
        float x = (getWidth() - total + gap) / 2;
        float baseline = getHeight() - getPaddingBottom() - 8 * density;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                canvas.drawText(set.getLabel(), x, baseline, textPaint);
                x += textPaint.measureText(set.getLabel()) + gap;
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        if (highlight == null || marker == null) {
            return;
        }
        Entry entry = entryOf(highlight);
        if (entry == null) {
            return;
        }
        marker.refreshContent(entry, highlight);
        marker.draw(canvas, toPixelX(entry.getX()), toPixelY(entry.getY()));
    }

    private Entry entryOf(Highlight h) {
        if (data == null || h.getDataSetIndex() >= data.getDataSets().size()) {
            return null;
        }
        for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    /** A touch highlights the entry nearest to it (nearest in x, then in y among the lines). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries() || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSets().size(); i++) {
                for (Entry e : data.getDataSets().get(i).getEntries()) {
                    float dx = Math.abs(toPixelX(e.getX()) - event.getX());
                    float dy = Math.abs(toPixelY(e.getY()) - event.getY());
                    float distance = dx * 1000 + dy;
                    if (distance < best) {
                        best = distance;
                        nearest = new Highlight(e.getX(), e.getY(), i);
                    }
                }
            }
            highlight = nearest;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            invalidate();
        }
        return true;
    }
}
