/*
 * Works out the game's channel and sub-channel. Ad channels and click IDs are loaded from shared
 * preferences when the shared instance is built. When an ad channel is present, the text before
 * and after its first "_" gives the channel and sub-channel. Otherwise getSDKChannel takes them
 * from TfzSDK's current channel, then ChannelUtil, then a JSON comment in the APK's zip file. The
 * channel and subChannel fields are shared mutable state, written as side effects of getChannel,
 * getSubChannel, getSDKChannel and getChannelContent.
 */
package com.ralrirex.mobile.info;

import android.os.Build;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.channel.ChannelInfo;
import com.ralrirex.mobile.utils.channel.ChannelUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * 渠道信息
 */
public class GameInfo {

    private static GameInfo mInstance;
    /**
     * Null until one of the getters below assigns it.
     */
    private String channel;  // 渠道号
    /**
     * Starts as "" and keeps its last value when an ad channel has no "_" part.
     */
    private String subChannel = ""; // 子渠道号
    private String toutiaoChannel; // 穿山甲渠道
    private String gdtChannel; //广点通渠道
    private String ksChannel; // 快手渠道
    private String packChannel; // 打包渠道
    private String channelContent; // 游戏包内容信息
    private boolean isSubChannelInit = false;
    private String click_id;
    private String click_id_nature;
    private String bd_vid;

    /**
     * Values are read once here, so preference changes made after the instance exists are not seen
     * by it.
     */
    public GameInfo() {
        toutiaoChannel = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("TOUTIAO_CHANNEL", "");
        gdtChannel = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("GDT_CHANNEL", "");
        ksChannel = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("KS_CHANNEL", "");
        packChannel = TfzSDK.getInstance().getCurrChannel();
        click_id = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("click_id", "");
        click_id_nature = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("click_id_nature", "");
        bd_vid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bd_vid", "");
    }


    public static GameInfo getInstance() {
        if (mInstance == null) {
            synchronized (AppInfo.class) {
                if (mInstance == null) {
                    mInstance = new GameInfo();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取广告渠道
     */
    public String getAdChannel() {
        // The first non-empty of toutiaoChannel, gdtChannel and ksChannel wins; when all are
        // empty, the empty ksChannel value is returned.
        String adchannel = toutiaoChannel;
        if (TextUtils.isEmpty(adchannel)) {
            adchannel = gdtChannel;
        }
        if (TextUtils.isEmpty(adchannel)) {
            adchannel = ksChannel;
        }
        return adchannel;
    }

    /**
     * 获取bd_vid
     */
    public String getBD_VID() {
        return bd_vid;
    }

    /**
     * 获取SDK渠道号
     */
    public String getChannel() {
        // Without an ad channel, getSDKChannel fills channel as a side effect, and its returned
        // raw content is kept in channelContent.
        if (TextUtils.isEmpty(getAdChannel())) {
            channelContent = getSDKChannel();
        } else {
            if (!TextUtils.isEmpty(toutiaoChannel)) {
                // Takes the text before the first "_" of the highest-priority ad channel, e.g.
                // "1001_ab" gives "1001"; a value without "_" is used whole.
                channel = toutiaoChannel.split("_")[0];
            } else if (!TextUtils.isEmpty(gdtChannel)) {
                channel = gdtChannel.split("_")[0];
            } else if (!TextUtils.isEmpty(ksChannel)) {
                channel = ksChannel.split("_")[0];
            }
        }
        return channel;
    }

    /**
     * 获取渠道包中游戏包信息
     */
    public String getChannelContent() {
        String comment = "";
        try {
            // The installed APK is opened as a zip to read its archive comment, which carries
            // channel data as JSON; getComment exists only from API 19, so older devices see an
            // empty comment.
            ZipFile zipFile = new ZipFile(TfzSDK.getInstance().getApplication().getApplicationInfo().sourceDir);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                comment = zipFile.getComment();
            }
            zipFile.close();
            if (TextUtils.isEmpty(comment)) {
                // An empty comment becomes "{}", so parsing succeeds and optString sets both
                // fields to "".
                comment = "{}";
            }
            JSONObject configJson = new JSONObject(comment);
            channel = configJson.optString("channel");
            subChannel = configJson.optString("sub_channel");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returns the raw comment or "{}", not the parsed channel. On a failure it returns
        // whatever was read before the error, and channel and subChannel are left unchanged.
        return comment;
    }

    public String getClickID() {
        return click_id;
    }

    public String getClickIDNature() {
        return click_id_nature;
    }

    /**
     * 获取渠道号
     */
    public String getSDKChannel() {
        // Source priority is the channel set in TfzSDK, then ChannelUtil's channel info, then the
        // APK zip comment.
        String plugChannel = TfzSDK.getInstance().getCurrChannel();
        String content = "";
        if (!TextUtils.isEmpty(plugChannel)) {
            // TfzSDK's channel carries no sub-channel, so subChannel is reset and "" is returned
            // as content.
            channel = plugChannel;
            subChannel = "";
            return content;
        }
        ChannelInfo channelInfo = ChannelUtil.getChannelInfo(TfzSDK.getInstance().getApplication());
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            content = channelInfo.getChannel();
            if (!TextUtils.isEmpty(content)) {
                // "1001_7" gives channel "1001" and subChannel "7"; "1001_" splits to one element,
                // so channel becomes "1001" and subChannel keeps its earlier value.
                if (content.contains("_")) {
                    String[] values = content.split("_");
                    channel = values[0];
                    if (values.length > 1) {
                        subChannel = values[1];
                    }
                } else {
                    channel = content;
                    subChannel = "";
                }
            }
        } else {
            try {
                ZipFile zipFile = new ZipFile(TfzSDK.getInstance().getApplication().getApplicationInfo().sourceDir);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    content = zipFile.getComment();
                }
                zipFile.close();
                // An empty or null comment makes the JSONObject constructor throw; the catch
                // swallows it and leaves channel and subChannel as they were.
                JSONObject configJson = new JSONObject(content);
                channel = configJson.optString("channel");
                subChannel = configJson.optString("sub_channel");
            } catch (Throwable e) {
                // 读取失败时保留原渠道信息
            }
        }
        // Returns the raw channel string that was used, which is "" when TfzSDK supplied the
        // channel.
        return content;

    }

    /**
     * 获取子渠道号
     */
    public String getSubChannel() {
        // Mirrors getChannel: without an ad channel the value comes from getSDKChannel; otherwise
        // it is the part after the first "_" of the highest-priority ad channel, e.g. "1001_ab"
        // gives "ab".
        if (TextUtils.isEmpty(getAdChannel())) {
            channelContent = getSDKChannel();
        } else {
            try {
                if (!TextUtils.isEmpty(toutiaoChannel)) {
                    String[] values = toutiaoChannel.split("_");
                    // With no "_" part, the previous subChannel is returned unchanged.
                    if (values.length > 1) {
                        subChannel = values[1];
                    }
                    return subChannel;
                } else if (!TextUtils.isEmpty(gdtChannel)) {
                    String[] values = gdtChannel.split("_");
                    if (values.length > 1) {
                        subChannel = values[1];
                    }
                    return subChannel;
                } else if (!TextUtils.isEmpty(ksChannel)) {
                    String[] values = ksChannel.split("_");
                    if (values.length > 1) {
                        subChannel = values[1];
                    }
                    return subChannel;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                subChannel = "";
            }
        }
        // Reached only on the getSDKChannel path or after an exception, because the ad-channel
        // branches return earlier without logging.
        LogUtil.i("subChannel:" + subChannel);
        return subChannel;
    }

}
