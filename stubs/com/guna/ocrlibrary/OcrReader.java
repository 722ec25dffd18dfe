/*
 * Plain stand-in for the OCR library's OcrReader (not served here). No text recogniser is on the
 * build's classpath (ML Kit's public text API needs artifacts the pom does not have), so
 * readLines returns no lines and logs that; the card screens then treat the card as unreadable.
 */
package com.guna.ocrlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

public class OcrReader {

    private OcrReader() {
    }

    public static OcrReader create(Context context) {
        return new OcrReader();
    }

    public ArrayList<String> readLines(Bitmap bitmap) {
        Log.w("OcrReader", "no text recogniser available; no lines read");
        return new ArrayList<>();
    }
}
