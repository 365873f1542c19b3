/*
 * Turns a TextView into a one-line strip whose text either loops as a marquee or stays still, cut
 * with an ellipsis. The constructor reads the four custom attrs, then applies single-line,
 * ellipsize and repeat settings according to needMove. setScrollViewText and isFocused keep the
 * view selected, or seemingly focused, so that the marquee keeps running.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Arrays;

/**
 * One-line notice that scrolls sideways for ever (a "horse race lamp" marquee). Optional XML
 * attributes: HorseTaceLampText, HorseTaceLampTextColor, HorseTaceLampTextSize and
 * HorseTaceLamIsNeedMove (default true; false shows the text still, ellipsized).
 */
public class HorseTaceLampTextView extends TextView {
    /**
     * Set only in the constructor, from the attr or its default of true. It picks marquee or end
     * ellipsis, the selected state and what isFocused reports.
     */
    private boolean needMove = true;

    public HorseTaceLampTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorseTaceLampTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The attrs are found by name, like every SDK resource; obtainStyledAttributes wants
            // their ids sorted.
            String pkg = context.getPackageName();
            int needMoveAttr = getResources().getIdentifier("HorseTaceLamIsNeedMove", "attr", pkg);
            int textAttr = getResources().getIdentifier("HorseTaceLampText", "attr", pkg);
            int colorAttr = getResources().getIdentifier("HorseTaceLampTextColor", "attr", pkg);
            int sizeAttr = getResources().getIdentifier("HorseTaceLampTextSize", "attr", pkg);
            int[] set = {needMoveAttr, textAttr, colorAttr, sizeAttr};
            Arrays.sort(set);
            TypedArray a = context.obtainStyledAttributes(attrs, set);
            // binarySearch maps each id back to its slot in the sorted array, which is its index
            // in the TypedArray. Lookups stay right whatever order the ids sort into: if sizeAttr
            // has the lowest id, its index is 0.
            needMove = a.getBoolean(Arrays.binarySearch(set, needMoveAttr), true);
            String text = a.getString(Arrays.binarySearch(set, textAttr));
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
            int colorIndex = Arrays.binarySearch(set, colorAttr);
            // The hasValue guards keep the TextView's own colour and size when the attr is absent,
            // instead of overwriting them with a fallback.
            if (a.hasValue(colorIndex)) {
                setTextColor(a.getColor(colorIndex, getCurrentTextColor()));
            }
            int sizeIndex = Arrays.binarySearch(set, sizeAttr);
            if (a.hasValue(sizeIndex)) {
                // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX;
                // applying it as sp would scale it a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(sizeIndex, getTextSize()));
            }
            a.recycle();
        }
        setSingleLine(true);
        setEllipsize(needMove ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // Selection is what starts the marquee. With needMove false the view stays unselected and
        // only ellipsizes.
        setSelected(needMove);
    }

    /**
     * Sets the notice text and (re)starts the scrolling.
     */
    public void setScrollViewText(String text) {
        setText(text);
        // Selects the view again after setText so that the new text scrolls as well.
        setSelected(needMove);
    }

    /**
     * The marquee only runs on a focused or selected view; reporting focus keeps it running while
     * an edit text on the same screen holds the real focus.
     */
    @Override
    public boolean isFocused() {
        return needMove || super.isFocused();
    }
}
