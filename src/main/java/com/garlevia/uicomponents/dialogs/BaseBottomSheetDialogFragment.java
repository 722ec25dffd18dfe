/*
 * Base for bottom-sheet dialogs whose layout comes from a ToolbarConfig annotation on the concrete
 * subclass. The constructor reads the annotation. onCreateView then inflates a shared dialog
 * shell, fills its ViewStub with the annotated layout, optionally binds views, registers with the
 * event bus and sets the dialog title. On show, the sheet is forced to the expanded state, and the
 * soft keyboard is hidden when the sheet is shown or dismissed. Subclasses decide through
 * usesEventBus whether registration happens, and the destroy callbacks check the same flag to
 * unregister.
 */
package com.garlevia.uicomponents.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.garlevia.uicomponents.AppResources.LayoutId;
import com.garlevia.uicomponents.AppResources.ViewId;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.EventBusHolder;

import rx.internal.util.SubscriptionList;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Released in onDestroyView through clearSubscriptions.
     */
    private SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Stays null when the subclass has no ToolbarConfig annotation. onCreateView and
     * createContentView dereference it, so every concrete subclass needs the annotation.
     */
    private ToolbarConfig dialogConfig;

    private RelativeLayout contentLayout;

    public BaseBottomSheetDialogFragment() {
        // getClass() returns the concrete subclass, so the annotation read is the one on the
        // subclass being constructed.
        readAnnotation();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the usesEventBus() check in onCreateView, which decides registration here.
        if (usesEventBus()) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }
        clearSubscriptions();
        super.onDestroyView();
    }

    /**
     * @return true if the fragment should subscribe to the event bus.
     */
    public abstract boolean usesEventBus();

    public void clearSubscriptions() {
        if (this.subscriptions.hasSubscriptions()) {
            this.subscriptions.unsubscribe();
        }
    }

    /**
     * Uses the concrete class name as the fragment tag, so a shown sheet of a given type can be
     * found by that tag.
     */
    public void showSheet(FragmentManager fm) {
        super.show(fm, getClass().getName());
        hideKeyboard();
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
        hideKeyboard();
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
        // Set here because the dialog exists by now. On show, the listener looks up the sheet
        // container and expands it so the whole content is visible without dragging.
        super.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = d.findViewById(ViewId.bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = createContentView(inflater, container);
        if (usesEventBus()) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }

        // An empty title in the annotation leaves the dialog title unset.
        if (!dialogConfig.title().equals("")) {
            getDialog().setTitle(dialogConfig.title());
        }

        return v;
    }

    View stubView;

    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container) {
        // attachToRoot is true, so when a container is given the returned view is that container
        // rather than the inflated layout.
        View rootView = inflater.inflate(LayoutId.dialog_content, container, true);

        contentLayout = rootView.findViewById(ViewId.content_container);
        ViewStub stub = rootView.findViewById(ViewId.content_stub);
        // The stub is filled with the layout named by the annotation's titleRes. The inflated view
        // is kept in stubView for code in this package.
        stub.setLayoutResource(dialogConfig.titleRes());
        stubView = stub.inflate();

        if (dialogConfig.showToolbar()) {
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // This is keyed on usesEventBus(), like the check in onDestroyView.
        if (usesEventBus()) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }
        super.onDestroy();
    }

    private void readAnnotation() {
        Class<? extends BaseBottomSheetDialogFragment> cls = getClass();
        if (cls.isAnnotationPresent(ToolbarConfig.class)) {
            dialogConfig = cls.getAnnotation(ToolbarConfig.class);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        hideKeyboard();
        super.dismissAllowingStateLoss();
    }

    /**
     * Does nothing when the fragment is detached from an activity. Otherwise it hides the keyboard
     * using the window token of the activity's content view.
     */
    protected void hideKeyboard() {
        if (getActivity() != null) {
            ViewGroup root = (ViewGroup) getActivity().findViewById(android.R.id.content);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }
}
