/*
 * No-op action that returns the unit value. NO_OP and NO_OP_ALT are shared instances for use as
 * default callbacks, and their variant does not change the result.
 */
package app.ui;

import core.UnitValue;
import functions.NoArgFunction;
import runtime.LambdaBase;

public final class EmptyAction extends LambdaBase implements NoArgFunction {
    public static final EmptyAction NO_OP = new EmptyAction(0, 0);
    public static final EmptyAction NO_OP_ALT = new EmptyAction(0, 1);
    public final int variant;

    public EmptyAction(int i, int i2) {
        super(i);
        this.variant = i2;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return UnitValue.INSTANCE;
            default:
                return UnitValue.INSTANCE;
        }
    }
}
