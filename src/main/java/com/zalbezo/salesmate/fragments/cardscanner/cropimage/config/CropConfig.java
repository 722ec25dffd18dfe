package com.zalbezo.salesmate.fragments.cardscanner.cropimage.config;

/**
 * Settings shared by the crop screens (ScanBusinessCardFragment, CropImageFragment): whether a
 * copy of each cropped image is saved, and the toast texts for a failed crop or load.
 */
public class CropConfig {

    /**
     * When true, each cropped image is also written as a PNG to the public Pictures directory.
     */
    public static boolean saveCroppedImage = false;

    public static String cropErrorMessage = "The image could not be cropped. Please try again.";

    public static String loadErrorMessage = "The image could not be loaded.";
}
