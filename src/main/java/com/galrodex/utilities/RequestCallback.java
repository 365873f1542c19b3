/*
 * Two-way request outcome: parsed JSON on success, error text otherwise.
 */
package com.galrodex.utilities;

import org.json.JSONObject;

/**
 * Result of a DodRequest call.
 */
public interface RequestCallback {

    void onSuccess(JSONObject result);

    void onFail(String error);
}
