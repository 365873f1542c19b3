/*
 * Shows a full-screen tip dialog with a content text and one or two buttons, whose texts are given
 * as string resource names. newInstance packs the names and a type into the arguments.
 * onCreateView inflates the layout, and initViews binds the buttons and applies the texts through
 * setContent. Clicking a button dismisses the dialog and then tells that button's listener its
 * index and the dialog's tag. Back is swallowed, so the buttons are the only way out.
 * showAllowingStateLoss lets the dialog be shown even after the activity state has been saved.
 */
package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.lang.reflect.Field;

/**
 * 通用的提示对话框，采用DialogFragment实现
 */
public class CommonTipsFragmentDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private TipsClickListener leftListener, rightListener;
    private TextView leftButton, rightButton, contentView;
    /**
     * Passed back to the listeners. newInstance stores no "tag" argument, so it stays empty unless
     * setContent is called with one.
     */
    private String tag = "";

    private void initViews() {
        leftButton = rootView.findViewById(ResUtil.getId(getActivity(), "left_tv"));
        leftButton.setOnClickListener(this);
        rightButton = rootView.findViewById(ResUtil.getId(getActivity(), "right_tv"));
        rightButton.setOnClickListener(this);
        contentView = rootView.findViewById(ResUtil.getId(getActivity(), "content_tv"));
        String leftId = getArguments().getString("leftId");
        String contentId = getArguments().getString("contentId");
        tag = getArguments().getString("tag", "");
        // Defaults to 1. Only 2 reveals the right button in setContent.
        int type = getArguments().getInt("type", 1);

        setContent(contentId, leftId, tag, type);
    }


    public static CommonTipsFragmentDialog newInstance(String contentId, String leftId, int type) {
        Bundle args = new Bundle();
        CommonTipsFragmentDialog fragment = new CommonTipsFragmentDialog();
        args.putInt("type", type);
        args.putString("contentId", contentId);
        args.putString("leftId", leftId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContent(String contentId, String leftTextId, String tag, int type) {
        LogUtil.e("setContent");
        // The views are null until onCreateView runs, so an earlier call only updates the tag and
        // skips the texts.
        if (!TextUtils.isEmpty(leftTextId)) {
            if (leftButton != null) {
                String leftText = getResources().getString(ResUtil.getStringId(getActivity(), leftTextId));
                leftButton.setText(leftText);
            }
        }
        if (!TextUtils.isEmpty(contentId)) {
            if (contentView != null) {
                String content;
                // contentId can carry one format argument after a comma. For example,
                // "tip_name,30" resolves tip_name through ResUtil and formats it with "30"; any
                // parts after the second are ignored.
                String[] parts = contentId.split(",");
                if (parts.length > 1) {
                    content = String.format(TfzSDK.getInstance().getApplication().getResources().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), parts[0]), parts[1]));
                } else {
                    content = TfzSDK.getInstance().getApplication().getResources().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), parts[0]));
                }
                contentView.setText(content);
            }
        }
        this.tag = tag;
        // Only type 2 makes the right button visible; nothing here hides it again.
        if (type == 2) {
            if (rightButton != null) {
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Either listener may be null, in which case that button only closes the dialog.
     */
    public void setClickListeners(TipsClickListener left, TipsClickListener right) {
        leftListener = left;
        rightListener = right;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Adds the dialog the way DialogFragment.show does, but commits with commitAllowingStateLoss
     * so the call does not throw after onSaveInstanceState. The private mDismissed and mShownByMe
     * fields are set by reflection to match what show would record. If either field is missing,
     * the error is printed and the dialog is still added.
     */
    public void showAllowingStateLoss(FragmentManager fm, String fragmentTag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, fragmentTag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, which sets the dialog's content
        // view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back returns true, so the key is consumed and cannot dismiss the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs. The left button reports 0 and the
        // right button reports 1, each with the current tag.
        if (view == leftButton) {
            dismiss();
            if (leftListener != null) {
                leftListener.onTipsClick(0, tag);
            }
        } else if (view == rightButton) {
            dismiss();
            if (this.rightListener != null) {
                this.rightListener.onTipsClick(1, tag);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_dialog_common_tips"), null);
        initViews();
        LogUtil.e("onCreateView");
        return rootView;
    }

    public interface TipsClickListener {
        void onTipsClick(int type, String tag);
    }
}
