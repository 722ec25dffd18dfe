/*
 * Resolves a binder into an in-app review service handle, returning a local implementation
 * directly when the binder lives in this process and wrapping it in a proxy otherwise.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;

import app.inappreview.IInAppReviewService;
import app.inappreview.InAppReviewServiceProxy;

public abstract class zze extends zzb implements IInAppReviewService {

    public static IInAppReviewService zzb(IBinder binder) {
        // Null in, null out.
        if(binder == null) return null;

        IInterface iInterface = binder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        if(iInterface instanceof IInAppReviewService) {
            return (IInAppReviewService)iInterface;
        }

        return new InAppReviewServiceProxy(binder);
    }
}
