/*
 * Attaches a new ViewPagerListener to a MultiTouchViewPager and returns it; flags in i can drop
 * either callback before the listener is built.
 */
package app.textrecognition;

import com.stfalcon.imageviewer.common.pager.MultiTouchViewPager;

import java.util.ArrayList;

import pagecallbacks.PageChangeCallback;
import app.imageviewer.PageScrollStateChangedFunction;
import pagerlisteners.ViewPagerListener;

public abstract class ViewPagerUtils {
    public static ViewPagerListener attachListener(MultiTouchViewPager multiTouchViewPager, PageChangeCallback pageChangeCallback, PageScrollStateChangedFunction pageScrollStateChangedFunction, int i) {
        // Bit 2 drops the page-change callback and bit 4 drops the scroll-state function, so i = 6
        // drops both and i = 0 keeps both.
        if ((i & 2) != 0) {
            pageChangeCallback = null;
        }
        if ((i & 4) != 0) {
            pageScrollStateChangedFunction = null;
        }
        ViewPagerListener viewPagerListener = new ViewPagerListener(null, pageChangeCallback, pageScrollStateChangedFunction);
        // The W0 list is created on the first attach, so later calls append to that same list.
        if (multiTouchViewPager.W0 == null) {
            multiTouchViewPager.W0 = new ArrayList();
        }
        multiTouchViewPager.W0.add(viewPagerListener);
        return viewPagerListener;
    }
}
