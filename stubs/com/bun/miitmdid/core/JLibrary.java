/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.JLibrary (miit_mdid 1.0.1x AAR, not served
 * by any registry). The real InitEntry loads the SDK's native library; here it has nothing to
 * load. Called members only.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context ctx) {
    }
}
