/*
 * Omits onPackageInstall and other statuses.
 */
package org.opencv.android;

/**
 * Stand-in for OpenCV's Android org.opencv.android.LoaderCallbackInterface: what the loader
 * tells a screen.
 */
public interface LoaderCallbackInterface {

    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
