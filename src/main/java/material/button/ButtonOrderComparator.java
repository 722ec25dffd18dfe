/*
 * Orders MaterialButtons of a toggle group by checked state, then pressed state, then child
 * position.
 */
package material.button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator{

    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonOrderComparator(MaterialButtonToggleGroup materialButtonToggleGroup) {
        toggleGroup = materialButtonToggleGroup;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MaterialButton materialButton = (MaterialButton) obj;
        MaterialButton materialButton2 = (MaterialButton) obj2;

        // Boolean ordering puts false before true, so an unchecked button sorts first: A checked
        // and B unchecked give compare(A, B) = 1.
        int compare = Boolean.valueOf(materialButton.checked).compareTo(materialButton2.checked);
        if (compare == 0) {
            compare = Boolean.valueOf(materialButton.isPressed()).compareTo(materialButton2.isPressed());
            if (compare == 0) {
                ViewGroup viewGroup = toggleGroup;
                // Last tiebreak is the index in the group; a button outside the group has index -1
                // and sorts first among ties.
                compare =
                        Integer.valueOf(viewGroup.indexOfChild(materialButton))
                                .compareTo(Integer.valueOf(viewGroup.indexOfChild(materialButton2)));
            }
        }
        return compare;
    }

}
