/*
 * Contract for a backend that carries out a finished image request.
 */
package com.garlevia.image;

public interface ImageEngine {
    void load(ImageLoader.ImageRequestBuilder request);
}
