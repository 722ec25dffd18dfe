/*
 * Abstract fragment whose subclasses must supply a configuration string from readConfig.
 */
package com.garlevia.uicomponents.fragments;

public abstract class BaseAlertDialogFragment extends BaseFragment {
	abstract public String readConfig();
}
