/*
 * DialogFragment showing the user and privacy protocol text with agree and refuse buttons. The two
 * URLs travel in the arguments bundle, while the listener is only a field set through
 * setExitListener. Agreeing dismisses and then calls agree(). Refusing opens a second dialog from
 * BaseDialogUtils, built once and reused, whose quit button ends the process.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 用户协议与隐私政策弹窗。同意 → 关闭并回调 agree()；拒绝 → 提示框，可退出游戏或再想想
 */
public class UserProtocolDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface UserProtocolListener {
        void agree();
    }

    /**
     * Argument keys under which newInstance stores the two URLs for onCreateView to read back.
     */
    private static final String KEY_USER_URL = "user_protocol_url";
    private static final String KEY_PRIVACY_URL = "privacy_protocol_url";

    private UserProtocolListener listener;
    private TextView agreeTv;
    private TextView refuseTv;
    /**
     * Built on the first refusal and shown again on later ones, instead of being rebuilt each
     * time.
     */
    private Dialog notAgreeDialog;

    public static UserProtocolDialogFragment newInstance(String userProtocolUrl, String privacyProtocolUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_USER_URL, userProtocolUrl);
        args.putString(KEY_PRIVACY_URL, privacyProtocolUrl);
        UserProtocolDialogFragment fragment = new UserProtocolDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public UserProtocolDialogFragment setExitListener(UserProtocolListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ResUtil.getStyleId(getActivity(), "tfz_common_Dialog"));
        // Back does not skip the choice.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_user_protocol"), container, false);
        TextView contentTv = view.findViewById(ResUtil.getId(getActivity(), "content_tv"));
        // getArguments is filled only when the fragment is created through newInstance.
        BaseDialogUtils.setProtocolText(getActivity(), contentTv,
                getArguments().getString(KEY_USER_URL), getArguments().getString(KEY_PRIVACY_URL));
        agreeTv = view.findViewById(ResUtil.getId(getActivity(), "right_tv"));
        agreeTv.setOnClickListener(this);
        refuseTv = view.findViewById(ResUtil.getId(getActivity(), "left_tv"));
        refuseTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == agreeTv) {
            // Dismisses before calling agree(), so the listener runs with this dialog already on
            // its way out.
            dismiss();
            if (listener != null) {
                listener.agree();
            }
        } else if (v == refuseTv) {
            if (notAgreeDialog == null) {
                // The other button of that dialog ("let me think") only closes it, leaving this
                // fragment up so the user can choose again.
                notAgreeDialog = BaseDialogUtils.NotArgeeBuilder(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        //退出游戏
                        TfzSDK.getInstance().finishAllActivity();
                        // Runs after TfzSDK's finishAllActivity. System.exit(0) ends the process,
                        // so no code after it runs.
                        System.exit(0);
                    }
                });
            }
            notAgreeDialog.show();
        }
    }
}
