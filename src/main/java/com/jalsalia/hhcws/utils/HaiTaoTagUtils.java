/*
 * Prepends the fixed tag text and a space to a title and styles only the tag characters, leaving
 * the title itself unstyled. When small, a 0.8 size span is applied first, then a rounded
 * background span built from the tag color, white and a 3dp value.
 */
package com.jalsalia.hhcws.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.widget.RoundedBackgroundSpan;

/**
 * 海淘商品标题：在文字前加一个“海淘”圆角标签。
 */
public class HaiTaoTagUtils {

    private static final String TAG_TEXT = "海淘";
    private static final int TAG_COLOR = Color.parseColor("#FF452D");

    /**
     * @param big 标签与标题同字号（详情页），否则缩小为 0.8 倍（列表）
     */
    public static void setHaiTaoTag(Context context, TextView textView, String text, boolean big) {
        // A null title yields just the tag and the space.
        SpannableString spannable = new SpannableString(TAG_TEXT + " " + (text == null ? "" : text));
        if (!big) {
            spannable.setSpan(new RelativeSizeSpan(0.8f), 0, TAG_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable.setSpan(new RoundedBackgroundSpan(TAG_COLOR, Color.WHITE, AndroidUtils.dip2px(context, 3)),
                0, TAG_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
