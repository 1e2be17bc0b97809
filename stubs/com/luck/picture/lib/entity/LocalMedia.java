/*
 * Keeps only the compress path, unlike the library.
 */
package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector 2.x's LocalMedia: a picked picture's compressed file.
 */
public class LocalMedia {
    private String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
