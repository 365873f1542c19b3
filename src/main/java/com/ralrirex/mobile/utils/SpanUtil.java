/*
 * Builds SpannableStrings that color, bold or make clickable parts of a TextView's text, and sets
 * LinkMovementMethod so clickable spans receive taps. Matches use String.indexOf, so only the
 * first occurrence of a target is styled. Clicks reach OnViewClick with either the index of the
 * search string or the TextView's id. getInstance lazily creates one shared instance.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 文字修改：设置部分(span）文字的颜色、加粗及点击
 */

public class SpanUtil {

    private OnViewClick viewClick;
    public static SpanUtil spanUtil;
    public static SpanUtil getInstance() {
        // Creates the shared instance on the first call and returns the same one afterwards,
        // without locking.
        if (spanUtil == null) {
            spanUtil = new SpanUtil();
        }
        return spanUtil;
    }

    public void interceptHyperLink(TextView tv, String newText) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        int linkEnd = 0;
        int linkStart = 0;
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // If the current text is spannable but has no URL spans, the method returns and leaves
            // the text as it was.
            if (urlSpans.length == 0) {
                return;
            }
            for (URLSpan urlSpan : urlSpans) {

                if (urlSpan.getURL().indexOf("http://") == 0) {
                    linkStart = spannable.getSpanStart(urlSpan);
                    linkEnd = spannable.getSpanEnd(urlSpan);
                }
            }
            tv.setText(newText);
        }
        SpannableString spannableString = new SpannableString(newText);

        // linkEnd stays 0 when no such link was found or the old text was not spannable, so
        // newText is then shown without styling.
        if (linkEnd != 0) {
            spannableString.setSpan(new NoUnderlineClickSpan() {
                @Override
                public void onClick(View widget) {
                }
            }, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a05")), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * @param text       目标字段
     * @param color      目标字段的颜色
     * @param textView   显示目标字段的textview
     * @param viewClick  匹配点击回调
     * @param searchStrs 匹配到的字符串
     */
    public void setOnClickAndColor(String text, final int color, TextView textView, final OnViewClick viewClick, String... searchStrs) {

        // Only the first occurrence of each search string is styled, and strings not found are
        // skipped. The callback gets the string's position in searchStrs. Example: text = "read terms
        // and privacy" with {"terms", "privacy"} gives spans 5..10 with index 0 and 15..22 with
        // index 1.
        int length = searchStrs.length;
        SpannableString spannableString = new SpannableString(text);
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                int start = text.indexOf(searchStrs[i]);
                int end = start + searchStrs[i].length();
                if (start != -1 && end != -1) {
                    // The loop index is copied into a final local so each anonymous span captures
                    // its own value.
                    final int index = i;
                    spannableString.setSpan(new ColorClickSpan(color) {
                        @Override
                        public void onClick(View widget) {
                            super.onClick(widget);
                            if (viewClick != null) {
                                viewClick.onItemOnclick(widget, index);
                            }
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
        textView.setText(spannableString);
        // A transparent highlight keeps a tapped span from showing the default selection
        // background.
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }
    /**
     * @param text       目标字段
     * @param target     匹配到的字符串
     * @param color      目标字段的颜色
     * @param textView   显示目标字段的textview
     * @param onViewClick  匹配点击回调
     */
    public void setdataColor(String text, String target, final int color, final TextView textView, final OnViewClick onViewClick) {
        // If target is absent, start is -1, both span steps are skipped and the text is shown
        // plain. For example, text "Agree to terms" with target "terms" gives start 9 and end 14.
        int start = text.indexOf(target);
        int end = start + target.length();
        SpannableString spannableString = new SpannableString(text);
        if (start != -1) {
            spannableString.setSpan(new NoUnderlineClickSpan() {
                @Override
                public void onClick(View widget) {
                    if(onViewClick != null){
                        // The callback receives the TextView's id in place of a position.
                        onViewClick.onItemOnclick(widget, textView.getId());
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (start != -1 && end != -1) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Works like setdataColor, but also bolds the match and clears the tap highlight.
     */
    public void setdataColorAndBold(String text, String target, final int color, final TextView textView, final OnViewClick onViewClick) {
        int start = text.indexOf(target);
        int end = start + target.length();
        SpannableString spannableString = new SpannableString(text);
        if (start != -1) {
            spannableString.setSpan(new NoUnderlineClickSpan() {
                @Override
                public void onClick(View widget) {
                    if(onViewClick != null){
                        onViewClick.onItemOnclick(widget, textView.getId());
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (start != -1 && end != -1) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnViewClick {
        public void onItemOnclick(View v, int txtposition);
    }


    /**
     * Inner, non-static class, so creating one needs a SpanUtil instance. onClick does nothing,
     * and behavior comes from subclasses such as the one in setOnClickAndColor.
     */
    public class ColorClickSpan extends ClickableSpan {
        int textColor;

        public ColorClickSpan(int color) {
            textColor = color;

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding without calling super replaces ClickableSpan's default link color and
            // underline entirely.
            ds.setColor(textColor);
            ds.setUnderlineText(false);    //去掉下换线
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Removes the underline but leaves the paint's current color, so the color comes from a
     * separate ForegroundColorSpan where one is set.
     */
    public class NoUnderlineClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }


}
