/*
 * Bound Kotlin function reference whose receiver, given to the constructor, is cast to ImageViewer
 * when invoked; it fades the viewer's backdrop from a swipe offset and range.
 */
package imageviewer;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class SwipeMoveHandler extends FunctionReference implements Function2 {

    public SwipeMoveHandler(int arity, ViewGroup viewGroup) {
        super(arity, viewGroup);
    }

    @Override
    public final String getName() {
        return "handleSwipeViewMove";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ImageViewer.class);
    }

    @Override
    public final Object invoke(Object offset, Object range) {
        float f = ((Number) offset).floatValue();
        int limit = ((Number) range).intValue();
        ImageViewer imageViewer = (ImageViewer) receiver;
        // Fade the background and overlay as the view is swiped away.
        float abs = 1.0f - (Math.abs(f) * (1.0f / limit / 4.0f));
        // Alpha is 1 minus |offset| over four times the range: offset 400 with range 1000 gives 1
        // - 400/4000 = 0.9, reaching 0 at an offset of four ranges.
        imageViewer.backgroundView.setAlpha(abs);
        View view = imageViewer.overlayView;
        if (view != null) {
            view.setAlpha(abs);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final String getSignature() {
        // JVM descriptor for a method taking a float and an int and returning void, matching
        // invoke's two arguments.
        return "handleSwipeViewMove(FI)V";
    }
}
