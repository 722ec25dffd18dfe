/*
 * Shows a menu of add actions for a contact, company or deal screen and reports the chosen action
 * back to the target fragment as a position code. Which rows show depends on the OpenFromSource
 * argument and on whether the user may add tasks, deals or products, as read from the
 * AppPreferences modules. A tap dismisses the dialog and then calls the target fragment's
 * onActivityResult with RESULT_OK and the code in EXTRA_POSITION. The caller must therefore set a
 * target fragment and request code before showing the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_contact_detail_add_note)
public class ContactDetailAddDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_contact_detail_tv_add_note)
    AppTextView tvAddNote;
    @BindView(R.id.df_contact_detail_v_add_note_divider)
    View vAddNoteDivider;
    @BindView(R.id.df_contact_detail_tv_add_activity)
    AppTextView tvAddActivity;
    @BindView(R.id.df_contact_detail_v_add_activity_divider)
    View vAddActivityDivider;
    @BindView(R.id.df_contact_detail_tv_log_activity)
    AppTextView tvLogActivity;
    @BindView(R.id.df_contact_detail_v_log_activity_divider)
    View vLogActivityDivider;
    @BindView(R.id.df_contact_detail_tv_add_deal)
    AppTextView tvAddDeal;
    @BindView(R.id.df_contact_detail_v_add_deal_divider)
    View vAddDealDivider;
    @BindView(R.id.df_contact_detail_tv_add_product)
    AppTextView tvAddProduct;
    @BindView(R.id.df_contact_detail_tv_title)
    AppTextView tvTitle;
    /**
     * Replaced in onActivityCreated by the EXTRA_OPEN_FROM argument, which must hold an
     * OpenFromSource.
     */
    private OpenFromSource openFrom = OpenFromSource.FROM_COMPANY;

    public static ContactDetailAddDialogFragment newInstance(Bundle bundle) {
        ContactDetailAddDialogFragment createTaskDialogFragment = new ContactDetailAddDialogFragment();
        createTaskDialogFragment.setArguments(bundle);
        return createTaskDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is built; it drops
        // the dialog's own title.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openFrom = (OpenFromSource) getArguments().getSerializable("EXTRA_OPEN_FROM");
        // The note row is hidden for every source. FROM_DEAL also hides the deal row and may show
        // the product row.
        switch (openFrom) {
            case FROM_CONTACTS:
                tvAddNote.setVisibility(View.GONE);
                vAddNoteDivider.setVisibility(View.GONE);
                break;
            case FROM_COMPANY:
                tvAddNote.setVisibility(View.GONE);
                vAddNoteDivider.setVisibility(View.GONE);
                break;
            case FROM_DEAL:
                tvAddNote.setVisibility(View.GONE);
                vAddNoteDivider.setVisibility(View.GONE);
                tvAddDeal.setVisibility(View.GONE);
                vAddDealDivider.setVisibility(View.GONE);
                // The product row shows only when a Product module exists and allows adding, and
                // it is labelled with that module's singular name.
                if (AppPreferences.getInstance().hasProductModule()) {
                    Module productModule = AppPreferences.getInstance().getModuleByName("Product");
                    if (productModule.isCanAdd()) {
                        String text = getString(R.string.df_contact_detail_add_product, productModule.getSingularName());
                        tvAddProduct.setText(text);
                        tvAddProduct.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        // Activity labels use the Task module's singular name. Both activity rows and their
        // dividers hide together when tasks can't be added.
        tvAddActivity.setText(getString(R.string.df_contact_detail_add_activity, taskModule.getSingularName()));
        tvLogActivity.setText(getString(R.string.df_contact_detail_log_activity, taskModule.getSingularName()));
        if (!taskModule.isCanAdd()) {
            tvAddActivity.setVisibility(View.GONE);
            vAddActivityDivider.setVisibility(View.GONE);
            tvLogActivity.setVisibility(View.GONE);
            vLogActivityDivider.setVisibility(View.GONE);
        }
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        // For FROM_DEAL the deal row is already hidden, so this text and check change nothing
        // visible.
        tvAddDeal.setText(getString(R.string.df_contact_detail_add_deal, dealModule.getSingularName()));
        if (!dealModule.isCanAdd()) {
            tvAddDeal.setVisibility(View.GONE);
            vAddDealDivider.setVisibility(View.GONE);
        }
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        // The codes reported are: note 0, add activity 2, add deal 3, add product 4 and log
        // activity 5. The target fragment reads EXTRA_POSITION to tell them apart.
        tvAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is requested before the result is delivered to the target fragment.
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_POSITION", 0);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        tvAddActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_POSITION", 2);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        tvLogActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_POSITION", 5);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        tvAddDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_POSITION", 3);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        tvAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_POSITION", 4);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * The screen the dialog is opened from, passed in the argument bundle under EXTRA_OPEN_FROM.
     */
    public enum OpenFromSource {
        FROM_CONTACTS,
        FROM_COMPANY,
        FROM_DEAL
    }
}
