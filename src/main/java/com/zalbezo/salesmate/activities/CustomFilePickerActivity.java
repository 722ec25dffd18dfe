package com.zalbezo.salesmate.activities;

import android.os.Environment;

import com.filepicker.core.FilePickerActivity;
import com.filepicker.core.FilePickerFragment;
import com.zalbezo.salesmate.fragments.file2.FileUriResolver;

import java.io.File;

public class CustomFilePickerActivity extends FilePickerActivity {

    /**
     * Returns a FileUriResolver. A non-null mimeType is passed on as its start path; when it is
     * null, the external storage root is used.
     */
    @Override
    protected FilePickerFragment<File> getFragment(String mimeType, int mode, boolean allowMultiple, boolean editable, boolean tabsEnabled, boolean customActionBar) {
        FilePickerFragment<File> resolver = new FileUriResolver();
        String externalDir = mimeType != null ? mimeType : Environment
                .getExternalStorageDirectory().getPath();
        resolver.setArgs(externalDir, mode, allowMultiple, editable,
                tabsEnabled, customActionBar);
        return resolver;
    }
}
