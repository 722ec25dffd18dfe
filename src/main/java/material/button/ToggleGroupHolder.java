/*
 * Holds one final reference to a MaterialButtonToggleGroup for whoever constructs it.
 */
package material.button;

import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleGroupHolder {

    public final MaterialButtonToggleGroup toggleGroup;

    public ToggleGroupHolder(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.toggleGroup = materialButtonToggleGroup;
    }

}
