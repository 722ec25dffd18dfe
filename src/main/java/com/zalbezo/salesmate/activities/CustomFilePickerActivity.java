/*
 * Gives the file picker a FileUriResolver fragment in place of the default one. The mimeType
 * argument is passed through as the start path, and the external storage root is used when it is
 * null; the other flags are forwarded unchanged via setArgs.
 */
package com.zalbezo.salesmate.activities;

import android.os.Environment;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;
import com.zalbezo.salesmate.fragments.file.FileUriResolver;

import java.io.File;

public class CustomFilePickerActivity extends FilePickerActivity {

    @Override
    protected AbstractFilePickerFragment<File> getFragment(String mimeType, int mode, boolean allowMultiple, boolean editable, boolean tabsEnabled, boolean customActionBar) {
        AbstractFilePickerFragment<File> resolver = new FileUriResolver();
        String externalDir = mimeType != null ? mimeType : Environment
                .getExternalStorageDirectory().getPath();
        resolver.setArgs(externalDir, mode, allowMultiple, editable,
                tabsEnabled, customActionBar);
        return resolver;
    }
}
