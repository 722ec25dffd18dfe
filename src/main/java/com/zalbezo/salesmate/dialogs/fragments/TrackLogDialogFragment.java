/*
 * Builds the list adapter for a dialog of track log entries by loading the list stored in the
 * fragment arguments into a LogTrackAdapter.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import com.zalbezo.salesmate.adapter.LogTrackAdapter;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;

import java.util.List;

public class TrackLogDialogFragment extends ItemListDialogFragment<TrackLogDetail> {

    @Override
    public MultiItemTypeAdapter<TrackLogDetail> createAdapter() {
        // The arguments must hold a serialized list of TrackLogDetail under "EXTRA_ITEM_LIST"; the
        // unchecked cast trusts that type.
        List<TrackLogDetail> data = (List<TrackLogDetail>) getArguments().getSerializable("EXTRA_ITEM_LIST");
        LogTrackAdapter adapter = new LogTrackAdapter();
        adapter.addItems(data);
        return adapter;
    }
}
