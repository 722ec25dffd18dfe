/*
 * Callable reference that forwards a pager's scroll-state change to a MultiTouchViewPager held as
 * the receiver, and reports its name, owning class and JVM signature for reflection. Invoking it
 * with an int state marks the pager idle only when the state is 0, then returns the unit value.
 */
package app.imageviewer;

import android.view.ViewGroup;

import com.stfalcon.imageviewer.common.pager.MultiTouchViewPager;

import functions.OneArgFunction;

import kotlinruntime.FunctionReferenceBase;
import kotlinruntime.ReflectionSupport;

import lang.UnitValue;

import reflect.DeclarationContainer;

public final class PageScrollStateChangedFunction extends FunctionReferenceBase implements OneArgFunction {
    public PageScrollStateChangedFunction(int arity, ViewGroup pager) {
        super(arity, pager);
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object state) {
        // The state arrives boxed; anything that is not a Number throws ClassCastException here.
        int scrollState = ((Number) state).intValue();
        MultiTouchViewPager multiTouchViewPager = (MultiTouchViewPager) receiver;
        int initMarker = MultiTouchViewPager.CLASS_INIT_MARKER;
        multiTouchViewPager.getClass();
        // Any nonzero state clears isIdle, so only state 0 leaves the pager marked idle.
        multiTouchViewPager.isIdle = scrollState == 0;
        return UnitValue.INSTANCE;
    }

    @Override
    public final String getName() {
        return "onPageScrollStateChanged";
    }

    @Override
    public final DeclarationContainer getOwner() {
        return ReflectionSupport.classOf(MultiTouchViewPager.class);
    }

    @Override
    public final String getSignature() {
        // Descriptor form: one int parameter and a void return.
        return "onPageScrollStateChanged(I)V";
    }
}
