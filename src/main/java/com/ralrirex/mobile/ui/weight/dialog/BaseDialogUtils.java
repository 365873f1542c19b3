/*
 * Factory methods that inflate named dialog layouts, fill in their texts and wire their buttons to
 * DialogInterface listeners. createDialog, findText, setTextOrHide and bindClick are shared by
 * every factory. Resource ids are resolved through ResUtil at runtime, and each button reports a
 * fixed BUTTON_* constant. UpdateDialog and NotArgeeBuilder are built on CommonDialog, and
 * UserProtocolDialogFragment also uses setProtocolText.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.FrameAnimator;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.SpanUtil;

/**
 * 通用弹窗：加载中、确认框、更新提示、用户协议、红包
 * Every factory builds the dialog from a layout found by name and returns it; the caller calls
 * show(), except for UpdateDialog, which shows itself. A button click passes the dialog to its
 * listener, which dismisses it when it is done with it.
 */
public class BaseDialogUtils {
    /**
     * Frames are looked up as tfz_icon_open_red_packet1 through tfz_icon_open_red_packet11, so
     * this count must match the drawables that exist.
     */
    private static final int RED_PACKET_FRAMES = 11;
    /**
     * Time per frame passed to FrameAnimator; 11 frames at 80 ms take 880 ms per pass.
     */
    private static final int RED_PACKET_FRAME_MILLIS = 80;
    /**
     * Colour of the clickable protocol names in setProtocolText.
     */
    private static final String LINK_COLOR = "#FF5A05";

