/*
 * Handles touches on a TextView's text so that clickable spans respond. The touch point is mapped
 * to a character offset, and the first ClickableSpan at that offset is highlighted, selected or
 * clicked depending on the touch phase. getInstance hands out one shared instance, created on the
 * first call. A touch that misses every span clears the selection and reports the event as
 * unhandled.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {

    private static LinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Padding is subtracted and scroll added so the point is in the layout's own
            // coordinates; for example, a tap at x=50 with 10px left padding and 20px horizontal
            // scroll maps to x=60.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Querying the empty range at off returns the spans covering that character, and only
            // the first match is acted on.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    // On release the link's onClick runs first, then a fully transparent
                    // background span covers the link's range and the selection is cleared.
                    buffer.setSpan(new BackgroundColorSpan(0x00000000), buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                }else if (action == MotionEvent.ACTION_DOWN) {
                    buffer.setSpan(new BackgroundColorSpan(0x00000000), buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // On press the link's range is selected, marking it as the active link until a
                    // release or a move clears it.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }else if(action == MotionEvent.ACTION_MOVE){
                    buffer.setSpan(new BackgroundColorSpan(0x00000000), buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Actions other than down, move and up, such as cancel, end here without touching the
        // selection, as does a touch that hits no span.
        return false;
    }
}
