/*
 * Holds one shared G_2 built from the STRING and MESSAGE field types and PreferenceValueMessage's
 * default instance.
 */
package app.datastore;

import androidx.datastore.preferences.protobuf.G_2;
import androidx.datastore.preferences.protobuf.q0_2;

public abstract class PreferencesProtoSchema {

    public static final G_2 SCHEMA = new G_2(q0_2.STRING, q0_2.MESSAGE, PreferenceValueMessage.getDefaultInstance());

}
