/*
 * Callback pair through which the privacy prompt reports whether the player agreed or refused.
 */
package com.galrodex.privacy;

/**
 * Outcome of the privacy prompt.
 */
public interface DodPrivacyCallback {

    void agree();

    void cancel();
}
