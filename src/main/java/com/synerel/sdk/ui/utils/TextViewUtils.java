package com.synerel.sdk.ui.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * 文字样式工具：划线价、部分着色、部分缩小。
 */
public class TextViewUtils {

    /** 缩小部分相对原字号的比例 */
    private static final float SMALL_TEXT_SCALE = 0.7f;

    /**
     * 显示划线价（如市场价）。
     */
    public static void setPriceText(TextView textView, String price) {
        textView.setText(price);
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 以 color 显示划线价。
     */
    public static void setPriceText(TextView textView, String price, int color) {
        textView.setTextColor(color);
        setPriceText(textView, price);
    }

    /**
     * text 中 [start, end) 一段改为 color，typeface 非 0 时再加该字形（如 Typeface.BOLD）。
     */
    public static SpannableString getSpannableString(Context context, String text, int color, int start, int end, int typeface) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (typeface != Typeface.NORMAL) {
            spannable.setSpan(new StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * text 中 [start, end) 一段缩小为 textSize（像素）的 0.7 倍，typeface 非 0 时再加该字形。
     */
    public static SpannableString getSizeSpannableString(Context context, String text, float textSize, int start, int end, int typeface) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(Math.round(textSize * SMALL_TEXT_SCALE)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (typeface != Typeface.NORMAL) {
            spannable.setSpan(new StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
