/*
 * Single callback carrying the saved login token and two flags for follow-up popups.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * Called after a login's data is saved, with whether the real-name and bind-phone popups are due.
 */
public interface LoginResultLinstener {
    void onLoginSuccess(boolean showRealName, boolean showBindPhone, TfzToken token);
}
