/*
 * Stand-in for the contacts-reader library's entry point (not served here), under the name the
 * code uses (com.github.b.a.c_2), reading the platform's ContactsContract. a(context) keeps the
 * application context; a() gives a query whose a() reads every contact with its phone numbers,
 * emails, company, websites, note and postal addresses (needs READ_CONTACTS).
 */
package com.github.b.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {

    private static Context context;

    private c_2() {
    }

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Query a() {
        if (context == null) {
            throw new IllegalStateException("contacts reader not initialised");
        }
        return new Query(context.getContentResolver());
    }

    public static class Query {

        private final ContentResolver resolver;

        Query(ContentResolver resolver) {
            this.resolver = resolver;
        }

        /**
         * Reads all contacts, in display-name order.
         */
        public List<b_2> a() {
            Map<Long, b_2> contacts = new LinkedHashMap<>();
            String[] projection = {
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.Data.DATA1,
                    ContactsContract.Data.DATA2,
            };
            Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null,
                    ContactsContract.Data.DISPLAY_NAME + " ASC");
            if (cursor == null) {
                return new ArrayList<>();
            }
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    b_2 contact = contacts.get(id);
                    if (contact == null) {
                        contact = new b_2();
                        contact.displayName = cursor.getString(1);
                        contacts.put(id, contact);
                    }
                    String mime = cursor.getString(2);
                    String value = cursor.getString(3);
                    if (mime == null || value == null) {
                        continue;
                    }
                    switch (mime) {
                        case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                            contact.phoneNumbers.add(new g(value, phoneType(cursor.isNull(4) ? 0 : cursor.getInt(4))));
                            break;
                        case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                            contact.emails.add(new e(value));
                            break;
                        case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                            contact.companyName = value;
                            break;
                        case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                            contact.websites.add(value);
                            break;
                        case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                            contact.note = value;
                            break;
                        case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                            contact.addresses.add(new a_2(value));
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                cursor.close();
            }
            return new ArrayList<>(contacts.values());
        }

        private static g.a_2 phoneType(int type) {
            switch (type) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    return g.a_2.MOBILE;
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    return g.a_2.HOME;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                    return g.a_2.WORK;
                default:
                    return g.a_2.OTHER;
            }
        }
    }
}
