/*
 * Saved view state that adds one checked flag to the superclass state, written to and read from a
 * Parcel as the int 1 or 0.
 */
package material.button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import state.InstanceManager;

public final class ButtonGroupSavedState extends AbsSavedState {

    public static final Parcelable.Creator<ButtonGroupSavedState> CREATOR = new InstanceManager(4);

    public boolean checked;

    public ButtonGroupSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);

        if (classLoader == null) {
            classLoader = ButtonGroupSavedState.class.getClassLoader();
        }

        // Read after the superclass data, mirroring writeToParcel; any value other than 1 restores
        // as unchecked.
        checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(checked ? 1 : 0);
    }

    public ButtonGroupSavedState(Parcelable superState) {
        super(superState);
    }

}
