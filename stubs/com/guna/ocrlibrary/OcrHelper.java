/*
 * Plain stand-in for the OCR library's OcrHelper (not served here); see OcrReader: extractLines
 * returns no lines, so the scan screen reports an unreadable card.
 */
package com.guna.ocrlibrary;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class OcrHelper {

    private static OcrHelper instance;

    private OcrHelper() {
    }

    public static OcrHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OcrHelper();
        }
        return instance;
    }

    public ArrayList<String> extractLines(Bitmap bitmap) {
        return OcrReader.create(null).readLines(bitmap);
    }
}
