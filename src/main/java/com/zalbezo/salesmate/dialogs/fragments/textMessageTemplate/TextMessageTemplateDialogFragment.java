/*
 * Shows a full-screen dialog where the user picks a text message template from a folder spinner
 * and a list, and returns it to the target fragment. On activity creation it sets up the toolbar
 * and wires the spinner and list adapters. It then reads the module and object ids from the
 * arguments and creates a presenter whose register2 call starts loading folders. The presenter
 * pushes results back through showFolders, showTemplates and onTemplateSelected, while user folder
 * changes and template clicks flow the other way through selectFolder and attachTemplate. The
 * presenter is unregistered in onDestroyView, pairing the register2 call.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageTemplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TextMessageTemplateAdapter;
import com.zalbezo.salesmate.adapter.TextMessageTemplatesFoldersSpinnerAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplateFolder;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_text_message_templates)
public class TextMessageTemplateDialogFragment extends BaseDialogFragment implements TextMessageTemplateContract.View2 {
    @BindView(R.id.df_text_message_template_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_text_message_templates_sp_folders)
    AppCompatSpinner spFolders;
    @BindView(R.id.df_text_message_templates_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_text_message_templates_v_empty)
    RecyclerStateView emptyView;
    private TextMessageTemplateAdapter templateAdapter;
    private TextMessageTemplatesFoldersSpinnerAdapter folderAdapter;
    /**
     * Assigned only after notifyWhenLaidOut has wired the listeners that call it; those listeners
     * reach it only on user touches or clicks.
     */
    private TextMessageTemplatePresenter presenter;
    /**
     * Set by a touch on the spinner and cleared once that touch's selection is handled, so
     * selections the spinner makes on its own when it is filled are ignored.
     */
    private boolean spinnerTouched = false;
    /**
     * Both come from the arguments; when both are non-empty, a clicked template is attached on the
     * server before it is returned.
     */
    private String moduleId, objectId;

    /**
     * The given bundle becomes the fragment arguments, so it should carry EXTRA_OBJECT_ID and
     * EXTRA_MODULE_ID for the attach path; missing keys read as null and the clicked template is
     * returned directly.
     */
    public static TextMessageTemplateDialogFragment newInstance(Bundle savedInstanceState) {
        TextMessageTemplateDialogFragment fragment = new TextMessageTemplateDialogFragment();
        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The close icon dismisses with state loss allowed, so closing still works after the host has
     * saved its state.
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.setTitle(R.string.df_text_message_templates);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        // Adapters and listeners must exist before the presenter starts loading, because its
        // folder response calls showFolders, which fills folderAdapter.
        notifyWhenLaidOut();
        objectId = getArguments().getString("EXTRA_OBJECT_ID");
        moduleId = getArguments().getString("EXTRA_MODULE_ID");
        presenter = new TextMessageTemplatePresenter(this);
        // Starts the folder request; nothing appears in the spinner or list until its response
        // event arrives.
        presenter.register2();
    }

    private void notifyWhenLaidOut() {
        emptyView.setIconAndMessageRes(R.drawable.ic_no_template, R.string.df_email_templates_no_templates);
        templateAdapter = new TextMessageTemplateAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(emptyView);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.app_divider_color).showLastDivider().build());
        rvData.setAdapter(templateAdapter);
        folderAdapter = new TextMessageTemplatesFoldersSpinnerAdapter(getContext());
        spFolders.setAdapter(folderAdapter);
        // Only selections made by the user should switch the folder
        spFolders.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerTouched = true;
                return false;
            }
        });
        spFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A folder pick is forwarded only when a touch preceded it; the presenter
                // additionally skips the reload when the id equals the folder already shown.
                if (spinnerTouched) {
                    TextMessageTemplateFolder folder = (TextMessageTemplateFolder) parent.getItemAtPosition(position);
                    presenter.selectFolder(folder.getId());
                    spinnerTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        templateAdapter.setDataChangeListener(new TextMessageTemplateAdapter.OnTemplateClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onTemplateSelected((TextMessageTemplate) object, position);
            }

            @Override
            public void onTemplateSelected(TextMessageTemplate textMessageTemplate, int position) {
                // Example: with both ids set, attachTemplate runs and its response later calls
                // onTemplateSelected with the template the server returns; a null or empty id
                // returns the clicked template at once.
                if (moduleId != null && !moduleId.equals("")
                        && objectId != null && !objectId.equals("")) {
                    presenter.attachTemplate(textMessageTemplate, moduleId, objectId);
                } else {
                    // The qualified call reaches the fragment's own one-argument method, since
                    // this listener declares a same-named method that also takes a position.
                    TextMessageTemplateDialogFragment.this.onTemplateSelected(textMessageTemplate);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the presenter's registration, pairing the register2 call made in
        // onActivityCreated.
        presenter.unregister2();
        super.onDestroyView();
    }

    @Override
    public void showFolders(List<TextMessageTemplateFolder> folders) {
        // Replaces the spinner contents; the presenter has already removed system folders from the
        // list.
        folderAdapter.clear();
        folderAdapter.addAll(folders);
    }

    @Override
    public void showTemplates(List<TextMessageTemplate> textMessageTemplates) {
        templateAdapter.clear();
        templateAdapter.addItems(textMessageTemplates);
        // Switches the list between its empty and normal states based on the new item count.
        updateEmptyState();
    }

    @Override
    public void onTemplateSelected(TextMessageTemplate textMessageTemplate) {
        // Without a target fragment the template is dropped, but the dialog still closes.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_TEXT_MESSAGE_TEMPLATE", textMessageTemplate);
            // Calls the target's onActivityResult directly with RESULT_OK and the template under
            // EXTRA_TEXT_MESSAGE_TEMPLATE.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }

    private void updateEmptyState() {
        // Zero items, including an empty folder, put the list in the EMPTY state, where the
        // no-templates view set as its state view is used.
        if (templateAdapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State.EMPTY);
        } else {
            rvData.setState(SmartRecyclerView.State.NORMAL);
        }
    }
}
