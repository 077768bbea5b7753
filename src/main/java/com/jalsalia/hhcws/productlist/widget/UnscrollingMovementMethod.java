/*
 * Lets taps on ClickableSpans inside a TextView fire while consuming every touch, so the movement
 * method never scrolls or selects the text. One shared instance is created lazily under a class
 * lock. onTouchEvent maps the touch point to a character offset and looks up the spans at that
 * offset.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class UnscrollingMovementMethod extends BaseMovementMethod {
    private static UnscrollingMovementMethod customMovementMethod;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static UnscrollingMovementMethod getInstance() {
        if (customMovementMethod == null) {
            synchronized (UnscrollingMovementMethod.class) {
                if (customMovementMethod == null) {
                    customMovementMethod = new UnscrollingMovementMethod();
                }
            }
        }
        return customMovementMethod;
    }

    private UnscrollingMovementMethod() {

    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The touch point is made relative to the text by removing padding and adding the
            // current scroll, before the Layout is asked for the line and offset.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Only the first span at that offset is used; DOWN finds it but does nothing, and only
            // UP calls onClick.
            ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                return true;
            }
            ClickableSpan link = links[0];
            if (action == MotionEvent.ACTION_UP) {
                link.onClick(textView);
            }
        }
        // Every event is reported as handled, including moves and taps on plain text.
        return true;
    }
}
