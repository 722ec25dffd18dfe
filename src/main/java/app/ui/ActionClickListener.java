/*
 * Turns a no-argument function into a dialog button click handler that invokes the stored function
 * on each click. Both branches run the same stored action; the variant changes only the name given
 * to the null check.
 */
package app.ui;

import android.content.DialogInterface;

import functions.NoArgFunction;
import runtime.KotlinIntrinsics;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    // 0 runs the positive action, any other value the negative one
    public final int variant;
    public final NoArgFunction action;

    public ActionClickListener(NoArgFunction noArgFunction, int i) {
        this.variant = i;
        this.action = noArgFunction;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and button index passed in are ignored, so the action depends only on what
        // was set at construction.
        switch (this.variant) {
            case 0:
                NoArgFunction positive = this.action;
                KotlinIntrinsics.checkNotNullParameter(positive, "$positive");
                positive.invoke();
                return;
            default:
                NoArgFunction negative = this.action;
                KotlinIntrinsics.checkNotNullParameter(negative, "$negative");
                negative.invoke();
                return;
        }
    }
}
