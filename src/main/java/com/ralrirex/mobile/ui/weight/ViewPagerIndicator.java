/*
 * Builds a horizontal row of equal-width text tabs and draws a sliding underline kept in step with
 * a ViewPager. setVisibleTabCount must run before setTabItemTitles, which fixes tabWidth; the
 * underline offset and the scroll target are both multiples of tabWidth. If setViewPager runs
 * before the titles are set, its starting offset and scroll use a width of 0. Page-scroll
 * callbacks move indicatorOffset and redraw; page selection recolours the tabs and scrolls the
 * BounceScrollView. A tab tap only asks the pager to change page, and the same listener then
 * updates the strip.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Tab strip above a ViewPager: one text tab per title, visibleTabCount tabs across the user
 * center's width, the selected one highlighted and underlined. Tapping a tab selects its page;
 * paging moves the underline and scrolls the surrounding BounceScrollView so the tab stays in
 * view. Colours and text size come from the attrs of styleable tfz_viewpager_indicator
 * (colorIndicator, colorTextHighlightColor, colorTextNormal, textSize), found by name.
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int DEFAULT_VISIBLE_COUNT = 4;

    /**
     * These defaults stay in effect when the view has no attrs or an attr is not set.
     */
    private int colorIndicator = Color.parseColor("#FF5A05");
    private int colorTextHighlight = Color.parseColor("#FF5A05");
    private int colorTextNormal = Color.parseColor("#666666");
    /**
     * Held in pixels: 14sp converted in the constructor, or an attr read by getDimension. It is
     * always applied as COMPLEX_UNIT_PX, so it is never scaled twice.
     */
    private float textSizePx;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int visibleTabCount = DEFAULT_VISIBLE_COUNT;
    private int tabWidth;
    /**
     * Left edge, in pixels, of the slot the underline is drawn in; it is fractional while a page
     * drag is under way.
     */
    private float indicatorOffset;

    private ViewPager viewPager;
    private BounceScrollView scrollView;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        if (attrs != null) {
            // The attrs are found by name, like every SDK resource; obtainStyledAttributes wants
            // their ids sorted.
            String pkg = context.getPackageName();
            int indicatorAttr = getResources().getIdentifier("colorIndicator", "attr", pkg);
            int highlightAttr = getResources().getIdentifier("colorTextHighlightColor", "attr", pkg);
            int normalAttr = getResources().getIdentifier("colorTextNormal", "attr", pkg);
            int sizeAttr = getResources().getIdentifier("textSize", "attr", pkg);
            int[] set = {indicatorAttr, highlightAttr, normalAttr, sizeAttr};
            Arrays.sort(set);
            TypedArray a = context.obtainStyledAttributes(attrs, set);
            colorIndicator = a.getColor(Arrays.binarySearch(set, indicatorAttr), colorIndicator);
            colorTextHighlight = a.getColor(Arrays.binarySearch(set, highlightAttr), colorTextHighlight);
            colorTextNormal = a.getColor(Arrays.binarySearch(set, normalAttr), colorTextNormal);
            textSizePx = a.getDimension(Arrays.binarySearch(set, sizeAttr), textSizePx);
            a.recycle();
        }
        indicatorPaint.setColor(colorIndicator);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setVisibleTabCount(int count) {
        // Zero or negative counts are ignored, which keeps the division in setTabItemTitles from
        // being by zero. Tabs already built keep their old width.
        if (count > 0) {
            visibleTabCount = count;
        }
    }

    public void setTabItemTitles(List<String> titles) {
        // Old tabs are removed first, so a second call replaces the tabs instead of adding to
        // them. A null list leaves the strip empty.
        removeAllViews();
        if (titles == null) {
            return;
        }
        // For example, a 1080 px width with 4 visible tabs gives 270 px tabs. Titles beyond the
        // fourth run past that width and are reached by scrolling.
        tabWidth = TfzBaseLayout.getLayoutWidth() / visibleTabCount;
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setText(titles.get(i));
            tv.setTextColor(colorTextNormal);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            // Copied into a final local so that each click listener keeps its own page index.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv);
        }
    }

    /**
     * Binds the pager. pos is the page to open; a negative pos keeps the pager's current page.
     */
    public void setViewPager(ViewPager pager, BounceScrollView bounceScrollView, int pos) {
        this.viewPager = pager;
        this.scrollView = bounceScrollView;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left-hand page and positionOffset is the fraction already
                // scrolled, from 0 up to 1. With 270 px tabs, a drag halfway from page 1 to page 2
                // puts the underline at 405 px.
                indicatorOffset = (position + positionOffset) * tabWidth;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
                scrollToTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With pos -1 the strip starts at the pager's current item. With pos 2 the pager is moved
        // to page 2, and the strip is set up for 2 directly, without waiting for a callback.
        int current = pos >= 0 ? pos : viewPager.getCurrentItem();
        if (pos >= 0) {
            viewPager.setCurrentItem(pos);
        }
        indicatorOffset = current * tabWidth;
        highlightTab(current);
        scrollToTab(current);
        // Repaints so that dispatchDraw shows the underline at its start position even if no
        // page-scroll event follows.
        invalidate();
    }

    private void highlightTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only TextView children are recoloured, and child index i is compared with the page
            // index, so the row must hold just the tabs, in page order.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? colorTextHighlight : colorTextNormal);
            }
        }
    }

    /**
     * Keeps the selected tab in view: the strip scrolls so the tab sits in the middle of the
     * visible tabs where possible.
     */
    private void scrollToTab(final int position) {
        if (scrollView == null) {
            return;
        }
        // For example, with 4 visible tabs of 270 px, position 5 scrolls to (5-2)*270 = 810 px,
        // and positions 0 to 2 clamp to 0. post defers the scroll to the scroll view's message
        // queue.
        final int x = Math.max(0, (position - visibleTabCount / 2) * tabWidth);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(x, 0);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing to draw before any tabs exist or before tabWidth has been set.
        if (getChildCount() == 0 || tabWidth == 0) {
            return;
        }
        // The underline spans the middle half of a tab. With 270 px tabs at offset 0 it runs from
        // 67 to 202 px, indicatorHeight (2dp) tall at the bottom edge.
        int left = (int) indicatorOffset + tabWidth / 4;
        int right = (int) indicatorOffset + tabWidth * 3 / 4;
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