    private static Dialog createDialog(Context context, String layoutName, String styleName) {
        Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, styleName));
        // Inflated without a parent; setContentView then gives the view the dialog window's
        // layout.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, layoutName), null);
        dialog.setContentView(view);
        // Back presses and touches outside do not cancel these dialogs, so only a button or code
        // closes them.
        dialog.setCancelable(false);
        return dialog;
    }

    private static TextView findText(Dialog dialog, Context context, String idName) {
        // Callers use the result at once, so every id name passed here must exist in that dialog's
        // layout.
        return dialog.findViewById(ResUtil.getId(context, idName));
    }

    /**
     * Text, or hides the view when the text is empty.
     */
    private static void setTextOrHide(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            // GONE rather than INVISIBLE, so a missing title or message takes up no space.
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
    }

    private static void bindClick(View view, final Dialog dialog, final DialogInterface.OnClickListener listener,
                                  final int which) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the listener decides whether to dismiss; a listener that never
                // dismisses leaves the dialog open. The dialog is dismissed here only when the
                // listener is null.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    public static Dialog LoadingDialog(Context context, String text) {
        Dialog dialog = createDialog(context, "tfz_dialog_loading", "tfz_common_Dialog");
        findText(dialog, context, "tv_msg").setText(text);
        final ImageView loadingIv = dialog.findViewById(ResUtil.getId(context, "loading_iv"));
        // The spin is a one-second, endlessly repeating linear rotation about the icon's centre.
        // It starts again each time the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                loadingIv.startAnimation(rotate);
            }
        });
        return dialog;
    }

    /**
     * Title, optional message and two buttons: left (BUTTON_NEGATIVE) and right (BUTTON_POSITIVE).
     * rightColor 0 keeps the layout's colour for the right button.
     */
    public static Dialog CommonDialog(Context context, String title, String content, String leftText, String rightText,
                                      DialogInterface.OnClickListener leftListener,
                                      DialogInterface.OnClickListener rightListener, int rightColor) {
        Dialog dialog = createDialog(context, "tfz_dialog_common", "tfz_common_Dialog");
        setTextOrHide(findText(dialog, context, "title_tv"), title);
        setTextOrHide(findText(dialog, context, "content_tv"), content);
        TextView leftTv = findText(dialog, context, "left_tv");
        TextView rightTv = findText(dialog, context, "right_tv");
        leftTv.setText(leftText);
        rightTv.setText(rightText);
        // 0 means "no colour given", so fully transparent black cannot be passed as a right-button
        // colour.
        if (rightColor != 0) {
            rightTv.setTextColor(rightColor);
        }
        // Left is always BUTTON_NEGATIVE and right is always BUTTON_POSITIVE, whatever they say.
        // UpdateDialog depends on this by putting its cancel text on the left.
        bindClick(leftTv, dialog, leftListener, DialogInterface.BUTTON_NEGATIVE);
        bindClick(rightTv, dialog, rightListener, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    /**
     * Optional-update prompt, shown at once. Either button closes it before its listener runs:
     * update starts the download, cancel goes on with the init.
     */
    public static Dialog UpdateDialog(Context context, String title, String content, String updateText, String cancelText,
                                      final DialogInterface.OnClickListener updateListener,
                                      final DialogInterface.OnClickListener cancelListener) {
        // cancelText goes on the left button and updateText on the right. Both wrappers dismiss
        // before calling through, so the caller's listeners need not dismiss, and a null listener
        // just closes the dialog.
        Dialog dialog = CommonDialog(context, title, content, cancelText, updateText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick(d, which);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (updateListener != null) {
                            updateListener.onClick(d, which);
                        }
                    }
                }, 0);
        dialog.show();
        return dialog;
    }

    /**
     * Puts the protocol description into tv; the two protocol names in it open their pages in a
     * web dialog.
     */
    static void setProtocolText(final Activity activity, TextView tv, final String userProtocolUrl,
                                final String privacyProtocolUrl) {
        String content = activity.getString(ResUtil.getStringId(activity, "tfz_str_user_protocol_description_content"));
        String userName = activity.getString(ResUtil.getStringId(activity, "tfz_str_user_agreement"));
        String privacyName = activity.getString(ResUtil.getStringId(activity, "tfz_str_privacy_agreement"));
        // SpanUtil colours the two names and reports the index of the one tapped. Index 0 opens
        // the user protocol URL; any other index opens the privacy URL.
        SpanUtil.getInstance().setOnClickAndColor(content, Color.parseColor(LINK_COLOR), tv, new SpanUtil.OnViewClick() {
            @Override
            public void onItemOnclick(View v, int txtposition) {
                String url = txtposition == 0 ? userProtocolUrl : privacyProtocolUrl;
                // Shown through the activity's platform FragmentManager with an empty tag, so
                // activity must still be alive when a name is tapped.
                CommonFragmentDialog.createWithUrl(url).show(activity.getFragmentManager(), "");
            }
        }, userName, privacyName);
    }

    /**
     * User and privacy protocol: agree (BUTTON_POSITIVE) or refuse (BUTTON_NEGATIVE).
     */
    public static Dialog UserProtocolBuilder2(Activity activity, String userProtocolUrl, String privacyProtocolUrl,
                                              DialogInterface.OnClickListener agreeListener,
                                              DialogInterface.OnClickListener disagreeListener) {
        Dialog dialog = createDialog(activity, "tfz_dialog_user_protocol2", "tfz_common_Dialog");
        setProtocolText(activity, findText(dialog, activity, "content_tv"), userProtocolUrl, privacyProtocolUrl);
        // Refuse is on the left and agree on the right, matching CommonDialog's button order.
        bindClick(findText(dialog, activity, "left_tv"), dialog, disagreeListener, DialogInterface.BUTTON_NEGATIVE);
        bindClick(findText(dialog, activity, "right_tv"), dialog, agreeListener, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    /**
     * Shown after the protocol was refused: quit the game (exitListener) or think again, which only
     * closes this dialog.
     */
    public static Dialog NotArgeeBuilder(Activity activity, DialogInterface.OnClickListener exitListener) {
        // The left button (quit) reports BUTTON_NEGATIVE to exitListener. The right button (think
        // again) has no listener, so bindClick only dismisses it.
        return CommonDialog(activity,
                activity.getString(ResUtil.getStringId(activity, "tfz_str_warm_prompt")),
                activity.getString(ResUtil.getStringId(activity, "tfz_str_user_protocol_cancel_tip")),
                activity.getString(ResUtil.getStringId(activity, "tfz_str_quit_game")),
                activity.getString(ResUtil.getStringId(activity, "tfz_str_let_me_think")),
                exitListener, null, 0);
    }

    /**
     * Unopened red packet. Tapping the open button spins the coin and runs openListener (the claim
     * request, whose result closes this dialog); the close button runs cancelListener.
     */
    public static Dialog openRedPacketDialog(Activity activity, String title, String pre, String money,
                                             final DialogInterface.OnClickListener openListener,
                                             DialogInterface.OnClickListener cancelListener) {
        final Dialog dialog = createDialog(activity, "tfz_dialog_red_packet", "tfz_custom_Dialog");
        findText(dialog, activity, "tv_name").setText(title);
        findText(dialog, activity, "tv_pre").setText(pre);
        findText(dialog, activity, "tv_money").setText(money);
        final ImageView openIv = dialog.findViewById(ResUtil.getId(activity, "iv_open"));
        // The frame ids are resolved once, when the dialog is built, not on each tap.
        final int[] frames = new int[RED_PACKET_FRAMES];
        for (int i = 0; i < RED_PACKET_FRAMES; i++) {
            frames[i] = ResUtil.getDrawableId(activity, "tfz_icon_open_red_packet" + (i + 1));
        }
        openIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One claim per dialog.
                openIv.setClickable(false);
                new FrameAnimator(openIv, frames, RED_PACKET_FRAME_MILLIS, true);
                // With a null openListener nothing closes the dialog except the close button, and
                // the open button stays disabled.
                if (openListener != null) {
                    openListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        // The close button reports BUTTON_NEGATIVE. With a null cancelListener it only dismisses;
        // otherwise the listener must dismiss.
        bindClick(dialog.findViewById(ResUtil.getId(activity, "iv_red_close")), dialog, cancelListener,
                DialogInterface.BUTTON_NEGATIVE);
        return dialog;
    }

    /**
     * Claimed red packet: name, text and amount; "detail" opens the money detail page, "withdraw"
     * the withdrawal; the close button only closes.
     */
    public static Dialog openRedPacketDialogResult(Activity activity, String name, String pre, String money,
                                                   DialogInterface.OnClickListener detailListener,
                                                   DialogInterface.OnClickListener withdrawListener) {
        Dialog dialog = createDialog(activity, "tfz_dialog_get_red_packet", "tfz_custom_Dialog");
        findText(dialog, activity, "tv_name").setText(name);
        findText(dialog, activity, "tv_pre").setText(pre);
        findText(dialog, activity, "tv_money").setText(money);
        // money_ll reports BUTTON_NEUTRAL and tv_go reports BUTTON_POSITIVE. Their listeners must
        // dismiss the dialog themselves if it should close, while the close icon has no listener
        // and only dismisses.
        bindClick(dialog.findViewById(ResUtil.getId(activity, "money_ll")), dialog, detailListener,
                DialogInterface.BUTTON_NEUTRAL);
        bindClick(dialog.findViewById(ResUtil.getId(activity, "tv_go")), dialog, withdrawListener,
                DialogInterface.BUTTON_POSITIVE);
        bindClick(dialog.findViewById(ResUtil.getId(activity, "iv_red_close")), dialog, null,
                DialogInterface.BUTTON_NEGATIVE);
        return dialog;
    }
}
