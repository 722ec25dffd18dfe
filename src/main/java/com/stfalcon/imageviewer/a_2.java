package com.stfalcon.imageviewer;

/**
 * These are compile-time int constants, so callers copy the values in. Changing one means every
 * user must be recompiled.
 */
public final class a_2 {
  public static final class a_3 {
    public static final int a = 2131296477;

    public static final int b = 2131297355;

    public static final int c = 2131298259;

    public static final int d = 2131299267;

    public static final int e = 2131299415;

    public static final int f = 2131299416;
  }

  public static final class b_2 {
    public static final int a = 2131493671;
  }

  public static final class c_2 {
    public static final int a = 2131821574;
  }

  public static final class d_2 {
    public static final int a = 2131886327;

    public static final int b = 2131886328;
  }
}
