package com.zalbezo.salesmate.fragments.file;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

public class FileUriResolver extends FilePickerFragment {
    // toUri(Object) from LogicHandler is the bridge javac generates for toUri(File); a non-File
    // argument throws ClassCastException there.
    @Override
    public Uri toUri(File file) {
       // getUriForFile throws IllegalArgumentException if the file lies outside the paths this
       // provider authority serves.
       return FileProvider.getUriForFile(getContext(), "com.zalbezo.salesmate.fileprovider", file);
    }
}
