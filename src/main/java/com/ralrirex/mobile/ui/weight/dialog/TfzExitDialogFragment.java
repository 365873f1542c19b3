/*
 * DialogFragment that holds the quit-game confirmation. The listener is set with the chained
 * setter after newInstance and kept only in a field, not in the arguments. The fragment is itself
 * the click listener for both buttons and tells them apart by comparing the clicked view with the
 * stored ones.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * 退出游戏确认框：退出 → ExitListener.exitSuccess()，继续游戏 → 关闭弹窗
 */
public class TfzExitDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface ExitListener {
        void exitSuccess();
    }

    private ExitListener exitListener;
    private View sureBtn;
    private View cancelBtn;

    public static TfzExitDialogFragment newInstance() {
        return new TfzExitDialogFragment();
    }

    public TfzExitDialogFragment setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built; the theme is found by name.
        setStyle(STYLE_NO_TITLE, ResUtil.getStyleId(getActivity(), "tfz_common_Dialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_exit"), container, false);
        // Both buttons are kept in fields so that onClick can tell them apart by identity.
        sureBtn = view.findViewById(ResUtil.getId(getActivity(), "sure_btn"));
        sureBtn.setOnClickListener(this);
        cancelBtn = view.findViewById(ResUtil.getId(getActivity(), "cancel_btn"));
        cancelBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == sureBtn) {
            // The listener closes the dialog and ends the game.
            if (exitListener != null) {
                exitListener.exitSuccess();
            } else {
                dismiss();
            }
        } else if (v == cancelBtn) {
            dismiss();
        }
    }
}
