/*
 * Callbacks through which a BaseActivity reacts to observed values, chosen by variant. Variant 0
 * calls the view model's retry handler when connectivity returns. Variant 1 shows or hides the
 * loading view. Variant 2 does the same while switching the view's background. Any other variant
 * turns an AppException into an error dialog according to its type.
 */
package app.ui;

import android.os.Bundle;

import compat.ColorCompat;
import core.UnitValue;
import enums.EnumOrdinals;
import errors.AppException;
import functions.OneArgFunction;
import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

public final class FragmentActionHandler extends LambdaBase implements OneArgFunction {
    public final int variant;
    public final BaseActivity activity;

    public FragmentActionHandler(BaseActivity baseActivity, int i) {
        super(1);
        this.variant = i;
        this.activity = baseActivity;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The value must be a non-null Boolean; false leaves the retry handler untouched.
                Boolean bool = (Boolean) obj;
                KotlinIntrinsics.checkNotNullExpressionValue(bool, "isConnected");
                if (bool.booleanValue()) {
                    this.activity.getViewModel().retryHandler.retry();
                }
                return UnitValue.INSTANCE;
            case 1:
                Boolean bool2 = (Boolean) obj;
                KotlinIntrinsics.checkNotNullExpressionValue(bool2, "show");
                if (bool2.booleanValue()) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    this.activity.getLoadingView().setVisibility(0);
                } else if (!this.activity.isDestroyed()) {
                    this.activity.getLoadingView().setVisibility(8);
                }
                return UnitValue.INSTANCE;
            case 2:
                Boolean bool3 = (Boolean) obj;
                KotlinIntrinsics.checkNotNullExpressionValue(bool3, "show");
                if (bool3.booleanValue()) {
                    // The overlay colour is applied only while the view is shown and replaced by
                    // the other colour when it is hidden.
                    this.activity.getLoadingView().setBackgroundColor(ColorCompat.getColor(this.activity, R.color.defaultOverlay));
                    this.activity.getLoadingView().setVisibility(0);
                } else {
                    this.activity.getLoadingView().setBackgroundColor(ColorCompat.getColor(this.activity, 17170445));
                    this.activity.getLoadingView().setVisibility(8);
                }
                return UnitValue.INSTANCE;
            default:
                AppException exception = (AppException) obj;
                KotlinIntrinsics.checkNotNullExpressionValue(exception, "it");
                BaseActivity baseActivity = this.activity;
                // Chooses by the type's ordinal. 0 shows the no-network text, 1 shows the detail
                // message if present, and 2 opens a generic internal-error dialog. Any other
                // ordinal shows nothing.
                int j = EnumOrdinals.ordinal(exception.type);
                if (j != 0) {
                    if (j != 1) {
                        if (j == 2) {
                            // Only title, message and button are set; iconRes stays -1 and message
                            // stays empty.
                            DialogConfig dialogConfig = new DialogConfig();
                            dialogConfig.titleRes = R.string.df_error_dialog_title;
                            dialogConfig.messageRes = R.string.df_internal_error_msg;
                            dialogConfig.buttonRes = R.string.ok;
                            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                            Bundle bundle = new Bundle();
                            // Passed as fragment arguments so the config is kept if the dialog
                            // fragment is recreated.
                            bundle.putSerializable("EXTRA_BUILDER", dialogConfig);
                            messageDialogFragment.setArguments(bundle);
                            // The class's simple name is the fragment tag, so every such dialog
                            // shares one tag.
                            messageDialogFragment.show(baseActivity.getSupportFragmentManager(), MessageDialogFragment.class.getSimpleName());
                        }
                    } else if (exception.detail != null) {
                        BaseActivity.showErrorDialog(baseActivity, exception.detail.message);
                    }
                } else {
                    String string = baseActivity.getString(R.string.df_no_network_connection_tv_msg);
                    KotlinIntrinsics.checkNotNullExpressionValue(string, "getString(R.string.df_no…etwork_connection_tv_msg)");
                    BaseActivity.showErrorDialog(baseActivity, string);
                }
                return UnitValue.INSTANCE;
        }
    }
}
