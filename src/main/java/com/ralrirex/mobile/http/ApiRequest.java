/*
 * Builds the JSON request strings the SDK sends to its server, with one public build method per
 * endpoint. Each builder fills a JSONObject with its endpoint fields and then appends shared
 * fields through addCommonParams or addBaseParams. buildPayOrder instead writes those fields
 * inline and adds addDeviceParams. The object is then handed to wrapRequest, which nests it under
 * the HTTP method key next to the uri. Values are read from the GameInfo, DeviceInfo and AppInfo
 * singletons and the SDK metadata at call time, so nothing is cached here. Most builders return an
 * empty string when a step throws, but buildSdkConfig and buildDeviceActive still wrap whatever
 * fields were already set.
 */
package com.ralrirex.mobile.http;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.GameInfo;
import com.ralrirex.mobile.utils.EmulatorDetector;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {

    private static ApiRequest sRequest;
    /*红包明细页面地址，由 UrlConfig.setServer 设置*/
    public static String moneyDetail;

    /**
     * This is the full shared field set: base fields plus every device identifier. Builders call
     * it last, so its keys overwrite same-named endpoint fields, such as game_id in
     * buildDeviceActive.
     */
    private void addCommonParams(JSONObject params) throws JSONException {
        addBaseParams(params, true);
    }

    /**
     * Writes the fields shared by every endpoint, then the device block. Only buildSdkConfig and
     * buildOrderQuery pass isWithImei false, which sends the tracking identifiers blank.
     */
    private void addBaseParams(JSONObject params, boolean isWithImei) throws JSONException {
        // json and platform are fixed constants. They appear in every request built here except
        // buildPayOrder, which writes platform itself and leaves json out.
        params.put("json", 1);
        params.put("platform", 3);
        params.put("channel", GameInfo.getInstance().getChannel());
        params.put("sub_channel", GameInfo.getInstance().getSubChannel());
        // game_id is read from the SDK metadata under TFZ350_GAME_ID on every call, never from a
        // caller argument.
        params.put("game_id",TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID"));
        params.put("click_id", GameInfo.getInstance().getClickID());
        params.put("click_id_nature", GameInfo.getInstance().getClickIDNature());
        params.put("ad_channel", GameInfo.getInstance().getAdChannel());
        params.put("sdk_channel", GameInfo.getInstance().getSDKChannel());
        addConditionalDeviceParams(params, isWithImei);
    }

    /**
     * Unconditional device block, used only by buildPayOrder. Every identifier is sent as read,
     * device_imei is the raw IMEI even when empty, and no bd_vid is added. A JSONException is
     * printed and swallowed, so the fields after the failing put are missing while the caller
     * still submits the object.
     */
    private JSONObject addDeviceParams(JSONObject params) {
        try {
            params.put("device_imei", DeviceInfo.getInstance().getImei());
            params.put("device_oaid", DeviceInfo.getInstance().getOaid());
            params.put("device_vaid", DeviceInfo.getInstance().getVaid());
            params.put("device_aaid", DeviceInfo.getInstance().getAaid());
            params.put("android_id", DeviceInfo.getInstance().getAndroidId());
            params.put("emu", EmulatorDetector.checkEmulator(TfzSDK.getInstance().getApplication()));
            params.put("device_model", DeviceInfo.getInstance().getDeviceModel());
            params.put("device_network", DeviceInfo.getInstance().getNetworkType());
            params.put("device_isp", DeviceInfo.getInstance().getCarrierType());
            params.put("device_os", DeviceInfo.getInstance().getOsVersion());
            params.put("sdk_ver", TfzPlatform.getVersion());
            params.put("app_pack", AppInfo.getInstance().getPackageName());
            params.put("pack_list", AppInfo.getInstance().getMatchedPackagesJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Device block for addBaseParams. With isWithImei false, the ids, network, carrier, emulator
     * flag and package list go out as empty strings. device_model, device_os, sdk_ver, app_pack
     * and bd_vid are filled in either case. It mutates and returns the same object.
     */
    private JSONObject addConditionalDeviceParams(JSONObject params, boolean isWithImei) {
        try {
            params.put("device_oaid", isWithImei ? DeviceInfo.getInstance().getOaid() : "");
            params.put("device_vaid", isWithImei ? DeviceInfo.getInstance().getVaid() : "");
            params.put("device_aaid", isWithImei ? DeviceInfo.getInstance().getAaid() : "");
            params.put("android_id", isWithImei ? DeviceInfo.getInstance().getAndroidId() : "");
            params.put("emu", isWithImei ? EmulatorDetector.checkEmulator(TfzSDK.getInstance().getApplication()) : "");
            params.put("device_model", DeviceInfo.getInstance().getDeviceModel());
            params.put("device_network", isWithImei ? DeviceInfo.getInstance().getNetworkType() : "");
            params.put("device_isp", isWithImei ? DeviceInfo.getInstance().getCarrierType() : "");
            params.put("device_os", DeviceInfo.getInstance().getOsVersion());
            params.put("sdk_ver", TfzPlatform.getVersion());
            params.put("app_pack", AppInfo.getInstance().getPackageName());
            params.put("pack_list", isWithImei ? AppInfo.getInstance().getMatchedPackagesJson() : "");
            // bd_vid is sent on its own key and also serves as the device_imei fallback below.
            params.put("bd_vid", GameInfo.getInstance().getBD_VID());
            // With isWithImei true and a non-empty IMEI, device_imei is the IMEI; in every other
            // case it is the BD_VID value. For example, an empty IMEI with isWithImei true puts
            // the same BD_VID value in both bd_vid and device_imei.
            if (isWithImei) {
                if (!TextUtils.isEmpty(DeviceInfo.getInstance().getImei())) {
                    params.put("device_imei", DeviceInfo.getInstance().getImei());
                } else {
                    params.put("device_imei", GameInfo.getInstance().getBD_VID());
                }
            } else {
                params.put("device_imei", GameInfo.getInstance().getBD_VID());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Produces the envelope the transport receives: for uri /login and method _POST the result is
     * {"uri":"/login","_POST":{...params}}. A JSONException is only printed, so the returned
     * string may then lack a key.
     */
    private String wrapRequest(String uri, JSONObject params, String method) {
        JSONObject root = new JSONObject();
        try {
            root.put("uri", uri);
            root.put(method, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Lazy singleton, synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ApiRequest getInstance() {
        if (sRequest == null) {
            sRequest = new ApiRequest();
        }
        return sRequest;
    }

    /**
     * loginData must be a JSON object string, which is parsed and nested under data; a parse
     * failure returns an empty string. cp comes from the channel argument here, whereas
     * buildCombinePay reads the current SDK channel.
     */
    public String buildPushLogin(String token, String loginData, String channel) {
        JSONObject params = new JSONObject();
        try {
            params.put("push_token", token);
            params.put("data", new JSONObject(loginData));
            params.put("cp", channel);
            addCommonParams(params);
            return wrapRequest("/game/combine_sdk/login", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String buildPhoneVerify(String phone, String step, String captcha) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("step", step);
            // An empty or null captcha leaves the captcha key out entirely.
            if (!TextUtils.isEmpty(captcha)) {
                params.put("captcha", captcha);
            }
            addCommonParams(params);
            return wrapRequest("/user/center/cellphone", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Posts to the same cellphone endpoint as buildSendCaptcha, carrying the captcha and identity
     * fields instead of send_captcha.
     */
    public String buildRealNameLogin(String username,String captcha,String name,String extra,String idCard,String phone) {
        JSONObject params = new JSONObject();
        try {
            params.put("captcha", captcha);
            params.put("username", username);
            params.put("name", name);
            params.put("id_card", idCard);
            params.put("phone", phone);
            addCommonParams(params);
            return wrapRequest("/login/openid/!/type/cellphone", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public String buildCertification(String name, String idCard) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("id_card", idCard);
            addCommonParams(params);
            return wrapRequest("/user/center/certification", params,
                    "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String buildEditPassword(String oldPassword, String newPassword) {
        JSONObject params = new JSONObject();
        try {
            params.put("old_password", oldPassword);
            params.put("password", newPassword);
            addCommonParams(params);
            return wrapRequest("/user/center/edit_pass", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses addBaseParams with false, so the device identifiers go out blank, and _auth is set to
     * 0. An exception does not yield an empty string here: the request is wrapped with the fields
     * set before the failure.
     */
    public String buildSdkConfig(String ver, String payAmount, String payTimes) {
        JSONObject params = new JSONObject();
        try {
            params.put("ver", ver);
            params.put("pay_amount", payAmount);
            params.put("pay_times", payTimes);
            params.put("_auth", 0);
            addBaseParams(params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapRequest("/sdk/config", params, "_GET");
    }

    /**
     * The gameId argument is written first and then replaced by the metadata TFZ350_GAME_ID when
     * addCommonParams runs, because JSONObject.put overwrites an existing key. As in
     * buildSdkConfig, exceptions fall through to wrapping.
     */
    public String buildDeviceActive(int gameId) {
        JSONObject params = new JSONObject();
        try {
            params.put("game_id", gameId);
            params.put("_auth", 0);
            addCommonParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapRequest("/sdk/device_active", params, "_POST");
    }

    /**
     * Each optional field is left out entirely when null or empty.
     */
    public String buildGetPassword(String username, String captcha, String step, String newPassword, String code) {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(username))
                params.put("username", username);
            // step and type are always put. A null step removes the key, because Android's
            // JSONObject.put drops a mapping whose value is null.
            params.put("step", step);
            if (!TextUtils.isEmpty(captcha))
                params.put("captcha", captcha);

            if (!TextUtils.isEmpty(code))
                params.put("code", code);

            params.put("type", "phone");
            if (!TextUtils.isEmpty(newPassword))
                params.put("password", newPassword);

            addCommonParams(params);
            return wrapRequest("/user/center/get_pass", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The IMEI is sent twice: as read under imei, and under device_imei, where an empty IMEI is
     * replaced by BD_VID through addConditionalDeviceParams.
     */
    public String buildImei() {
        JSONObject params = new JSONObject();
        try {
            params.put("imei", DeviceInfo.getInstance().getImei());
            addCommonParams(params);
            return wrapRequest("/sdk/imei", params, "_GET");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * json must parse as a JSON object. Its keys are kept, but username, sname and role_name
     * overwrite any existing keys of the same name.
     */
    public String buildRedBag(String json, String loginName, String uriApi, String gameName, String roleName) {
        // A json string that does not parse as a JSON object makes the method return an empty
        // string.
        try {
            JSONObject params = new JSONObject(json);
            params.put("username", loginName);
            params.put("sname", gameName);
            params.put("role_name", roleName);
            // Common params are added after the caller's keys, so a json that carries channel,
            // game_id or device keys has them overwritten.
            addCommonParams(params);

            // A null or empty uriApi falls back to the default red bag endpoint.
            if (TextUtils.isEmpty(uriApi)) {
                uriApi = "/user/red_bag/get_red_bag_api";
            }
            return wrapRequest(uriApi, params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * cp is the SDK's current channel. Here roleId comes before goodsName, the reverse of
     * buildPayOrder's parameter order.
     */
    public String buildCombinePay(String loginName, String amount, String extension, String serverId, String roleName,
                                  String roleId, String goodsName) {
        JSONObject params = new JSONObject();
        try {
            params.put("_sid", serverId);
            params.put("username", loginName);
            params.put("amount", amount);
            params.put("extra", extension);
            params.put("cp", TfzSDK.getInstance().getCurrChannel());
            params.put("role_name", roleName);
            params.put("role_id", roleId);
            params.put("product", goodsName);
            addCommonParams(params);
            return wrapRequest("/game/combine_sdk/pay", params,
                    "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shares its endpoint with buildRealNameLogin; only send_captcha set to 1 and the username are
     * sent besides the common params.
     */
    public String buildSendCaptcha(String username){
        JSONObject params = new JSONObject();
        try {
            params.put("send_captcha", 1);
            params.put("username", username);
            addCommonParams(params);
            return wrapRequest("/login/openid/!/type/cellphone", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String buildPasswordLogin(String username, String password) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
            // credit is the stored is_login preference, read with an empty-string default.
            params.put("credit", SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("is_login",""));

            addCommonParams(params);
            return wrapRequest("/login", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Assembles its fields inline rather than through addCommonParams. The base fields are
     * repeated without json, device data comes from addDeviceParams with the raw IMEI and no
     * bd_vid, and the payer app's name and package are added as the payment source.
     */
    public String buildPayOrder(String loginName, String amount, String extension, String serverId, String roleName,
                                String goodsName, String roleId) {
        JSONObject params = new JSONObject();
        try {
            params.put("_sid", serverId);
            params.put("username", loginName);
            params.put("amount", amount);
            params.put("extra", extension);
            params.put("role_name", roleName);
            params.put("role_id", roleId);
            params.put("product", goodsName);
            // cp and device_info are read with get, so the metadata value is put with whatever
            // type it holds.
            params.put("cp", TfzSDK.getInstance().getMetaData().get("TFZ_CP"));

            params.put("device_info", TfzSDK.getInstance().getMetaData().get("TFZ_DEVICE_INFO"));

            // 支付来源
            params.put("mch_app_name", AppInfo.getInstance().getAppName());
            params.put("mch_app_id", AppInfo.getInstance().getPackageName());

            params.put("platform", 3);
            params.put("channel", GameInfo.getInstance().getChannel());
            params.put("sub_channel", GameInfo.getInstance().getSubChannel());
            params.put("game_id",TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID"));
            params.put("click_id", GameInfo.getInstance().getClickID());
            params.put("click_id_nature", GameInfo.getInstance().getClickIDNature());
            params.put("ad_channel", GameInfo.getInstance().getAdChannel());
            params.put("sdk_channel", GameInfo.getInstance().getSDKChannel());

            // The return value is ignored because addDeviceParams mutates params in place.
            addDeviceParams(params);

            return wrapRequest("/pay/order/submit", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * addBaseParams with false sends the device identifiers blank, so device_imei carries BD_VID.
     */
    public String buildOrderQuery(String orderId) {
        try {
            JSONObject params = new JSONObject();
            params.put("order_id", orderId);
            addBaseParams(params, false);
            return wrapRequest("/pay/order/sdk_query", params, "_GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String buildYapswPay(String money, String serverId) {
        JSONObject params = new JSONObject();
        try {
            params.put("_sid", serverId);
            params.put("amount", money);
            addCommonParams(params);
            return wrapRequest("/sdk/yapsw", params, "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * content is sent as a plain string under data and is not parsed the way buildPushLogin parses
     * its data.
     */
    public String buildErrorReport(String content, String username) {
        try {
            JSONObject params = new JSONObject();
            params.put("data", content);
            params.put("username", username);
            addCommonParams(params);
            return wrapRequest("/form/item/submit/model/sdk_error", params,
                    "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String buildRegister(String loginName, String password, String realName, String idCardNo,
                                String cellphone, String oauth, String captcha) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", loginName);
            params.put("password", password);

            params.put("name", realName);
            params.put("id_card", idCardNo);
            params.put("phone", cellphone);

            // captcha is the only field left out when empty; the other fields are always put.
            if (!TextUtils.isEmpty(captcha))
                params.put("captcha", captcha);
            addCommonParams(params);
            return wrapRequest("/register", params,
                    "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String buildEnterGame(String loginName, String roleName, String roleLevel,
                                 String serverId, String roleId, int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", loginName);
            params.put("role", roleName);
            params.put("role_level", roleLevel);
            params.put("role_id", roleId);
            // roleLevel is sent under both role_level and level.
            params.put("level", roleLevel);
            params.put("_sid", serverId);
            // A level-up adds level_up and a guide step adds guide. Any other type adds neither flag.
            if(TfzUserExtraData.TYPE_LEVEL_UP == type) {
                params.put("level_up", "true");
            }else if(TfzUserExtraData.TYPE_GUIDE == type) {
                params.put("guide", "true");
            }
            addCommonParams(params);
            return wrapRequest("/sdk/enter_game", params,
                    "_POST");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
