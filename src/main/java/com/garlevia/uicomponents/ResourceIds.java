package com.garlevia.uicomponents;

import com.zalbezo.salesmate.R;

/**
 * Resource ids used by the helpers in utils/ (the older copies of the drawable/ helpers).
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Anim {
        public static final int slide_in_left = android.R.anim.slide_in_left;
        public static final int slide_out_left = R.anim.fab_slide_out_to_left;
    }

    public static final class Drawables {
        public static final int ic_back_arrow = R.drawable.ic_back_arrow;
        public static final int ic_close_white_24dp = R.drawable.ic_close_white_24dp;
    }
}
