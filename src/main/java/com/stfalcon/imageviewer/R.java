package com.stfalcon.imageviewer;

/**
 * These are compile-time int constants, so callers copy the values in. Changing one means every
 * user must be recompiled.
 */
public final class R {
  public static final class id {
    public static final int backgroundView = 2131296477;

    public static final int dismissContainer = 2131297355;

    public static final int imagesPager = 2131298259;

    public static final int rootContainer = 2131299267;

    public static final int transitionImageContainer = 2131299415;

    public static final int transitionImageView = 2131299416;
  }

  public static final class layout {
    public static final int view_image_viewer = 2131493671;
  }

  public static final class string {
    public static final int library_name = 2131821574;
  }

  public static final class style {
    public static final int ImageViewerDialog_Default = 2131886327;

    public static final int ImageViewerDialog_NoStatusBar = 2131886328;
  }
}
