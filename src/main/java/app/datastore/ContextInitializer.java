/*
 * A single shared function instance that casts its argument to Context, passes it to k_2.f, and
 * returns o_2.X whatever context is given.
 */
package app.datastore;

import Aa.k_2;
import Aa.l;

import android.content.Context;

import pa.o_2;

public final class ContextInitializer extends l implements za.l {

    public static final ContextInitializer INSTANCE = new ContextInitializer(1);

    public ContextInitializer(int i) {
        super(i);
    }

    @Override
    public final Object b(Object obj) {
        Context context = (Context) obj;
        k_2.f(context, "");
        return o_2.X;
    }
}
