/*
 * Checks the real-name form, sends the name and ID number to the certification endpoint, and on a
 * status-0 reply stores masked copies and an adult flag in preferences. It then updates the
 * in-memory user, closes the view and tells TfzConnectSDK.mRealNameListener. submit has to run
 * before onSuccess, because the reply handler reads the maskedName and idCard fields that submit
 * sets. start reads the stored masked values back, so a user who is already verified sees them
 * read-only.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.config.ApiUrls;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNamePresenterImpl implements RealNamePresenter, IHttpCallBack {

    private RealNameView view;
    /**
     * Both are set in submit: the name is masked right away, while the raw ID is kept for masking
     * and the age check when the reply arrives.
     */
    private String maskedName;
    private String idCard;

    public RealNamePresenterImpl(RealNameView view) {
        this.view = view;
        // Registers itself on the view, which is why callers may discard the new instance.
        view.setPresenter(this);
    }

    /**
     * 脱敏处理姓名 2个字的显示第2个字，第1个字用*代替。3个字及以上，只显示第1个字和最后1个字，中间的字用*代替。
     */
    private String maskName(String name) {
        // Example: "Li" becomes "*i" and "Wang" becomes "W**g"; a one-character name, an empty
        // string or null comes back unchanged.
        if (!TextUtils.isEmpty(name)) {
            if (name.length() == 2) {
                return "*" + name.substring(1);
            } else if (name.length() > 2) {
                char[] chars = name.toCharArray();
                for (int i = 1; i < chars.length - 1; i++) {
                    chars[i] = '*';
                }
                return String.valueOf(chars);
            }
        }
        return name;
    }

    /**
     * 脱敏处理证件号码 只显示第1位和最后1位，中间用*代替。
     */
    private String maskIdCard(String idCard) {
        // Example: "12345" becomes "1***5"; values of two characters or fewer, empty strings and
        // null are returned as they are.
        if (!TextUtils.isEmpty(idCard) && idCard.length() > 2) {
            char[] chars = idCard.toCharArray();
            for (int i = 1; i < chars.length - 1; i++) {
                chars[i] = '*';
            }
            return String.valueOf(chars);
        }
        return idCard;
    }

    @Override
    public void submit(String name, String idCard) {
        // The name is checked before the ID, so when both are blank only the name toast appears;
        // the ID is not checked for length here.
        if (TextUtils.isEmpty(name)) {
            view.showNameEmpty();
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            view.showIDCardEmpty();
            return;
        }
        this.maskedName = maskName(name);
        this.idCard = idCard;
        // The dialog is closed again in onFailed or at the end of onSuccess.
        view.showLoading();

        // This presenter is the callback, and a successful reply is parsed as a CommonBean.
        HttpManager.getInstance().sendToUrl(ApiUrls.CERTIFICATION_URL, ApiRequest.getInstance().buildCertification(name, idCard), this, CommonBean.class);
    }

    @Override
    public <T> void onFailed(String url, T body) {
        view.dimissLoading();
        // On failure the body is treated as a message string and shown as a toast.
        view.showToast((String) body);
    }

    @Override
    public <T> void onSuccess(String url, T body) {
        BaseBean commonBean = (CommonBean) body;
        if (commonBean != null) {
            // Only status 0 counts as verified; any other status skips the storage and the
            // listener and only shows the server message.
            if (commonBean.getStatus() == 0) {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("name", maskedName);//保存姓名
                // Only the masked ID is saved; start uses a non-empty id_card to decide that the
                // user is verified.
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("id_card", maskIdCard(idCard));//保存证件号码
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("is_show_realname_pop", false);//保存不再执行自动弹出实名认证
                //根据身份证号能判断实名之后才存本地，实名异常情况不存本地
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("adult", isAdult(idCard) ? "1" : "0");
                //修改内存数据
                LoginBean.UserBean bean = UserStore.getInstance().getUserBean();
                // The adult flag is worked out again from the raw ID so the cached user matches
                // the preference that was just written.
                bean.setAdult(isAdult(idCard) ? "1" : "0");
                UserStore.getInstance().saveUserBean(bean);
                view.showSuccess();
                if (TfzConnectSDK.mRealNameListener != null) {
                    // adult is read back from the value stored just above, and uid comes from
                    // preferences, giving a payload such as {"adult":"1","uid":"..."}.
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", "");
                    String uid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", "");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("adult", adult);
                        jsonObject.put("uid", uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TfzConnectSDK.mRealNameListener.onCallBack(true, jsonObject.toString());
                }
            }
            // The server message is shown for both success and non-zero statuses.
            view.showToast(commonBean.getMsg());
        }
        // Runs even when the body is null, so the dialog never stays open after a reply.
        view.dimissLoading();
    }

    @Override
    public void start() {
        //公告
        String notice = SpHelperUtil.getInstance(view.getContext()).get("notice", "");
        view.showNotice(notice);

        //实名信息
        String name = SpHelperUtil.getInstance(view.getContext()).get("name","");
        String idCard = SpHelperUtil.getInstance(view.getContext()).get("id_card","");
        // A non-empty stored id_card counts as verified: the fields are locked and the stored
        // masked values are shown.
        view.showNameAndIdCard(name, idCard, !TextUtils.isEmpty(idCard));
    }

    @Override
    public void close() {
        // The listener learns that the user left without verifying, with an empty payload, before
        // the screen closes.
        if (TfzConnectSDK.mRealNameListener != null) {
            TfzConnectSDK.mRealNameListener.onCallBack(false, "");
        }
        view.closeFragment();
    }

    /**
     * Characters 6 to 9 are read as the birth year and 10 to 13 as month and day; 18 is added to
     * the year, giving for example "2005"+"0312" → "20230312", and the result is true once now is
     * after midnight of that date. A ParseException gives false.
     */
    public boolean isAdult(String idCard) {
        try {
            int year = Integer.parseInt(idCard.substring(6, 10));
            String date = String.valueOf((year + 18)) + idCard.substring(10, 14);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date threshold = simpleDateFormat.parse(date);
            return new Date().after(threshold);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
