/*
 * Fixed integer resource ids grouped under nested holders for a drawable, two dimensions and a
 * styleable attribute array, plus index constants into that array.
 */
package com.skyfishjy.library;

public final class LibraryResources {

    public static final class Drawables {
        public static final int drawable = 2131100963;
    }

    public static final class Dimens {
        public static final int firstDimen = 2131165870;

        public static final int secondDimen = 2131165871;
    }

    /**
     * attrs holds seven attribute ids; the index constants 0 to 6 pick entries in array order for
     * TypedArray getters, e.g. seventhAttr = 6 reads the last entry.
     */
    public static final class Styleable {
        public static final int[] attrs = {
                2130969546,
                2130969547,
                2130969548,
                2130969549,
                2130969550,
                2130969551,
                2130969552
        };

        // Indices into attrs
        public static final int firstAttr = 0;

        public static final int secondAttr = 1;

        public static final int thirdAttr = 2;

        public static final int fourthAttr = 3;

        public static final int fifthAttr = 4;

        public static final int sixthAttr = 5;

        public static final int seventhAttr = 6;
    }
}
