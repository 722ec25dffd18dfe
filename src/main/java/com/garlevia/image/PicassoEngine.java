/*
 * Carries out an ImageLoader request with Picasso. The Picasso instance comes from the request's
 * context, falling back to the fragment's activity, and the method returns with no effect if
 * neither is available. A ready drawable on the request is set straight into the target views.
 * Otherwise a RequestCreator is built from the uri or resource id, given whichever placeholder,
 * error, resize and transform options are set, and started into each non-null target view.
 */
package com.garlevia.image;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoEngine implements ImageEngine {

    @Override
    public void load(ImageLoader.ImageRequestBuilder request) {
        Picasso picasso;
        RequestCreator requestCreator = null;

        // The context wins when both are present; the fragment branch needs a fragment that is
        // attached to an activity.
        if(request.getContext() != null){

            picasso = Picasso.with(request.getContext());

        }else{
            if (request.getFragment() == null || request.getFragment().getActivity() == null) {
                return;
            }
            picasso = Picasso.with(request.getFragment().getActivity());
        }

        // A null uri loads nothing, so Picasso shows only the placeholder.
        requestCreator = picasso.load(request.getUri());

        // When a resource id is set alongside a uri, it replaces the uri request, so the resource
        // is what loads.
        if (request.getResourceId() != -1) {
            requestCreator = picasso.load(request.getResourceId());
        }

        // a ready drawable is shown directly without loading anything
        if (request.getPlaceholder() != null) {
            // With a placeholder drawable, no Picasso request runs, and every other option is
            // ignored. A pending load for the view is dropped, so it cannot overwrite the drawable.
            if (request.getImageView() != null) {
                picasso.cancelRequest(request.getImageView());
                request.getImageView().setImageDrawable(request.getPlaceholder());
            }
            if (request.getRoundedImageView() != null) {
                picasso.cancelRequest(request.getRoundedImageView());
                request.getRoundedImageView().setImageDrawable(request.getPlaceholder());
            }
        } else {

            // Only one placeholder is applied, with the resource id before the drawable, because
            // Picasso's RequestCreator rejects a second placeholder image.
            if (request.getPlaceholderResId() != -1) {
                requestCreator = requestCreator.placeholder(request.getPlaceholderResId());
            } else if (request.getLoadingPlaceholder() != null) {
                requestCreator = requestCreator.placeholder(request.getLoadingPlaceholder());
            }

            if (request.getErrorDrawable() != null) {
                requestCreator = requestCreator.error(request.getErrorDrawable());
            }

            if (request.getErrorResId() != -1) {
                requestCreator = requestCreator.error(request.getErrorResId());
            }

            if (request.getResizeWidth() != -1 && request.getResizeHeight() != -1) {
                requestCreator = requestCreator.resize(request.getResizeWidth(), request.getResizeHeight());
            }

            if (request.getTransformation() != null) {
                requestCreator = requestCreator.transform(request.getTransformation());

            }

            // Cancelling first drops any earlier request still bound to this view before the new
            // one starts.
            if (request.getImageView() != null) {
                picasso.cancelRequest(request.getImageView());
                requestCreator.into(request.getImageView());
            }

            if (request.getRoundedImageView() != null) {
                picasso.cancelRequest(request.getRoundedImageView());
                requestCreator.into(request.getRoundedImageView());
            }

        }

    }
}
