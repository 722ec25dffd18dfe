package com.zalbezo.salesmate.fragments.cardscanner.cropimage.events;

/**
 * Errors a crop screen can report; CROP_ERROR is the only one.
 */
public enum CropEvent {
    CROP_ERROR
}
