/*
 * Indeterminate wait dialog that back and outside taps cannot close, so whoever shows it must
 * dismiss it.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Spinner shown while a DodRequest runs.
 */
public class DodProgressDialog extends ProgressDialog {

    public DodProgressDialog(Activity activity) {
        super(activity);
        setIndeterminate(true);
        setCancelable(false);
        setMessage("请稍候...");
    }
}
