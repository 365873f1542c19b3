package com.ralrirex.mobile;

/**
 * Exit callback taken by TfzPlatform.tfzSetOnExitPlatform.
 */
public interface ExitPlatformListener {
}
