/*
 * Provides a vertical LinearLayout that sizes itself from the device screen and, unless the
 * isNewYear flag is set, adds a title bar configured from XML attributes. The constructor first
 * records the screen size into static fields that every instance shares. It then settles isNewYear
 * and either forces height adjustment or reads the attributes to fill the title bar and set the
 * layout flags. onMeasure later combines those static sizes with the fullScreen and heightAdjust
 * flags to fix the width and, when needed, the height. An optional scrolling notice, read from the
 * SpHelperUtil store, is appended after the first layout pass.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class TfzBaseLayout extends LinearLayout {
    /**
     * Applied twice: the width is 87.5% of mSWidth, and the default height is 87.5% of that width.
     */
    static final double percentage = 0.875; // 默认高宽的百分比
    /**
     * Static, so all instances share it and each init call overwrites it; the 1080 and 1920
     * defaults apply only until the first instance runs init.
     */
    static int mSWidth = 1080; // 默认手机屏幕大小
    static int mSHeight = 1920; // 默认手机屏幕大小

    private View titleView; // 标题布局
    private ImageView leftImageView; // 左边返回
    private TextView titleTv; // 标题
    private RelativeLayout titleRl; // 标题
    private boolean heightAdjust;// 高度调整
    private boolean fullScreen;// 全屏
    private boolean isNewYear;

    /**
     * Example: with mSWidth 1080 the result is (int) 945.0 = 945.
     */
    public static int getLayoutWidth() {
        return (int) (mSWidth * percentage);
    }

    private Context mContext;
    int mScreenOrientation = 0;

    public TfzBaseLayout(Context context) {
        this(context, null);
    }

    public TfzBaseLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TfzBaseLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Runs first, so the shared sizes are current before any measuring.
        init();
        // This channel-based value is kept only when attrs is null; with attrs present, the XML
        // isNewYear value replaces it and defaults to false.
        isNewYear = TfzSDK.getInstance().getPackChannel().equals("TfzMiniGame");
        try {
            setOrientation(VERTICAL);
            if (null != attrs) {
                isNewYear = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isNewYear", false);
            }
            LogUtil.i("TfzBaseLayout  isNewYear " + isNewYear);
            // In isNewYear mode no title bar is inflated and no attributes are read, so titleView
            // and its child views stay null.
            if (isNewYear) {
                heightAdjust = true;
            } else {
                setAttribute(context, attrs);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

    }

    private void init() {
        // In landscape the two DisplayUtils values are swapped, so mSWidth is filled from the
        // reported height.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSWidth = DisplayUtils.getScreenWidth(mContext);
            mSHeight = DisplayUtils.getScreenHeight(mContext);
        } else {
            mSWidth = DisplayUtils.getScreenHeight(mContext);
            mSHeight = DisplayUtils.getScreenWidth(mContext);
        }
    }

    private void setAttribute(final Context context, AttributeSet attrs) {
        // Inflated without a parent and added as the first child, so the children declared in XML
        // come after it.
        titleView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "tfz_base_title_layout"), null);
        addView(titleView);
        titleTv = titleView.findViewById(ResUtil.getId(context, "title_tv"));
        leftImageView = titleView.findViewById(ResUtil.getId(context, "close_iv"));
        titleRl = titleView.findViewById(ResUtil.getId(context, "title_rl"));

        // Attributes are matched by bare name whatever their namespace, and unknown names are
        // ignored; resource lookups use -1 as absent and apply only positive ids.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            switch (attrName) {
                case "title":
                    int titleId = attrs.getAttributeResourceValue(i, -1);
                    String title = titleId > 0 ? getResources().getString(titleId) : null;
                    if (!TextUtils.isEmpty(title)) {
                        titleTv.setText(title);
                    }
                    break;
                case "title_icon":
                    // Looked up through this layout rather than titleView, which works because
                    // titleView was already added above.
                    ImageView iconIv = findViewById(ResUtil.getId(context, "title_iv"));
                    int resId = attrs.getAttributeResourceValue(i, -1);
                    if (resId > 0) {
                        iconIv.setImageResource(resId);
                        iconIv.setVisibility(VISIBLE);
                    }
                    break;
                case "right_text":
                    int rightTitleId = attrs.getAttributeResourceValue(i, -1);
                    String rightTitle = rightTitleId > 0 ? getResources().getString(rightTitleId) : null;
                    if (!TextUtils.isEmpty(rightTitle)) {
                        TextView rightTitleTv = titleView.findViewById(ResUtil.getId(context, "right_title_tv"));
                        rightTitleTv.setVisibility(VISIBLE);
                        rightTitleTv.setText(rightTitle);
                    }
                    break;
                case "height_adjust":
                    heightAdjust = attrs.getAttributeBooleanValue(i, false);
                    break;
                case "title_background":
                    int resid = attrs.getAttributeResourceValue(i, -1);
                    if (resid > 0) {
                        titleRl.setBackgroundResource(resid);
                    }
                    // Runs whenever title_background is present, even if no valid resource id was
                    // given.
                    leftImageView.setPadding(0, 0, 0, 0); // 去掉默认的padding
                    break;
                case "icon":
                    int iconResId = attrs.getAttributeResourceValue(i, -1);
                    Drawable icon = iconResId > 0 ? getResources().getDrawable(iconResId) : null;
                    if (icon != null) {
                        leftImageView.setImageDrawable(icon);
                        leftImageView.setVisibility(VISIBLE);
                    }
                    break;
                case "show_back":
                    boolean showBack = attrs.getAttributeBooleanValue(i, false);
                    // Attribute order matters: a later show_back overrides the visibility that
                    // icon set, and a later icon can make the view visible again.
                    leftImageView.setVisibility(showBack ? VISIBLE : GONE);
                    break;
                case "full_screen":
                    fullScreen = attrs.getAttributeBooleanValue(i, false);
                    break;
                case "show_notice":
                    showNotice(context, attrs.getAttributeBooleanValue(i, false));
                    break;
            }
        }
    }

    private void showNotice(Context context, boolean showNotice) {
        String notice = SpHelperUtil.getInstance(context).get("notice", "");
        // Nothing is shown unless the flag is true and a non-empty string is stored under the key
        // "notice".
        if (showNotice && !TextUtils.isEmpty(notice)) {
            View noticeView = LayoutInflater.from(context).inflate(
                    ResUtil.getLayoutId(context, "tfz_layout_notice"), null);
            HorseTaceLampTextView noticeTv = noticeView.findViewById(ResUtil.getId(context, "notice_tv"));
            noticeTv.setScrollViewText(notice);
            ViewTreeObserver vto = getViewTreeObserver();
            // The notice is added on the first layout pass, after the children declared in XML, so
            // it goes below them. The listener then removes itself.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Makes sure addView runs only once, even if the callback fires again.
                private boolean first = true;

                @Override
                public void onGlobalLayout() {
                    if (first) {
                        addView(noticeView);
                        first = false;
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fullScreen skips all sizing and passes the parent's specs through unchanged.
        if (fullScreen) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Width is always forced to the exact value, for example 945 for a 1080 screen,
            // whatever the parent asked for.
            int specWidth = getLayoutWidth();
            // Height is forced only when the parent's height is not exact and heightAdjust is off;
            // for example 945 becomes (int) 826.875 = 826. Otherwise the parent's height spec is
            // used.
            super.onMeasure(MeasureSpec.makeMeasureSpec(specWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !heightAdjust ? MeasureSpec.makeMeasureSpec((int) (specWidth * percentage),
                            MeasureSpec.EXACTLY) : heightMeasureSpec);
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Refreshes the shared static sizes, which the next measure pass then uses.
        init();
    }

    /**
     * A null or empty title hides the whole title bar instead of clearing the text; the null
     * checks cover isNewYear instances, which have no title bar.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (titleTv != null) {
                titleTv.setText(title);
            }
        } else {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

}
