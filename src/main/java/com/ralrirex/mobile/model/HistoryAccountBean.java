/*
 * Holds the accounts tied to this device, each a username and imei pair.
 */
package com.ralrirex.mobile.model;

import java.util.List;

/**
 * Reply of /sdk/imei: the accounts registered on this device.
 */
public class HistoryAccountBean {

    /**
     * Null, not empty, when nothing filled it, so callers check before iterating.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One account; the no-argument constructor and setters let an entry be built or filled field
     * by field.
     */
    public static class ItemsBean {
        private String username;
        private String imei;

        public ItemsBean() {
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
