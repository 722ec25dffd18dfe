package app.chat.message;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.host.CameraApiHost;
import app.chat.ThemeColors;
import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.ChatHeaderAdapter;
import app.decoration.SpacingDecoration;
import app.runtime.KotlinIntrinsics;
import app.sync.AppSettingsDataSource;

/**
 * Row hosting a nested RecyclerView with its own ChatHeaderAdapter. It is built from the
 * CommentDelegate that creates it, using that delegate's fragment and listener3.
 */
public final class NestedRecyclerHolder extends BaseViewHolder {
    public final ChatHeaderAdapter adapter;
    public final CameraApiHost binding;

    public NestedRecyclerHolder(CommentDelegate commentDelegate, final LinearLayout linearLayout) {
        super(linearLayout);
        KotlinIntrinsics.checkNotNullParameter(linearLayout, "itemView");
        this.adapter = new ChatHeaderAdapter(commentDelegate.fragment, commentDelegate.listener3);
        final CameraApiHost hostBinding = CameraApiHost.bind(linearLayout);
        this.binding = hostBinding;
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
        SpacingDecoration spacingDecoration = new SpacingDecoration(8);
        // Spacing, layout manager and tint are all applied before the adapter is attached.
        RecyclerView recyclerView = (RecyclerView) hostBinding.cache;
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        AppSettingsDataSource appSettingsDataSource = ThemeColors.appSettings;
        // The nested list takes the theme's primary tint once, here, not on each bind.
        ThemeColors.applyPrimaryTint(recyclerView);
        recyclerView.setAdapter(this.adapter);
    }
}
