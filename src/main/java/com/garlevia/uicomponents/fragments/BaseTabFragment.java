package com.garlevia.uicomponents.fragments;

/**
 * A page of a tabbed screen; getTitle gives its tab title.
 */
public abstract class BaseTabFragment extends BaseFragment2 {
}
