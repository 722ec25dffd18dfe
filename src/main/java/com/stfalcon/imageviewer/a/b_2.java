package com.stfalcon.imageviewer.a;

/**
 * This is a single-method interface, so a lambda can implement it.
 */
public interface b_2 {

    void a(int position);
}
