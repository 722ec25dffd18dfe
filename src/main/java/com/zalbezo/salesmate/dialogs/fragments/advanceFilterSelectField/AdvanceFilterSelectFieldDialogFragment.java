/*
 * Full-screen dialog that lists a module's form fields, narrows the list as the user types in a
 * search box, and opens the condition dialog for the field the user taps. The module id and field
 * list come from the arguments bundle, and the presenter removes deleted-record fields and pushes
 * each list back through showFields. When the condition dialog returns OK, the result is handed to
 * the fragment that targeted this picker, and the picker closes.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterSelectField;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AdvanceFilterSelectFieldAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilterCondition.AdvanceFilterConditionDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_advance_filter_select_field)
public class AdvanceFilterSelectFieldDialogFragment extends BaseDialogFragment implements AdvanceFilterSelectFieldContract.FieldListView {

    @BindView(R.id.df_advance_filter_select_field_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_advance_filter_select_field_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_advance_filter_select_field_v_search)
    ModuleSearchView searchView;

    /**
     * Created in onActivityCreated, so it is null before that callback runs.
     */
    private AdvanceFilterSelectFieldPresenter presenter;
    private AdvanceFilterSelectFieldAdapter adapter;
    private String moduleId;


    public static AdvanceFilterSelectFieldDialogFragment newInstance(Bundle args) {
        AdvanceFilterSelectFieldDialogFragment fragment = new AdvanceFilterSelectFieldDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Gives the translucent-themed dialog an opaque white window.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Done in onCreateDialog because a window feature has to be requested before the dialog's
        // content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.advance_filter_select_field));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the back arrow close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        setupToolbar(toolbar);
        presenter = new AdvanceFilterSelectFieldPresenter(this);
        // The presenter is registered here and unregistered in onDestroyView, so both calls follow
        // the view's lifetime.
        presenter.register2();
        moduleId = getArguments().getString("EXTRA_MODULE_ID");
        // Both values are read from the bundle built for newInstance, and the field list is cast
        // unchecked from a Serializable.
        List<FormField> fields = (List<FormField>) getArguments().getSerializable("EXTRA_FORM_FIELDS");

        // The adapter has to exist before setModuleFields runs, because that call immediately
        // reaches showFields, which clears and fills this adapter.
        adapter = new AdvanceFilterSelectFieldAdapter(getContext());
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color)
                .showLastDivider()
                .build());
        rvData.setAdapter(adapter);

        // Stores the filtered field list in the presenter, which later search queries and resets
        // read from.
        presenter.setModuleFields(moduleId, fields);
        adapter.setDelegateManager(new OnItemClickListener<FormField>() {
            @Override
            public void onItemClick(FormField formField, int position) {
                openFilterCondition(formField);
            }
        });
        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView searchView, String query) {
                // Each text change filters the stored full list again, so shortening a query
                // widens the results.
                presenter.filterFields(query);
            }

            @Override
            public void onSearchCleared(ModuleSearchView searchView) {
                presenter.resetFields();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before super so the presenter stops before the views are torn down.
        presenter.unregister2();
        super.onDestroyView();
    }

    @Override
    public void showFields(List<FormField> fields) {
        adapter.clear();
        adapter.addItems(fields);
    }

    private void openFilterCondition(FormField field) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FORM_FIELD", field);
        args.putString("EXTRA_MODULE_ID", moduleId);
        // Tells the condition dialog that it was opened to add a new field rather than to edit an
        // existing one.
        args.putSerializable("EXTRA_OPEN_FROM", AdvanceFilterConditionDialogFragment.OpenFrom.AddField);
        AdvanceFilterConditionDialogFragment dialogFragment = AdvanceFilterConditionDialogFragment.newInstance(args);
        // the result of the condition dialog is passed on to this fragment's own target
        dialogFragment.setTargetFragment(this, 89);
        dialogFragment.showDialog(getFragmentManager());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 89 is forwarded, using this fragment's own target request
        // code, and then this picker closes. Any other result leaves the picker open.
        if (resultCode == Activity.RESULT_OK && requestCode == 89 && getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
            dismissAllowingStateLoss();
        }
    }
}
