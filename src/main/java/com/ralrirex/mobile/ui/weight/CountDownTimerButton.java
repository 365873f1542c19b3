/*
 * Wraps a Button in a 60-second CountDownTimer that ticks every second. Calling start() begins the
 * countdown. onTick disables the button and writes the remaining seconds plus a unit. onFinish
 * enables it again with the finish text.
 */
package com.ralrirex.mobile.ui.weight;

import android.os.CountDownTimer;
import android.widget.Button;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Counts 60 seconds down on a "get code" button after a code was sent. The button is disabled and
 * shows the seconds left ("59s"); at the end it is enabled again with its former text, or with
 * retryText when one was given.
 */
public class CountDownTimerButton extends CountDownTimer {
    private static final long TOTAL_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private final Button button;
    private final String finishText;
    private final String secondUnit;

    public CountDownTimerButton(Button button) {
        this(button, null);
    }

    public CountDownTimerButton(Button button, String retryText) {
        super(TOTAL_MILLIS, INTERVAL_MILLIS);
        this.button = button;
        // The current button text is captured here, so build the timer before changing the
        // button's text.
        this.finishText = retryText != null ? retryText : button.getText().toString();
        int unitId = ResUtil.getStringId(button.getContext(), "tfz_str_second");
        // The unit comes from tfz_str_second when that string exists, and is "s" otherwise.
        this.secondUnit = unitId != 0 ? button.getContext().getString(unitId) : "s";
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button is disabled again on every tick.
        button.setEnabled(false);
        // Integer division drops the fraction. For example, 42,700 ms left shows as "42s".
        button.setText((millisUntilFinished / 1000) + secondUnit);
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        // Restores the text captured in the constructor, or the retry text if one was given.
        button.setText(finishText);
    }
}
