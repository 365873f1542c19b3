/*
 * ViewPager that ignores all touch, jumps between pages without the slide animation, and can size
 * its height to its tallest page. setMeasure switches that mode and requests a layout so that
 * onMeasure applies it.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager the user cannot swipe; pages change only through setCurrentItem. With
 * setMeasure(true) its height wraps the tallest page instead of filling the parent.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean measure;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasure(boolean measure) {
        this.measure = measure;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Together with onInterceptTouchEvent, the pager neither consumes nor intercepts touches.
        // Children still get their taps, but a drag never turns the page.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Every page change, including taps from ViewPagerIndicator, is forced to jump without
        // smooth scrolling.
        super.setCurrentItem(item, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measure) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each page report its natural height. For example,
                // pages of 300 and 520 px give an EXACTLY spec of 520.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) {
                    height = h;
                }
            }
            // With no children, or only children of zero height, the parent's height spec is kept
            // unchanged.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
