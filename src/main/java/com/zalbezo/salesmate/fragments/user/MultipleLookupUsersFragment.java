/*
 * Shows a vertical list of users related to one record, fetched through the search service.
 * restoreArguments reads the module id, object id and widget from the fragment arguments, titles
 * the toolbar, sets up the recycler view and its adapter, then starts the lookup. The response
 * arrives as a bus event on the main thread and is matched by this instance's random request id.
 * On a match it hides the progress indicator, then either appends the returned users or shows the
 * error. restoreArguments needs rvData bound and the toolbar available, because it uses both.
 */
package com.zalbezo.salesmate.fragments.user;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.UserSingleAutoCompleteAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.UserMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidgetMetaData;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_multiple_lookup_users, keepAlive = true)
public class MultipleLookupUsersFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_multiple_lookup_users_rv_data) SmartRecyclerView rvData;

    /**
     * Fixed once per fragment instance and sent with the lookup, so onEvent can drop responses
     * that other screens' requests put on the shared bus.
     */
    private final String requestId = UUID.randomUUID().toString();
    private DetailScreenWidget detailWidget;
    private String moduleId, objectId;

    private UserSingleAutoCompleteAdapter adapter;

    public static MultipleLookupUsersFragment newInstance(Bundle bundle) {
        var fragment = new MultipleLookupUsersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar's navigation icon to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle data) {
        // Reads from getArguments() rather than the data parameter, so the values always come from
        // the bundle given to newInstance.
        moduleId = getArguments().getString("EXTRA_MODULE_ID");
        objectId = getArguments().getString("EXTRA_OBJECT_ID");
        detailWidget = (DetailScreenWidget) getArguments().getSerializable("EXTRA_WIDGET_DETAIL");
        // Requires the widget extra, whose display name becomes the screen title; its metadata
        // later supplies the lookup's action and relation.
        getToolbar().setTitle(detailWidget.getDisplayName());

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(dividerColor)
                .showLastDivider().build());

        // The adapter exists only after this method runs, and onEvent adds results to it, so
        // arguments must be restored before any matching response arrives.
        adapter = new UserSingleAutoCompleteAdapter();
        rvData.setAdapter(adapter);

        showTextTab();
    }

    private void showTextTab() {
        // The module id is mapped to a record type name through preferences. The widget's custom
        // field name is sent as the action and its relation as the fields.
        var recordType = AppPreferences.getInstance().getRecordTypeName(moduleId);
        DetailScreenWidgetMetaData metaData = detailWidget.getMetaData();
        var action = metaData.getCustomFieldName();
        var fields = metaData.getRelation();
        // Fixed comma-separated list of user attributes asked for in each returned record.
        var screenName = "name,photo,firstName,lastName,email";
        // Progress stays visible until onEvent receives the response carrying this requestId,
        // whether it succeeds or fails.
        showProgress();
        //do api call here
        addSubscription(SearchService.getInstance().lookupUserRelatedRecords(requestId, recordType, objectId, action, screenName, fields));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserMultiLookUpRelatedRecordResEvent res) {
        // Events with another uuid belong to other requests and leave the progress and list
        // untouched.
        if (!res.getUuid().equals(requestId)) {
            return;
        }
        hideProgress();
        if (!res.isError()) {
            List<ActiveUser> records = res.getLookUpRelatedRecordRes().getUserMultiLookUp();
            // The users from the multi-lookup response are handed to the adapter shown in rvData.
            adapter.addItems(records);
        } else {
            // On a failed lookup no records are added and the error is passed to the shared error
            // display.
            showRestEvent(res);
        }
    }
}
