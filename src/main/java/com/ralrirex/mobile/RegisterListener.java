package com.ralrirex.mobile;

/**
 * Register callback taken by TfzPlatform.tfzSetRegisterListener.
 */
public interface RegisterListener {
}
