/*
 * Pairs a required viewer adapter with a mutable item list that starts empty; a null adapter fails
 * at construction.
 */
package app.imageviewer;

import java.util.ArrayList;

import kotlinruntime.KotlinIntrinsics;

import viewer.ViewerAdapter;

public final class ViewerAdapterState {
    public final ViewerAdapter adapter;
    public final ArrayList items;

    public ViewerAdapterState(ViewerAdapter viewerAdapter) {
        KotlinIntrinsics.checkArgumentNotNull(viewerAdapter, "adapter");
        this.adapter = viewerAdapter;
        this.items = new ArrayList();
    }
}
