package com.zalbezo.salesmate.fragments.file2;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.d.a.f;

import java.io.File;

public class FileUriResolver extends f {
    @Override
    public Uri i(Object object) {
        // The cast throws ClassCastException for any argument that is not a File.
        return g((File) object);
    }

    @Override
    public Uri g(File file) {
       // getUriForFile throws IllegalArgumentException if the file lies outside the paths this
       // provider authority serves.
       return FileProvider.getUriForFile(getContext(), "com.zalbezo.salesmate.fileprovider", file);
    }
}
