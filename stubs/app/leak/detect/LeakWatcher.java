/*
 * Stand-in for app.leak.detect.LeakWatcher, the watcher of a LeakCanary-1.x-style leak detector
 * that no registry serves under this package. The SDK only keeps the instance
 * (TfzApplication.refWatcher); no member is called.
 */
package app.leak.detect;

public class LeakWatcher {
}
