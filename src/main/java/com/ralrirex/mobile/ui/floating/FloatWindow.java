/*
 * Shows a draggable icon in its own window over one activity and tucks it to the screen edge when
 * idle. The constructor adds the root view to the activity's WindowManager and picks a FloatMenu
 * by pack channel; getInstance keeps one window per activity and replaces it when the activity
 * changes. Touch events on the menu layout drive dragging, snapping to the nearer edge and
 * expanding the menu. Delayed handler messages do the rest: message 3 plays the hide-to-edge
 * animation and sets tucked, message 4 plays the come-out edge animation. The menu calls back into
 * scheduleHide when it collapses, and refreshPopup brings the icon out to show popup icons.
 */
package com.ralrirex.mobile.ui.floating;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.HandlerUtil;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class FloatWindow implements View.OnTouchListener, HandlerUtil.BaseHandlerCallBack {
    /**
     * Single window shared through getInstance; it is bound to the activity it was built for.
     */
    private static FloatWindow instance;

    public FloatWindow(Activity activity) {
        this.activity = activity;
        initWindow();
    }

    private final Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ValueAnimator animator;
    /**
     * moved records whether the current gesture passed the touch slop; tucked is set when message
     * 3 hides the icon and cleared on the next touch-up or by refreshPopup.
     */
    private boolean moved, tucked;
    private View rootView;
    private View iconView;
    /**
     * rawX and rawY hold the last finger position, with y measured from the top of the visible
     * display frame; touchOffsetX and touchOffsetY are where the finger landed inside the view, so
     * the window's x and y are raw minus offset.
     */
    private float rawX, rawY, touchOffsetX, touchOffsetY;
    private float downRawX, downRawY;
    private View menuLayout;

    /**
     * True while a menu is open; onTouch then treats any touch as a tap that collapses it.
     */
    private boolean menuExpanded;
    private HandlerUtil.BaseHandler handler;
    private int touchSlop;
    private FloatMenu menu;
    private boolean isMiniGame; // 是否为小游戏渠道

    private void initWindow() {
        handler = new HandlerUtil.BaseHandler(this);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        layoutParams = new WindowManager.LayoutParams();
        windowManager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;  // 普通应用窗口类型
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key input with the activity, and not touch modal lets touches
        // outside this small window reach the activity beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角，便于调整坐标
        layoutParams.x = 0; // 悬浮窗出现的位置x坐标
        // Starts at the left edge a quarter of the way down, e.g. y 480 on a screen 1920 pixels
        // tall.
        layoutParams.y = DisplayUtils.getScreenHeight(activity) / 4; // 悬浮窗y坐标
        layoutParams.windowAnimations = 0; // 位置变化不使用动画
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        rootView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "tfz_float_view"), null);
        // 检查Activity是否有效
        if (activity == null || activity.isFinishing()) {
            // Returning here leaves menu, menuLayout and iconView null, so no listeners are bound
            // and showFloatView and refreshPopup do nothing.
            return;
        }
        windowManager.addView(rootView, layoutParams);

        // The channel string picks the menu: exactly "TfzMiniGame" selects MiniGameFloatMenu, any
        // other value DefaultFloatMenu.
        isMiniGame = TfzSDK.getInstance().getPackChannel().equals("TfzMiniGame");

        if (isMiniGame) {
            menu = new MiniGameFloatMenu();
            menu.init(activity, rootView, this);
            menuLayout = menu.getFloatLayout();
            iconView = menu.getFloatIcon();
        } else {
            menu = new DefaultFloatMenu();
            menu.init(activity, rootView, this);
            menuLayout = menu.getFloatLayout();
            iconView = menu.getFloatIcon();
        }
        LogUtil.e("isNewYear  = " + isMiniGame + "  ");
        // Listeners are bound only after menu, menuLayout and iconView are set, since
        // bindListeners checks the last two.
        bindListeners();
    }

    private void startEdgeAnimation() {
        // Runs from message 4 to bring a tucked icon back out; it is skipped when the view is
        // detached, and failures are only printed.
        try {
            if (rootView.getParent() != null) {
                Animation edgeAnimation;
                if (isOnLeftSide()) {
                    edgeAnimation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_left"));
                } else {
                    edgeAnimation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_right"));
                }
                if (edgeAnimation != null) {
                    menuLayout.startAnimation(edgeAnimation);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 获取单例实例
    public static FloatWindow getInstance(Activity activity) {
        // Reuses the window for the same activity. For a different activity the old view is
        // removed first, so the old icon does not stay attached, then a new window is built and
        // added.
        if (instance == null) {
            instance = new FloatWindow(activity);
        }
        if (instance.activity != activity) {
            instance.removeFloatView();
            instance = new FloatWindow(activity);
        }
        return instance;
    }

    private float getVisibleTop() {
        // Top of the visible display frame; raw y values subtract it so positions are measured
        // from the visible area's top, not the screen's.
        Rect visibleRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.top;
    }

    /**
     * Runs from message 3; fill-after keeps the layout at the animation's end position until the
     * next ACTION_DOWN clears it with clearAnimation.
     */
    private void hideToEdge() {
        try {
            if (rootView.getParent() != null) {
                Animation anim;
                if (isOnLeftSide()) {
                    anim = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_left"));
                } else {
                    anim = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_right"));
                }
                if (anim != null) {
                    anim.setFillAfter(true);
                    menuLayout.startAnimation(anim);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        if (menuLayout != null && iconView != null) {
            menuLayout.setOnTouchListener(this);
            menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap first hides popup icons. Expanding opens the menu on the side
                    // facing into the screen, so an icon on the left half gets the right menu;
                    // collapsing calls hideMenu and scheduleHide.
                    if (menu == null) {
                        return;
                    }
                    // 隐藏资源阁icon
                    menu.hidePopupIcons();

                    if (menuExpanded) {
                        menuExpanded = false;
                        menu.hideMenu();
                        scheduleHide();
                    } else {
                        menuExpanded = true;
                        // 显示对应方向的下拉菜单
                        if (isOnLeftSide()) {
                            menu.showRightMenu();
                        } else {
                            menu.showLeftMenu();
                        }
                    }
                }
            });
        }
    }

    /**
     * True when both deltas are at most touchSlop; with a slop of 24, a move of (30, 5) exceeds it
     * and counts as a drag.
     */
    private boolean isWithinTouchSlop(float dx, float dy) {
        return !(Math.abs(dx) > touchSlop) && !(Math.abs(dy) > touchSlop);
    }

    // 判断悬浮图标是否偏左
    private boolean isOnLeftSide() {
        // Compares the window's left x (finger minus in-view offset) with half the screen width,
        // using integer division; on a 1080-wide screen, rawX 700 with offset 100 gives 600, more
        // than 540, so the icon counts as right.
        return rawX - touchOffsetX <= DisplayUtils.getScreenWidth(activity) / 2;
    }

    private void snapToEdge() {
        // A running snap is cancelled first so two animators do not write layoutParams.x at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Targets x 0 on the left half or the full screen width on the right, and zeroes
        // touchOffsetX so later isOnLeftSide calls read the snapped side from rawX alone.
        if (isOnLeftSide()) {
            rawX = 0;
            touchOffsetX = 0;
            animator = ValueAnimator.ofInt(layoutParams.x, (int) (rawX - touchOffsetX));
        } else {
            rawX = DisplayUtils.getScreenWidth(activity);
            touchOffsetX = 0;
            animator = ValueAnimator.ofInt(layoutParams.x, (int) (rawX - touchOffsetX));
        }
        // y is set once from the last touch position without animation; only x animates, over 200
        // ms.
        layoutParams.y = (int) (rawY - touchOffsetY);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.x = (Integer) animation.getAnimatedValue();
                try {
                    // updateViewLayout throws if the view was removed during the animation; the
                    // catch stops that from ending the animator callback with an exception.
                    windowManager.updateViewLayout(rootView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animator.start();
    }

    private void updatePosition() {
        // Popup icons are hidden before each drag update.
        menu.hidePopupIcons();
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    @Override
    public void handleMessageBack(Message msg) {
        switch (msg.what) {
            case 3:
                SpHelperUtil.getInstance(activity).get("customize_popup", "0");
                // 如果有PopUp，则先不隐藏浮标
                View rightView = menu.getRightPopupIcon();
                View leftView = menu.getLeftPopupIcon();
                // 检查popup icon是否可见
                if (rightView != null && leftView != null) {
                    LogUtil.i("rightView：" + rightView.getVisibility());
                    LogUtil.i("leftView：" + leftView.getVisibility());
                    // A visible popup icon keeps the icon out, and tucked then stays as it
                    // was.
                    if (rightView.getVisibility() == View.VISIBLE || leftView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }

                // After hideToEdge, tucked makes the next plain tap bring the icon out instead of
                // opening the menu.
                hideToEdge();
                tucked = true;
                break;
            case 4:
                // Come-out request, posted 200 ms after a drag, a tap on a tucked icon, or
                // refreshPopup on a tucked icon.
                startEdgeAnimation();
                break;
        }
    }

    public void removeFloatView() {
        // Removes the view only while it is attached, so a second call, or a call after the view
        // is already gone, does nothing.
        if (rootView != null && rootView.getParent() != null && windowManager != null) {
            windowManager.removeViewImmediate(rootView);
        }
    }

    /**
     * Called by the menus' hideMenu; it clears menuExpanded and asks for a tuck after 1000 ms.
     */
    public void scheduleHide() {
        menuExpanded = false;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(3, 1000);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While a menu is open, every event is consumed and a touch-up becomes a click, which
        // collapses the menu; dragging waits until then.
        if (menuExpanded) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                menuLayout.performClick();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing the fill-after tuck animation shows the icon in place before a drag,
                // and the pending tuck is cancelled while the finger is down.
                menuLayout.clearAnimation();
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getVisibleTop();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getVisibleTop();
                moved = false;
                handler.removeMessages(3);
                break;
            case MotionEvent.ACTION_MOVE:
                // moved latches true once the finger leaves the slop square around the down point
                // and resets only on the next down; the window follows the finger on every move
                // either way.
                if (!moved) {
                    if (!isWithinTouchSlop(downRawX - event.getRawX(), downRawY - (event.getRawY() - getVisibleTop()))) {
                        moved = true;
                    }
                }
                rawX = event.getRawX();
                rawY = event.getRawY() - getVisibleTop();
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY - touchOffsetY);
                // 更新Icon位置
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // Always snaps to the nearer edge. A short tap on an untucked icon opens or closes
                // the menu; a drag or a tap on a tucked icon instead schedules the come-out
                // animation after 200 ms and a new tuck after 1500 ms, each replacing any pending
                // message of the same kind.
                snapToEdge();
                if (!moved && !tucked) {
                    menuLayout.performClick();
                } else {
                    handler.removeMessages(4);
                    handler.sendEmptyMessageDelayed(4, 200);

                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 1500);
                }
                tucked = false;
                break;
        }
        return true;
    }

    public void showFloatView() {
        try {
            // A window built for a finishing activity has no menu; it is neither shown nor
            // tucked.
            if (rootView != null && menu != null) {
                // Re-adds the view if it was removed, otherwise reapplies layoutParams; either way
                // a tuck follows after 1000 ms.
                if (rootView.getParent() != null) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                } else {
                    windowManager.addView(rootView, layoutParams);
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void refreshPopup() {
        Object showPopObj = SpHelperUtil.getInstance(activity).get("customize_popup", "0");
        // Acts only when the stored customize_popup flag is "1" and the window has its menu.
        if (menu != null && showPopObj != null && "1".equals(showPopObj)) {
            // A tucked icon is brought out with the same 200 ms and 1500 ms messages as a
            // touch-up, and tucked is cleared; the later tuck still waits while a popup icon is
            // visible.
            if (tucked) {
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 200);

                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 1500);
                tucked = false;
            }
            // 更新popup icon位置
            if (isOnLeftSide()) {
                menu.updatePopupIcons(true, tucked);
            } else {
                menu.updatePopupIcons(false, tucked);
            }
        }
    }
}
