/*
 * Delivers messages on the main thread to a callback without holding it strongly. BaseHandler
 * binds to the main looper, keeps only a weak reference, and drops any message that arrives after
 * the callback has been collected.
 */
package com.ralrirex.mobile.ui.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that forwards its messages to a callback held weakly, so a pending message
 * does not keep the callback's owner alive.
 */
public class HandlerUtil {

    public interface BaseHandlerCallBack {
        void handleMessageBack(Message msg);
    }

    public static class BaseHandler extends Handler {
        private final WeakReference<BaseHandlerCallBack> callBack;

        public BaseHandler(BaseHandlerCallBack callBack) {
            super(Looper.getMainLooper());
            this.callBack = new WeakReference<>(callBack);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the callback object has been garbage-collected; messages still queued at
            // that point are silently ignored.
            BaseHandlerCallBack target = callBack.get();
            if (target != null) {
                target.handleMessageBack(msg);
            }
        }
    }
}
