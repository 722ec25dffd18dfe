/*
 * Bottom sheet that lists the contacts behind a tapped map marker or cluster and turns the user's
 * choice into a result. It reads the markers and the user's position from its arguments and wraps
 * each marker in a ValueHolder, with the first one selected. Call, message, activity and detail
 * actions are sent back by calling the target fragment's onActivityResult with its request code
 * and RESULT_OK, then dismissing. Directions are handled here by opening the Maps app instead.
 * When a contact has several numbers, a child list dialog picks one before the result is sent.
 */
package com.zalbezo.salesmate.fragments.maps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MapResultsAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.analytics.AnalyticsTracker;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.reyclerview.filter.ValueHolder;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.ContactMarker;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The target fragment and request code must be set by the caller, or call, message, activity and
 * detail taps do nothing and the sheet stays open.
 */
@ToolbarConfig(titleRes = R.layout.df_map_result_bottom_sheet)
public class MapResultBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private MapResultsAdapter adapter;

    /**
     * Filled from the EXTRA_ITEMS argument in onViewCreated. It must be a serializable List of
     * ContactMarker.
     */
    private List<ContactMarker> contactMarkers;

    @BindView(R.id.df_map_result_rv_contacts)
    SmartRecyclerView rvContact;

    /**
     * The bundle should carry EXTRA_ITEMS, EXTRA_CURRENT_LATITUDE and EXTRA_CURRENT_LONGITUDE.
     * Missing coordinates read as 0.0.
     */
    public static MapResultBottomSheetDialogFragment newInstance(Bundle bundle) {
        MapResultBottomSheetDialogFragment fragment = new MapResultBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked, so a list of another element type only fails later, when an
        // element is used as a ContactMarker.
        contactMarkers = (List<ContactMarker>) getArguments().getSerializable("EXTRA_ITEMS");
        double currentLatitude = getArguments().getDouble("EXTRA_CURRENT_LATITUDE");
        double currentLongitude = getArguments().getDouble("EXTRA_CURRENT_LONGITUDE");
        // The adapter gets the user's position, and the same values become the start point for
        // directions.
        adapter = new MapResultsAdapter(getContext(), currentLatitude, currentLongitude);
        rvContact.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvContact.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).build());
        rvContact.setAdapter(adapter);
        List<ValueHolder<ContactMarker>> selectableContactMarkers = new ArrayList<>();
        // For markers [A, B, C], A is selected and B and C are not. An empty list adds nothing, so
        // nothing is selected.
        for (int i = 0; i < contactMarkers.size(); i++) {
            ValueHolder<ContactMarker> selectable = new ValueHolder<>();
            selectable.add(contactMarkers.get(i));
            if (i == 0) {
                selectable.setSelected(true);
            } else {
                selectable.setSelected(false);
            }
            selectableContactMarkers.add(selectable);
        }
        // Add Marker to Adapter
        adapter.addItems(selectableContactMarkers);
        adapter.setListener(new MapResultsAdapter.ItemActionListener() {
            @Override
            public void onCallClick(int pos, ContactMarker item) {
                List<ContactInfo> contactInfoList = item.getContactInfos();
                //If only one contactInfo available then. Directly select
                if (contactInfoList.size() == 1) {
                    if (getTargetFragment() != null) {
                        String number = contactInfoList.get(0).getDisplayValue();
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_NUMBER", number);
                        intent.putExtra("EXTRA_ITEM", item);
                        intent.putExtra("EXTRA_RESULT_ACTION", ActionType.CALL);
                      // The result goes in by a direct method call, not through the framework, so
                      // the target gets it at once while both fragments are alive.
                      // dismissAllowingStateLoss() then closes the sheet even after the state has
                      // been saved.
                      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        dismissAllowingStateLoss();
                    }
                } else if (contactInfoList.size() > 1) {
                    //If there is more than one contact info, let the user select the number
                    ContactInfoListDialogFragment contactInfoListDialogFragment = ContactInfoListDialogFragment
                            .newInstance(getString(R.string.df_contact_info_select_number), contactInfoList);
                    // The picker is a child of this sheet. If the sheet is gone, the picker goes
                    // with it and no result is sent.
                    contactInfoListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                        @Override
                        public void onItemSelected(ContactInfo info) {
                            String number = info.getDisplayValue();
                            if (getTargetFragment() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("EXTRA_NUMBER", number);
                                intent.putExtra("EXTRA_ITEM", item);
                                intent.putExtra("EXTRA_RESULT_ACTION", ActionType.CALL);
                              getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                dismissAllowingStateLoss();
                            }
                        }
                    });
                    contactInfoListDialogFragment.showDialog(getChildFragmentManager());
                }
            }

            @Override
            public void onMessageClick(int pos, ContactMarker item) {
                List<ContactInfo> contactInfoList = item.getContactInfos();
                //If only one contactInfo available then. Directly select
                if (contactInfoList.size() == 1) {
                    if (getTargetFragment() != null) {
                        String number = contactInfoList.get(0).getDisplayValue();
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_NUMBER", number);
                        intent.putExtra("EXTRA_ITEM", item);
                        intent.putExtra("EXTRA_RESULT_ACTION", ActionType.MESSAGE);
                      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        dismissAllowingStateLoss();
                    }
                } else if (contactInfoList.size() > 1) {
                    //If there is more than one contact info, let the user select the number
                    ContactInfoListDialogFragment contactInfoListDialogFragment = ContactInfoListDialogFragment
                            .newInstance(getString(R.string.df_contact_info_select_number), contactInfoList);
                    contactInfoListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                        @Override
                        public void onItemSelected(ContactInfo info) {
                            String number = info.getDisplayValue();
                            if (getTargetFragment() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("EXTRA_NUMBER", number);
                                intent.putExtra("EXTRA_ITEM", item);
                                intent.putExtra("EXTRA_RESULT_ACTION", ActionType.MESSAGE);
                              getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                dismissAllowingStateLoss();
                            }
                        }
                    });
                   contactInfoListDialogFragment.showDialog(getChildFragmentManager());
                }
            }

            @Override
            public void onActivityClick(int pos, ContactMarker item) {
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM", item);
                    intent.putExtra("EXTRA_RESULT_ACTION", ActionType.ACTIVITY);
                  getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onDirectionClick(int pos, ContactMarker item) {
                AnalyticsTracker.getInstance().trackEvent(MapResultBottomSheetDialogFragment.class.getName(),
                        AnalyticsEvent.VIEW_DETAIL);
                double destinationLatitude = item.getLatitude();
                double destinationLongitude = item.getLongitude();
                openDirections(currentLatitude, currentLongitude, destinationLatitude, destinationLongitude);
                dismiss();
            }

            @Override
            public void onDetailClick(int pos, ContactMarker marker) {
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM", marker);
                    intent.putExtra("EXTRA_RESULT_ACTION", ActionType.DETAIL);
                  getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * %f writes six decimals in the app locale. For example, 12.5 becomes "12.500000" in a locale
     * that uses a decimal point.
     */
    private void openDirections(double sourcelat, double sourceLong,
                                double dstlat, double dstlng) {

        try {
            String googleMapUrl = String.format(AppPreferences.getInstance().getLocale(),
                    "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f",
                    sourcelat, sourceLong, dstlat, dstlng);
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapUrl));
            // The intent is limited to the Google Maps package. If that app is missing,
            // startActivity throws, and the catch shows a toast in its place.
            navigation.setPackage("com.google.android.apps.maps");
            getContext().startActivity(navigation);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.google_map_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it is here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.bottom_sheet_theme);
    }

    /**
     * Put into the result Intent as a Serializable extra under EXTRA_RESULT_ACTION for the target
     * fragment to switch on.
     */
    public enum ActionType {
        CALL, MESSAGE, ACTIVITY, DIRECTION, DETAIL,
    }
}
