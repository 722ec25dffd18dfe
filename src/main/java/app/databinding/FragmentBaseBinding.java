package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its caller (BaseFragment): the view binding of fragment_base, the host layout of the
 * SDK's screens: its root (owner), the patterned background (state) and the layout that takes the
 * screen's content (delegate, which is also the content that cache names).
 */
public final class FragmentBaseBinding {
    public final FrameLayout owner;
    public final View state;
    public final LinearLayout delegate;
    public final LinearLayout cache;

    private FragmentBaseBinding(FrameLayout owner, View state, LinearLayout delegate) {
        this.owner = owner;
        this.state = state;
        this.delegate = delegate;
        this.cache = delegate;
    }

    public static FragmentBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_base, parent, attachToParent);
        return new FragmentBaseBinding((FrameLayout) root, root.findViewById(R.id.background),
                (LinearLayout) root.findViewById(R.id.content));
    }
}
