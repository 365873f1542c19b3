package com.galrodex.juhe.sdk;

/**
 * Init result handed to IJuHeSDKListener.onInitResult.
 */
public class InitResult {
}
