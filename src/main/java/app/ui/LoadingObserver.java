/*
 * Fragment counterpart of the activity's observers, each variant reacting to a LiveData value for
 * a BaseFragment. Variant 0 shows or hides the content layout. Variant 1 does the same while
 * switching its background between an overlay colour and another colour. Any other variant prints
 * the AppException's stack trace and maps its type to an error dialog shown through the parent
 * manager. Every view change is skipped when getContentLayout returns null.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import compat.ColorCompat;
import core.UnitValue;
import enums.EnumOrdinals;
import errors.AppException;
import functions.OneArgFunction;
import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

public final class LoadingObserver extends LambdaBase implements OneArgFunction {
    public final int variant;
    public final BaseFragment fragment;

    public LoadingObserver(BaseFragment baseFragment, int i) {
        super(1);
        this.variant = i;
        this.fragment = baseFragment;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The value must be a non-null Boolean or the check throws.
                Boolean bool = (Boolean) obj;
                KotlinIntrinsics.checkNotNullExpressionValue(bool, "show");
                if (bool.booleanValue()) {
                    BaseFragment baseFragment = this.fragment;
                    View contentLayout = baseFragment.getContentLayout();
                    if (contentLayout != null) {
                        // 0 is View.VISIBLE and 8 is View.GONE, as in the hide branch.
                        contentLayout.setVisibility(0);
                    }
                } else if (!this.fragment.getParentManager().isDestroyed()) {
                    BaseFragment baseFragment2 = this.fragment;
                    View contentLayout2 = baseFragment2.getContentLayout();
                    if (contentLayout2 != null) {
                        contentLayout2.setVisibility(8);
                    }
                }
                return UnitValue.INSTANCE;
            case 1:
                Boolean bool2 = (Boolean) obj;
                KotlinIntrinsics.checkNotNullExpressionValue(bool2, "show");
                if (bool2.booleanValue()) {
                    // The layout is fetched again before each change, so a null on either call
                    // just skips that step.
                    BaseFragment baseFragment3 = this.fragment;
                    View contentLayout3 = baseFragment3.getContentLayout();
                    if (contentLayout3 != null) {
                        // requireContext throws when the fragment has no context, so this branch
                        // needs an attached fragment.
                        contentLayout3.setBackgroundColor(ColorCompat.getColor(baseFragment3.requireContext(), R.color.defaultOverlay));
                    }
                    BaseFragment baseFragment4 = this.fragment;
                    View contentLayout4 = baseFragment4.getContentLayout();
                    if (contentLayout4 != null) {
                        contentLayout4.setVisibility(0);
                    }
                } else {
                    // Hiding resets the background before setting visibility, without the
                    // destroyed check used in variant 0.
                    BaseFragment baseFragment5 = this.fragment;
                    View contentLayout5 = baseFragment5.getContentLayout();
                    if (contentLayout5 != null) {
                        contentLayout5.setBackgroundColor(ColorCompat.getColor(baseFragment5.requireContext(), 17170445));
                    }
                    BaseFragment baseFragment6 = this.fragment;
                    View contentLayout6 = baseFragment6.getContentLayout();
                    if (contentLayout6 != null) {
                        contentLayout6.setVisibility(8);
                    }
                }
                return UnitValue.INSTANCE;
            default:
                AppException exception = (AppException) obj;
                KotlinIntrinsics.checkNotNullExpressionValue(exception, "it");
                BaseFragment baseFragment7 = this.fragment;
                // The trace is printed for every exception before the type is checked, including
                // types that show no dialog.
                exception.printStackTrace();
                // Ordinal 0 shows the no-network text, 1 shows the detail message if present, and
                // 2 opens a generic internal-error dialog. Other ordinals show nothing.
                int j = EnumOrdinals.ordinal(exception.type);
                if (j != 0) {
                    if (j != 1) {
                        if (j == 2) {
                            // iconRes stays -1 and message stays empty; only title, message
                            // resource and button are filled in.
                            DialogConfig dialogConfig = new DialogConfig();
                            dialogConfig.titleRes = R.string.df_error_dialog_title;
                            dialogConfig.messageRes = R.string.df_internal_error_msg;
                            dialogConfig.buttonRes = R.string.ok;
                            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                            Bundle bundle = new Bundle();
                            // The config travels in the fragment's arguments under EXTRA_BUILDER,
                            // so it is kept if the fragment is recreated.
                            bundle.putSerializable("EXTRA_BUILDER", dialogConfig);
                            messageDialogFragment.setArguments(bundle);
                            // Uses the same parent manager whose destroyed state gates hiding in
                            // variant 0.
                            messageDialogFragment.show(baseFragment7.getParentManager(), MessageDialogFragment.class.getSimpleName());
                        }
                    } else if (exception.detail != null) {
                        BaseFragment.showErrorDialog(baseFragment7, exception.detail.message);
                    }
                } else {
                    String p = baseFragment7.getString(R.string.df_no_network_connection_tv_msg);
                    KotlinIntrinsics.checkNotNullExpressionValue(p, "getString(R.string.df_no…etwork_connection_tv_msg)");
                    BaseFragment.showErrorDialog(baseFragment7, p);
                }
                return UnitValue.INSTANCE;
        }
    }
}
