/*
 * Stand-in for the contacts-reader library's entry point Contacts (not served here), reading the
 * platform's ContactsContract. initialize(context) keeps the application context; getQuery() gives
 * a query whose find() reads every contact with its phone numbers, emails, company, websites, note
 * and postal addresses (needs READ_CONTACTS).
 */
package com.github.tamir7.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Contacts {

    private static Context context;

    private Contacts() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Query getQuery() {
        if (context == null) {
            throw new IllegalStateException("contacts reader not initialised");
        }
        return new Query(context.getContentResolver());
    }

    /**
     * This stub's Query has no filters or field selection such as the library's whereEqualTo,
     * hasPhoneNumber or include, so find() always reads every contact with only the data kinds
     * handled below.
     */
    public static class Query {

        private final ContentResolver resolver;

        Query(ContentResolver resolver) {
            this.resolver = resolver;
        }

        /**
         * Reads all contacts, in display-name order.
         */
        public List<Contact> find() {
            Map<Long, Contact> contacts = new LinkedHashMap<>();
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
                    Contact contact = contacts.get(id);
                    if (contact == null) {
                        contact = new Contact();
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
                            contact.phoneNumbers.add(new PhoneNumber(value, phoneType(cursor.isNull(4) ? 0 : cursor.getInt(4))));
                            break;
                        case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                            contact.emails.add(new Email(value));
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
                            contact.addresses.add(new Address(value));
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

        private static PhoneNumber.Type phoneType(int type) {
            switch (type) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    return PhoneNumber.Type.MOBILE;
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    return PhoneNumber.Type.HOME;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                    return PhoneNumber.Type.WORK;
                default:
                    return PhoneNumber.Type.OTHER;
            }
        }
    }
}
