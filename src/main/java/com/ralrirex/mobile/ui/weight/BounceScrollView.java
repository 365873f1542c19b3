/*
 * Keeps the normal scrolling of HorizontalScrollView and changes only the horizontal over-scroll
 * limit passed to overScrollBy. Touch drags may go up to maxOverScroll pixels past either end,
 * while flings get no over-scroll.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that holds the user center's tab strip. Dragging past either end moves
 * the strip a little further (at most maxOverScroll px), and it springs back on release.
 */
public class BounceScrollView extends HorizontalScrollView {
    /**
     * This limit is given in dp. It is converted to pixels in the constructor.
     */
    private static final int MAX_OVER_SCROLL_DP = 30;
    private int maxOverScroll;

    public BounceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, a screen density of 3.0 gives 90 px.
        maxOverScroll = (int) (MAX_OVER_SCROLL_DP * context.getResources().getDisplayMetrics().density);
        setHorizontalScrollBarEnabled(false);
        // The over-scroll mode must be ALWAYS, or the view would not over-scroll a strip that fits
        // on screen.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Non-touch scrolling gets a limit of 0, so flings stop at the ends. The vertical limit is
        // passed through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                isTouchEvent ? maxOverScroll : 0, maxOverScrollY, isTouchEvent);
    }
}
