package app.chat2;

public final class EmptyAction extends Aa.l implements za.a_2 {
    /**
     * Shared instance of a no-argument function that only returns the unit value.
     */
    public static final EmptyAction INSTANCE = new EmptyAction(0);
    @Override
    public final Object invoke() {
        return oa.l.a;
    }

    public EmptyAction(int i) {
        super(i);
    }
}
