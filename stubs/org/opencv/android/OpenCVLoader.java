package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader org.opencv.android.OpenCVLoader: initDebug loads the
 * natives that org.openpnp:opencv carries (Linux x86_64 and Arm) instead of the app's own .so.
 */
public class OpenCVLoader {

    private static boolean loaded = false;

    // 只加载一次; 加载失败时返回 false
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                // Failures print to stderr, not Android's log.
                e.printStackTrace();
            }
        }
        return loaded;
    }
}
