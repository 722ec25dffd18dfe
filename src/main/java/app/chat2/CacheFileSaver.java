/*
 * Hands the stored File to the view model's cancelFlow when run. f builds a fresh instance through
 * g with the given d_2 and runs its l, which calls N5.B5_2.b on the input, then
 * cancelFlow.l(file), and returns oa.l.a.
 */
package app.chat2;

import java.io.File;

public final class CacheFileSaver extends ta.g_2 implements za.p_2 {
     public final ConversationViewModel viewModel;
     public final File file;

    public CacheFileSaver(ConversationViewModel viewModel, File file, ra.d_2 d_2) {
        super(2, d_2);
        this.viewModel = viewModel;
        this.file = file;
    }

    @Override
    public final Object f(Object object, Object object2) {
        return ((CacheFileSaver) g((Ja.A_2) object, (ra.d_2) object2)).l(oa.l.a);
    }

    @Override
    public final Object l(Object obj) {
        N5.B5_2.b(obj);
        this.viewModel.cancelFlow.l(file);
        return oa.l.a;
    }

    @Override
    public final ra.d_2 g(Object obj, ra.d_2 d_2) {
        // g copies both captured fields into a new instance bound to the given d_2, so each run
        // through f works on its own object.
        return new CacheFileSaver(viewModel, file, d_2);
    }
}
