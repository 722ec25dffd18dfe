/*
 * A final subclass of protobuf t_2 that only forwards its v_2 input to the superclass constructor.
 */
package app.datastore;

import androidx.datastore.preferences.protobuf.t_2;
import androidx.datastore.preferences.protobuf.v_2;

public final class PreferencesMessageWrapperB extends t_2 {

    public PreferencesMessageWrapperB(v_2 input) {
        super(input);
    }

}
