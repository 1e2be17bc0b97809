/*
 * Lacks OpenCV's default onManagerConnected handling.
 */
package org.opencv.android;

import android.content.Context;

/**
 * Stand-in for OpenCV's Android org.opencv.android.BaseLoaderCallback: the callback a screen
 * hands to the loader.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    protected Context mAppContext;

    public BaseLoaderCallback(Context AppContext) {
        mAppContext = AppContext;
    }
}
