/*
 * Stand-in for app.leak.detect.LeakDetector, a LeakCanary-1.x-style leak detector that no registry
 * serves under this package. Like LeakCanary, its analysis runs in a separate ":leakanalyzer"
 * process, where the app must not initialise itself; install hands back the watcher. This
 * stand-in does no leak analysis. Called members only.
 */
package app.leak.detect;

import android.app.Application;
import android.os.Build;

public class LeakDetector {
    private static final String ANALYZER_PROCESS_SUFFIX = ":leakanalyzer";
    private static LeakWatcher watcher;

    public static boolean isInAnalyzerProcess(Application application) {
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        return processName != null && processName.endsWith(ANALYZER_PROCESS_SUFFIX);
    }

    public static LeakWatcher install(Application application) {
        if (watcher == null) {
            watcher = new LeakWatcher();
        }
        return watcher;
    }
}
