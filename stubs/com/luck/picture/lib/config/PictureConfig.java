/*
 * The same request code as the library uses.
 */
package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x's PictureConfig (the request code).
 */
public class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
