/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (miit_mdid 1.0.1x AAR, not
 * served by any registry). The real SDK asks the phone maker's identifier service for OAID, VAID
 * and AAID. This host has no such service: unless setDeviceIds names what a maker's service would
 * give, it reports, like the real SDK on an unsupported device, "not supported" with empty
 * identifiers and returns INIT_ERROR_DEVICE_NOSUPPORT. Called members only, plus setDeviceIds.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    // the real SDK's ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static final int INIT_OK = 0;
    private static volatile String[] deviceIds;

    /** The identifiers this device's identifier service gives (OAID, VAID, AAID); null for none. */
    public static void setDeviceIds(String[] ids) {
        deviceIds = ids;
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String[] ids = deviceIds;
        if (ids != null) {
            if (listener != null) {
                listener.OnSupport(true, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return ids[0];
                    }

                    @Override
                    public String getVAID() {
                        return ids[1];
                    }

                    @Override
                    public String getAAID() {
                        return ids[2];
                    }
                });
            }
            return INIT_OK;
        }
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public String getVAID() {
                    return "";
                }

                @Override
                public String getAAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
