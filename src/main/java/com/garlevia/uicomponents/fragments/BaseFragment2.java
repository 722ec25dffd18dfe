/*
 * Abstract fragment base that requires each subclass to supply a title string.
 */
package com.garlevia.uicomponents.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment2 extends Fragment {

	abstract public String getTitle();
}
