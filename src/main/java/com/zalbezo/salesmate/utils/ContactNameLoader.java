package com.zalbezo.salesmate.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Names the card scanner can recognise: the display names of the phone's contacts, lower-cased
 * and without duplicates. Without the contacts permission the list is empty.
 */
public class ContactNameLoader {

    public static ArrayList<String> loadNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return names;
        }
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return names;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null && !name.trim().isEmpty()) {
                    String lower = name.trim().toLowerCase(Locale.getDefault());
                    if (!names.contains(lower)) {
                        names.add(lower);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
