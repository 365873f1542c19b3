/*
 * Keeps a per-day reminder counter in the SDK's key-value store each time the activity is created.
 * If the stored deadline has passed or was never stored, the deadline moves to the next local
 * midnight and the counter goes back to 0. The counter then rises by one per creation until it
 * reaches the stored daily maximum.
 */
package com.fenneren.swlsdk;

import android.app.Activity;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestActivity extends Activity{

    /**
     * Formats now as a day string and parses it back to get local midnight today, then adds one
     * day. If parsing fails it returns 0, which makes the next run reset again.
     */
    private long getNextMidnightMillis() {
        long currentMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(currentMillis);
        try {
            Date today = sdf.parse(date);
            // 24*60*60*1000 is 86,400,000, which still fits in an int, so adding it to the long
            // raises no overflow.
            return today.getTime() + 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long nowMillis = System.currentTimeMillis();
        // The stored deadline is read back as the long it is written as; the first run yields 0.
        long deadlineMillis = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_phone_time",0L);
        // 第一次超时了或者第一次请求
        if(nowMillis >= deadlineMillis || deadlineMillis == 0){
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("bind_phone_time",getNextMidnightMillis());
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("bind_phone_frequency",0);
        }
        // 每天提醒次数
        int maxReminders = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_phone_count",0);
        int reminderCount = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_phone_frequency",0);
        // With no stored maximum, the default 0 keeps the counter at 0. With a maximum of 3 and a
        // count of 3, nothing is written.
        if(reminderCount<maxReminders) {
            reminderCount++;
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("bind_phone_frequency",reminderCount);
        }
    }

}
