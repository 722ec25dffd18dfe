/*
 * Shows nearby contact and company records on a clustered map and lets the user narrow them,
 * search another area and act on a record by calling, texting, adding a task or opening its detail
 * screen. The first load gets the device location through a listener on the main activity,
 * requests nearby records for that point or for a saved place, and receives them as a
 * NearByContactsResEvent, which stores them in contactMarkers and leads through onMapReady to
 * setupMap and updateMarkers. The fields contactMarkers, markerItems, filterType, selectedMarker
 * and useCameraCenter are shared state that the search, map and click paths read and replace.
 * Results from the result sheet, the filter dialog and the place autocomplete return through
 * onActivityResult and start new searches or call and message flows. A successful cellular call
 * sets waitingForCallLog, the broadcast receiver records the call duration, and onResume then
 * shows the call-log dialog.
 */
package com.zalbezo.salesmate.fragments.maps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.clustering.ClusterManager;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AddTaskQuickFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.MapSearchFilterDialog;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.SwipeGestureListener;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.MapResultView;
import com.zalbezo.salesmate.views.MapSearchView;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.NearByContactsResEvent;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.ContactMarker;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.MarkerItem;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ScreenConfig(
        layout = R.layout.f_company_map,
        keepAlive = true
)
@MenuConfig(menuRes = R.menu.f_company_map)
public class CompanyMapFragment extends ErrorHandlingFragment implements com.google.android.gms.maps.OnMapReadyCallback {

    /**
     * Static, so every instance in the process shares one id. Bridge-call requests are tagged with
     * it, and onEvent(CallViaBridgeResEvent) drops any response whose uuid differs.
     */
    private static final String requestUuid = UUID.randomUUID().toString();
    /**
     * Request codes for target-fragment results; onActivityResult switches on these two and on
     * 5554, which is used for the place autocomplete.
     */
    private final int RESULT_REQUEST_CODE = 2111;
    private final int FILTER_REQUEST_CODE = 1111;
    /**
     * Base unit for search radii. toMeters multiplies a mile count by it, so 2 miles becomes 3218,
     * and the distance menu ids map to one to five multiples of it, for example distance3 giving
     * 4827.
     */
    private final int DISTANCE_1_METERS = 1609;
    private final int DEFAULT_SEARCH_METERS = DISTANCE_1_METERS;
    private final int DISTANCE_2_METERS = DISTANCE_1_METERS * 2;
    private final int DISTANCE_3_METERS = DISTANCE_1_METERS * 3;
    private final int DISTANCE_4_METERS = DISTANCE_1_METERS * 4;
    private final int DISTANCE_5_METERS = DISTANCE_1_METERS * 5;
    /**
     * These values also serve as popup item ids, as the value stored in preferences and as an
     * index into MapSearchFilterDialog.FilterType.values(), so they must stay equal to that enum's
     * ordinals.
     */
    private final int FILTER_ALL = 0;
    private final int FILTER_CONTACTS = 1;
    private final int FILTER_COMPANIES = 2;
    /**
     * Device position, set only in onLocationReceived. It is used for the initial nearby search,
     * for recentering, as the zoom target when a search is empty, and it is passed to the result
     * sheet.
     */
    double currentLatitude;
    double currentLongitude;
    int searchRadius = DEFAULT_SEARCH_METERS;
    /**
     * Id of the checked distance menu item; showDistanceMenu checks it and getDistanceLabel turns
     * it into the label text.
     */
    int selectedDistanceId = R.id.f_company_map_distance1;
    int filterType = FILTER_ALL;
    /**
     * True when the last search used the visible map center, from the search-area card or the
     * filter dialog. When such a search returns nothing, setupMap leaves the camera where it is
     * instead of zooming to the device or the saved place.
     */
    boolean useCameraCenter = false;
    @BindView(R.id.f_company_map_v_map)
    MapView mapView;
    /**
     * Overlay made visible while the camera animates and hidden again when the animation finishes,
     * provided the fragment is still visible.
     */
    @BindView(R.id.f_company_map_fl_touch_prevent_layer)
    FrameLayout flTouchPreventLayer;
    @BindView(R.id.v_map_search)
    MapSearchView mapSearchView;
    @BindView(R.id.f_company_map_cv_search_area)
    CardView cvSearchArea;
    @BindView(R.id.v_map_result_view)
    MapResultView mapResultView;
    @BindView(R.id.f_company_map_tv_distance)
    AppTextView tvDistance;
    @BindView(R.id.v_map_fab)
    FloatingActionButton fab;
    private ClusterManager<MarkerItem> clusterManager;
    private PermissionHelper permissionHelper;
    private com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Last cluster item the user tapped. The info window adapter and the info window click
     * listener both read it, so it must be set before an info window can show.
     */
    private MarkerItem selectedMarker;
    /**
     * Items behind the result view. updateMarkers rebuilds it from a full result and
     * refreshClusterResults replaces it with one cluster's members, so a tap on the result view
     * opens the sheet for whichever set came last.
     */
    private ArrayList<MarkerItem> markerItems = new ArrayList<>();
    /**
     * Cluster whose icon is drawn highlighted; the next cluster tap redraws this one with the
     * normal bitmap before highlighting the new one.
     */
    private com.google.maps.android.clustering.Cluster<MarkerItem> selectedCluster;
    private ContactClusterRenderer clusterRenderer;
    private GestureDetector gestureDetector;
    private View.OnTouchListener touchListener;
    private PopupMenu distanceMenu;
    /**
     * Set after a cellular call starts successfully; onResume clears it once the call-log dialog
     * has been shown.
     */
    private boolean waitingForCallLog = false;
    private long callDuration;
    private String pendingCallNumber;
    private String pendingContactName;
    private ContactMarker pendingMarker;
    /**
     * Last server result with phone infos attached. It stays null until the first response, and
     * loadLocationAndMap uses that null to decide between fetching the location and only rebinding
     * the map.
     */
    private List<ContactMarker> contactMarkers;
    /**
     * Broadcast receiver to get Call event information.
     */
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        // Clears callDuration on every broadcast. Only an OUTGOING_END broadcast that arrives
        // while waitingForCallLog is set stores a duration, taken from the extra and defaulting to
        // 0, so any other call type leaves it at zero.
        public void onReceive(Context context, Intent intent) {
            CallType callType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            callDuration = 0;
            switch (callType) {
                case OUTGOING_END:
                    if (waitingForCallLog) {
                        timber.log.Timber.e("outgoing end : " + callDuration);
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                    }
                    break;
            }
        }
    };
    PopupMenu filterMenu;
    private MapSearchFilterDialog.FilterType selectedFilterType;
    private int searchMiles;
    private int searchFilterValue;

    /**
     * Creates the fragment with an empty arguments bundle; all state comes from preferences and
     * the server.
     */
    public static CompanyMapFragment newInstance() {
        CompanyMapFragment fragment = new CompanyMapFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        permissionHelper = new PermissionHelper(this);
        Bundle mapViewStateBundle = null;
        if (savedInstanceState != null) {
            mapViewStateBundle = savedInstanceState.getBundle("mapViewSaveState");
        }
        // MapView needs each lifecycle call forwarded to it. This onCreate pairs with the
        // forwarding in onResume, onSaveInstanceState, onLowMemory and onDestroy, and reads the
        // bundle stored under "mapViewSaveState".
        mapView.onCreate(mapViewStateBundle);
        String selectedSearchDistanceText = getDistanceLabel(selectedDistanceId);
        tvDistance.setText(selectedSearchDistanceText);
        searchMiles = AppPreferences.getInstance().getMapMiles();
        searchFilterValue = AppPreferences.getInstance().getMapMileSelectedOption();
        filterType = AppPreferences.getInstance().getMapRecordType();
        selectedFilterType = MapSearchFilterDialog.FilterType.values()[filterType];
        updateFilterText(filterType);
        loadLocationAndMap();

        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(new SwipeGestureListener.SwipeListener() {
            @Override
            public void onSwipeTop() {
                // A swipe up opens the result sheet through the same click handler a tap would
                // use.
                mapResultView.performClick();
            }

            @Override
            public void onSwipeDown() {

            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeRight() {

            }
        }));
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the detector's verdict, so recognised gestures are consumed and other
                // touches fall through to the normal click handling.
                return gestureDetector.onTouchEvent(event);
            }
        };
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // The receiver is registered only when call monitoring is on, and onDestroyView
        // unregisters it under the same check, so both places must keep the same condition.
        updateFilterLabel();

        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
        }

    }

    /**
     * Maps a distance menu id to its label string; any unknown id gives an empty label.
     */
    private String getDistanceLabel(int selectedDistanceId) {
        String label;
        switch (selectedDistanceId) {
            case R.id.f_company_map_distance1:
                label = getString(R.string.miles1);
                break;
            case R.id.f_company_map_distance2:
                label = getString(R.string.miles2);
                break;
            case R.id.f_company_map_distance3:
                label = getString(R.string.miles3);
                break;
            case R.id.f_company_map_distance4:
                label = getString(R.string.miles4);
                break;
            case R.id.f_company_map_distance5:
                label = getString(R.string.miles5);
                break;
            default:
                label = "";
        }
        return label;
    }

    /**
     * Searches around the device position using searchMiles converted to meters, for example 3
     * miles to 4827. It also resets useCameraCenter so an empty result zooms to the device or
     * saved place. The answer arrives in onEvent(NearByContactsResEvent).
     */
    private void showAttachmentPanel() {
        if (isNetworkConnected()) {
            showProgress();
            useCameraCenter = false;
            addSubscription(CompanyWebService.getInstance().getNearbyContacts(currentLatitude, currentLongitude, toMeters(searchMiles)));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Same request as showAttachmentPanel but for any point. It hides the search-area card, which
     * reappears once the user drags the map, and leaves useCameraCenter as the caller set it.
     */
    private void searchAt(double latitude, double longitude) {
        if (isNetworkConnected()) {
            showProgress();
            cvSearchArea.setVisibility(View.GONE);
            addSubscription(CompanyWebService.getInstance().getNearbyContacts(latitude, longitude, toMeters(searchMiles)));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Loads the map.
     * Requests the current location first and then loads the nearby records from the server.
     */
    private void loadLocationAndMap() {
        if (isNetworkConnected()) {
            // With no markers yet, the location is fetched and the server is queried. Otherwise,
            // for example when a kept-alive fragment is shown again, the stored markers are only
            // rebound to the map, without the animated zoom.
            if (contactMarkers == null) {
                showProgress();
                getMainActivity().setMapListener(new LocationController.LocationListener() {
                    @Override
                    public void onLocationReceived(Location location) {

                        // Callbacks can arrive after the user has left the screen, which is why
                        // each one checks isVisible before touching the UI.
                        hideProgress();
                        // Check if the fragment is visible to the user. If not, ignore the result.
                        if (isVisible()) {
                            currentLatitude = location.getLatitude();
                            currentLongitude = location.getLongitude();

                            // This preference holds the address of the last place picked in the
                            // autocomplete, saved in onActivityResult. When it is present the
                            // search runs at that place's saved coordinates instead of the device
                            // position.
                            String savedLocationName = AppPreferences.getInstance().getDomainPrefix();
                            if (savedLocationName == null || savedLocationName.equals("")) {
                                showAttachmentPanel();
                            } else {
                                double previouslySavedLatitude = AppPreferences.getInstance().getLatitude();
                                double previouslySavedLongitude = AppPreferences.getInstance().getLongitude();

                                useCameraCenter = false;
                                searchAt(previouslySavedLatitude, previouslySavedLongitude);
                            }
                        }
                    }

                    @Override
                    public void onLocationFailed() {

                        hideProgress();
                        // Check if the fragment is visible to the user. If not, ignore the result.
                        if (isVisible()) {
                            // The retry runs the whole method again, including a fresh location
                            // request.
                            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                                @Override
                                public void onRetry() {
                                    loadLocationAndMap();
                                }
                            }, ErrorType.HTTP_ERROR);
                        }
                    }

                    @Override
                    public void onLocationSettingsCancelled() {
                        if (isVisible()) {
                            hideProgress();
                            // When the user declines the location settings prompt, the screen is
                            // closed by pressing back.
                            getMainActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onLocationPermissionDenied() {
                        hideProgress();
                        if (isVisible()) {
                            showLocationPermissionDenied();
                        }
                    }
                });

            } else {

                mapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

                    @Override
                    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                        // Passes zoom false, so moveCameraToBounds moves the camera without
                        // animating it.
                        setupMap(googleMap, false);
                    }
                });
            }
        } else {
            // Offline, nothing is requested. The retry view runs this method again once the user
            // taps it.
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadLocationAndMap();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NearByContactsResEvent event) {
        // For a successful response, each marker gets its phone infos built from its raw field
        // map. The list is collected synchronously, since the source is an in-memory list, and the
        // map is then requested with this fragment as callback, so onMapReady runs setupMap with
        // zoom enabled. On error the event is shown instead.
        hideProgress();
        if (!event.isError()) {
            List<ContactMarker> markers =
                    contactMarkers = event.getNearByContactsRes().getContactMarkerList();

            contactMarkers = Observable.from(markers)
                    .map(new rx.functions.Func1<ContactMarker, ContactMarker>() {
                        @Override
                        public ContactMarker call(ContactMarker contactMarker) {
                            // The field map is cast to String values because buildContactInfos
                            // reads each value as display text.
                            List<ContactInfo> contactInfos = buildContactInfos((Map<String, String>) (Map) contactMarker.getFieldValueMap());
                            contactMarker.setContactInfos(contactInfos);
                            return contactMarker;
                        }
                    }).toList().toBlocking().first();

            mapView.getMapAsync(this);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Keeps only fields whose form-field definition is PHONE or MOBILE and whose value is
     * non-empty. For example, with mobile defined as MOBILE and email as another type,
     * {mobile:"555", email:"a@b"} yields one info with the mobile field's display name and "555".
     * Fields without a definition are skipped, and a missing editable-field config gives an empty
     * list.
     */
    private List<ContactInfo> buildContactInfos(Map<String, String> fieldValueMap) {
        List<ContactInfo> contactInfos = new ArrayList<>();

        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes == null) {
            return contactInfos;
        }

        Map<String, FormField> fieldMap = editableFieldRes.getContactFieldMap();

        Set<Map.Entry<String, String>> entrySet = fieldValueMap.entrySet();

        for (Map.Entry<String, String> entry : entrySet) {
            String fieldName = entry.getKey();
            FormField formField = fieldMap.get(fieldName);
            if (formField != null) {
                FieldDataType dataType = formField.getDataType();
                if (dataType == FieldDataType.PHONE || dataType == FieldDataType.MOBILE) {
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setDisplayField(formField.getDisplayName());
                    String value = entry.getValue();
                    contactInfo.setDisplayValue(value);
                    if (value != null && !value.isEmpty()) {
                        contactInfos.add(contactInfo);
                    }
                }
            }
        }
        return contactInfos;
    }

    private void showLocationPermissionDenied() {
        // The dialog cannot be cancelled by touch, but any key event, including back, dismisses it
        // and presses back on the activity, which leaves the screen.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_denied)
                .setMessage(R.string.location_permission_message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                        return true;
                    }
                })
                .create().show();
    }


    @Override
    public void loadData() {
        // Both toolbar actions are dispatched here: the distance item opens the distance popup
        // anchored at the tapped view, and the filter item opens the record-type popup.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                switch (item.getItemId()) {
                    case R.id.f_company_map_m_distance:
                        showDistanceMenu(view);
                        break;
                    case R.id.f_contact_map_menu_filter:
                        showFilterMenu();
                        break;
                }
            }
        });
        mapSearchView.setSearchEditListener(new MapSearchView.SearchEditListener() {
            @Override
            public void onBackClicked() {
                getMainActivity().onBackPressed();
            }

            @Override
            public void onSearchTextChanged(String searchTerm) {

            }

            @Override
            public void onSearchCleared() {

            }

            // Hands the current miles, mile option and record type to the filter dialog. Its
            // answer comes back to onActivityResult under FILTER_REQUEST_CODE.
            @Override
            public void onFilterClicked() {
                Bundle arguments = new Bundle();
                arguments.putInt(MapSearchFilterDialog.extraMile, searchMiles);
                arguments.putInt(MapSearchFilterDialog.extraOptPosition, searchFilterValue);
                arguments.putSerializable(MapSearchFilterDialog.extraRecordType, selectedFilterType);
                MapSearchFilterDialog dialogFragment = MapSearchFilterDialog.newInstance(arguments);
                dialogFragment.setTargetFragment(CompanyMapFragment.this, FILTER_REQUEST_CODE);
                dialogFragment.showDialog(getFragmentManager());
            }
        });


        mapSearchView.getIvSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    registerFragment(CompanyMapFragment.this, AnalyticsEvent.MAP_AUTO_COMPLETE_CLICK);

                    // Only the id, name, coordinates and address are requested for the chosen
                    // place; onActivityResult reads the coordinates and the address.
                    List<Place.Field> fields =
                            Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);

                    Intent intent = new Autocomplete.IntentBuilder(
                            AutocompleteActivityMode.OVERLAY, fields)
                            .build(getMainActivity());
                    // Started on the main activity with request code 5554; the matching case in
                    // onActivityResult reads the Place from the returned intent.
                    getMainActivity().startActivityForResult(intent, 5554);
                } catch (Exception e) {
                }
            }
        });

        mapResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the sheet's list from the items currently behind the result view, setting
                // each marker's field value map to null first, and does nothing when there are no
                // items.
                if (markerItems != null && markerItems.size() > 0) {
                    List<ContactMarker> contactMarkerList =  Observable.from(markerItems)
                        .map(new rx.functions.Func1<MarkerItem, ContactMarker>() {
                            @Override
                            public ContactMarker call(MarkerItem markerItem) {
                                ContactMarker contactMarker = markerItem.getContactMarker();
                                contactMarker.setFieldValueMap(null);
                                return contactMarker;
                            }
                        }).toList().toBlocking().first();

                    openResultSheet(contactMarkerList);
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recenterMap();
            }
        });

        cvSearchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches at the center of the visible region. Setting useCameraCenter first
                // keeps the camera in place if that area turns out to be empty.
                if (googleMap != null) {
                    registerFragment(CompanyMapFragment.this, AnalyticsEvent.SEARCH);
                    LatLng latLng = googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                    double latitude = latLng.latitude;
                    double longitude = latLng.longitude;
                    useCameraCenter = true;
                    searchAt(latitude, longitude);
                }
            }
        });

        mapResultView.setOnTouchListener(touchListener);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The toolbar is hidden as soon as it is ready; the search view at the top stands in for
        // it.
        getToolbar().setVisibility(View.GONE);
    }


    /**
     * Saves the state of the map view.
     *
     * @param outState out state bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            // The map's state goes into a bundle seeded from outState and is stored under the key
            // that initViews reads back.
            Bundle mapViewSaveState = new Bundle(outState);
            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("mapViewSaveState", mapViewSaveState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // The map view is resumed before super.onResume so it is active when the rest of the
        // resume logic runs.
        mapView.onResume();
        super.onResume();
        timber.log.Timber.e("call duration : " + callDuration);

        Module module = AppPreferences.getInstance().getModuleByName("Task");
        // The call-log dialog is offered only when the Task module allows both add and edit.
        if (module.isCanAdd() && module.isCanEdit()) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked 500 ms after resume, so a duration broadcast arriving within that
                    // window still counts. If the fragment is not visible by then, the flags are
                    // kept and a later resume can try again.
                    if (waitingForCallLog && callDuration != 0) {
                        timber.log.Timber.e("get call log activity called");
                        if (!isVisible()) {
                            return;
                        }
                        showCallLogDialog(pendingCallNumber, callDuration);
                        callDuration = 0;
                        waitingForCallLog = false;
                    }
                }
            }, 500);
        }
    }

    /**
     * Shows the dialog for a finished outgoing call.
     *
     * @param number   Entered phone number
     * @param duration call duration
     */
    public void showCallLogDialog(String number, long duration) {
        // Offline, no dialog is shown, and the caller in onResume clears the waiting flag either
        // way.
        if (isNetworkConnected()) {
            Bundle arguments = new Bundle();
            arguments.putString("EXTRA_NUMBER", number);
            arguments.putLong("EXTRA_DURATION", duration);
            OutgoingCallEndNetworkDialogFragment dialogFragment = OutgoingCallEndNetworkDialogFragment.newInstance(arguments);
            dialogFragment.showDialog(getFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // Forwards destruction to the map view, which may already be unbound, hence the null
            // check.
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (AppPreferences.getInstance().isCallMonitoring()) {
            // Same condition as the registration in restoreArguments, so a receiver is only
            // unregistered when it was registered.
            getContext().unregisterReceiver(callLogReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Reached after a fresh server result, with zoom true so the camera animates to the
        // results while touches are blocked.
        setupMap(googleMap, true);
    }

    /**
     * Builds the smallest bounds holding every marker. LatLngBounds.Builder.build fails with no
     * points, and setupMap only calls this when the list is non-empty.
     */
    private LatLngBounds computeBounds(List<ContactMarker> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < markers.size(); i++) {
            ContactMarker marker = markers.get(i);
            LatLng latLng = new LatLng(marker.getLatitude(), marker.getLongitude());
            builder.include(latLng);
        }
        return builder.build();

    }

    /**
     * Clear all markers in map and add to the map all markers in {@link ContactMarker} list
     * received from server.
     *
     * @param googleMap Google map object.
     */
    private void updateMarkers(com.google.android.gms.maps.GoogleMap googleMap, List<ContactMarker> contactMarkerList) {
        // The result view summary is built first according to filterType, and then the map and
        // cluster manager are cleared and refilled with the filtered markers. An empty filtered
        // list hides the result view and shows a no-result snackbar.
        switch (filterType) {
            case FILTER_CONTACTS:
                contactMarkerList = filterContacts(contactMarkerList);
                int contactMarkerCount = contactMarkerList.size();
                if (contactMarkerCount > 0) {
                    mapResultView.setVisibility(View.VISIBLE);
                    // For example, 3 contact markers with plural name "Contacts" give "3
                    // Contacts".
                    String viewString = contactMarkerCount + " " + AppPreferences.getInstance().getModuleByName("Contact").getPluralName();
                    mapResultView.setResults(contactMarkerCount, viewString);
                } else {
                    showNoResultSnackbar();
                    mapResultView.setVisibility(View.GONE);
                }
                break;
            case FILTER_COMPANIES:
                contactMarkerList = filterCompanies(contactMarkerList);
                int companyMarkerCount = contactMarkerList.size();
                if (companyMarkerCount > 0) {
                    mapResultView.setVisibility(View.VISIBLE);
                    String viewString = companyMarkerCount + " " + AppPreferences.getInstance().getModuleByName("Company").getPluralName();
                    mapResultView.setResults(companyMarkerCount, viewString);
                } else {
                    showNoResultSnackbar();
                    mapResultView.setVisibility(View.GONE);
                }
                break;
            default:
                int totalCount = contactMarkerList.size();
                if (totalCount > 0) {
                    mapResultView.setVisibility(View.VISIBLE);
                    Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
                    Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");

                    String viewString;

                    // With both types present the text joins them, for example 2 contacts and 3
                    // companies give "2 Contacts & 3 Companies". With one type only that part is
                    // shown, while the count passed to setResults is still the whole list size.
                    int filteredCompaniesSize = filterCompanies(contactMarkerList).size();
                    int filteredContactsSize = filterContacts(contactMarkerList).size();
                    if (filteredContactsSize > 0 && filteredCompaniesSize > 0) {
                        viewString = filteredContactsSize + " " + contactModule.getPluralName() + " & " + filteredCompaniesSize + " " + companyModule.getPluralName();
                    } else {
                        viewString = "";
                        if (filteredContactsSize > 0) {
                            viewString = filteredContactsSize + " " + contactModule.getPluralName();
                        }
                        if (filteredCompaniesSize > 0) {
                            viewString = filteredCompaniesSize + " " + companyModule.getPluralName();
                        }
                    }

                    mapResultView.setResults(totalCount, viewString);
                } else {
                    showNoResultSnackbar();
                    mapResultView.setVisibility(View.GONE);
                }
        }


        // Clearing the map removes every marker, so the cluster manager's items and markerItems
        // are emptied too before the new set is added.
        googleMap.clear();

        googleMap.getUiSettings().setCompassEnabled(false);

        clusterManager.clearItems();

        markerItems.clear();

        // The map's info window requests go to the cluster manager's marker manager, which
        // forwards them to the adapter set on its marker collection, here MarkerInfoAdapter.
        googleMap.setInfoWindowAdapter((com.google.android.gms.maps.GoogleMap.InfoWindowAdapter) clusterManager.getMarkerManager());

        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MarkerInfoAdapter());

        // Each marker becomes a MarkerItem at its own coordinates, kept in markerItems for the
        // result view and handed to the cluster manager.
        for (int i = 0; i < contactMarkerList.size(); i++) {
            ContactMarker marker = contactMarkerList.get(i);
            LatLng markerLocation = new LatLng(marker.getLatitude(), marker.getLongitude());
            MarkerItem mapMarker = new MarkerItem(markerLocation, marker);
            markerItems.add(mapMarker);
            clusterManager.addItem(mapMarker);
        }
        clusterManager.addItems(markerItems);
    }

    private void showNoResultSnackbar() {
        // Anchored to the map view; the message text is forced to white.
        Snackbar snackbar = Snackbar.make(mapView, R.string.f_company_map_no_result_found_in_this_area, Snackbar.LENGTH_SHORT);
        TextView tvText = snackbar.getView().findViewById(R.id.snackbar_text);
        tvText.setTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Returns a new list of the CONTACT markers in their original order and leaves the input
     * unchanged; an empty input gives an empty list.
     */
    private List<ContactMarker> filterContacts(List<ContactMarker> contactMarkerList) {
        List<ContactMarker> filteredList = new ArrayList<>();
        for (int i = 0; i < contactMarkerList.size(); i++) {
            ContactMarker marker = contactMarkerList.get(i);
            if (marker.getContactType() == ContactMarker.ContactType.CONTACT) {
                filteredList.add(marker);
            }
        }
        return filteredList;
    }

    /**
     * Same as filterContacts, keeping only COMPANY markers.
     */
    private List<ContactMarker> filterCompanies(List<ContactMarker> contactMarkerList) {
        List<ContactMarker> filteredList = new ArrayList<>();
        for (int i = 0; i < contactMarkerList.size(); i++) {
            ContactMarker marker = contactMarkerList.get(i);
            if (marker.getContactType() == ContactMarker.ContactType.COMPANY) {
                filteredList.add(marker);
            }
        }
        return filteredList;
    }

    /**
     * MarkerItem counterpart of filterCompanies, used for cluster members.
     */
    private List<MarkerItem> filterCompanyItems(List<MarkerItem> contactMarkerList) {
        List<MarkerItem> filteredList = new ArrayList<>();
        for (int i = 0; i < contactMarkerList.size(); i++) {
            if (contactMarkerList.get(i).getContactMarker().getContactType() == ContactMarker.ContactType.COMPANY) {
                filteredList.add(contactMarkerList.get(i));
            }
        }
        return filteredList;
    }

    /**
     * MarkerItem counterpart of filterContacts, used for cluster members.
     */
    private List<MarkerItem> filterContactItems(List<MarkerItem> contactMarkerList) {
        List<MarkerItem> filteredList = new ArrayList<>();
        for (int i = 0; i < contactMarkerList.size(); i++) {
            if (contactMarkerList.get(i).getContactMarker().getContactType() == ContactMarker.ContactType.CONTACT) {
                filteredList.add(contactMarkerList.get(i));
            }
        }
        return filteredList;
    }



    private void showFilterMenu() {

        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        View view = getActivity().findViewById(R.id.f_contact_map_menu_filter);
        // The three items use the filter constants as ids and form one single-choice group, which
        // lets findItem(filterType) check the current choice.
        filterMenu = new PopupMenu(context, view);
        filterMenu.getMenu().add(0, FILTER_ALL, 0, "All");
        filterMenu.getMenu().add(0, FILTER_CONTACTS, 1, contactModule.getPluralName());
        filterMenu.getMenu().add(0, FILTER_COMPANIES, 2, companyModule.getPluralName());
        filterMenu.getMenu().setGroupCheckable(0, true, true);
        filterMenu.getMenu().findItem(filterType).setChecked(true);
        filterMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Picking a new type re-renders the already loaded contactMarkers without a server
                // request and without the zoom animation. Unlike the filter dialog, this choice is
                // not written to preferences.
                if (id != filterType) {
                    item.setChecked(true);
                    filterType = id;
                    updateFilterLabel();
                    mapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
                        @Override
                        public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                            setupMap(googleMap, false);
                        }
                    });

                    getMainActivity().invalidateOptionsMenu();
                }
                return true;
            }
        });
        filterMenu.show();
    }

    /**
     * Sets the screen title to "All" or to the plural module name that matches filterType.
     */
    private void updateFilterLabel() {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        switch (filterType) {
            case FILTER_ALL:
                setTitle("All");
                break;
            case FILTER_CONTACTS:
                setTitle(contactModule.getPluralName());
                break;
            case FILTER_COMPANIES:
                setTitle(companyModule.getPluralName());
                break;
        }
    }

    private void showDistanceMenu(View view) {
        // The popup is inflated from the distance menu and the current distance is checked.
        // Picking a different distance updates the label and runs a new search around the device
        // position through showAttachmentPanel.
        distanceMenu = new PopupMenu(context, view);
        distanceMenu.inflate(R.menu.f_companymap_distance);
        distanceMenu.getMenu().findItem(selectedDistanceId).setChecked(true);
        distanceMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String title = item.getTitle().toString();
                int id = item.getItemId();
                if (id != selectedDistanceId) {
                    item.setChecked(true);
                    selectedDistanceId = id;
                    tvDistance.setText(getDistanceLabel(selectedDistanceId));
                    searchRadius = getDistanceMeters(selectedDistanceId);
                    showAttachmentPanel();

                }
                return true;
            }
        });
        distanceMenu.show();
    }

    /**
     * Joins with ", " only when both are non-empty. For example, ("Manager", "Acme") gives
     * "Manager, Acme", ("", "Acme") gives "Acme" and two empty strings give "".
     */
    private String joinNonEmpty(String s1, String s2) {
        StringBuilder builder = new StringBuilder();
        if (s1.equals("") || s2.equals("")) {
            if (!s1.equals("")) {
                builder.append(s1);
            }
            if (!s2.equals("")) {
                builder.append(s2);
            }
        } else {
            builder.append(s1);
            builder.append(", ");
            builder.append(s2);
        }
        return builder.toString();
    }

    private void setupMap(final com.google.android.gms.maps.GoogleMap googleMap, boolean zoom) {
        // Runs on every new result and every filter change, but the camera-move listener is
        // installed only the first time, on the first map object stored in the field.
        if (this.googleMap == null) {
            this.googleMap = googleMap;
            googleMap.setOnCameraMoveStartedListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    // Only reason 1, a user gesture, brings back the search-area card, so that the
                    // user can search the area they moved to.
                    if (reason == 1) {
                        // The user gestured on the map.
                        timber.log.Timber.d("The user gestured on the map.");
                        if (cvSearchArea.getVisibility() == View.GONE) {
                            cvSearchArea.setVisibility(View.VISIBLE);
                        }
                    } else if (reason == 2) {
                        // The user tapped something on the map.
                        timber.log.Timber.d("The user tapped something on the map.");
                    } else if (reason == 3) {
                        // The app moved the camera.
                        timber.log.Timber.d("The app moved the camera.");
                    }
                }
            });
        }

        // Initialises the maps library with the main activity before the map UI is configured.
        com.google.android.gms.maps.MapsInitializer.initialize(getMainActivity());

        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setMyLocationEnabled(true);

        // Each run builds a new cluster manager and renderer and points the map's marker-click and
        // camera-idle callbacks at the new manager, so the previous manager no longer receives
        // them.
        clusterManager = new ClusterManager<>(getContext(), googleMap);
        clusterRenderer = new ContactClusterRenderer(getContext(), googleMap, clusterManager);
        clusterManager.setRenderer(clusterRenderer);

        // Point the map's listeners at the listeners implemented by the cluster manager.
        googleMap.setOnMarkerClickListener((com.google.android.gms.maps.GoogleMap.OnMarkerClickListener) clusterManager);
        googleMap.setOnCameraIdleListener((com.google.android.gms.maps.GoogleMap.OnCameraIdleListener) clusterManager);

        updateMarkers(googleMap, contactMarkers);

        // An empty search places the camera by how it was started: at the visible center when
        // useCameraCenter is set, otherwise at zoom 17 on the saved place if one exists or else on
        // the device. Any result fits the camera to the bounds of all markers.
        if (contactMarkers.size() == 0) {
            com.google.android.gms.maps.CameraUpdate zoomCameraUpdate;
            if (useCameraCenter) {
                zoomCameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter());
            } else {
                String savedLocationName = AppPreferences.getInstance().getDomainPrefix();
                if (savedLocationName == null || savedLocationName.equals("")) {
                    LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                    zoomCameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
                } else {
                    double savedLatitude = AppPreferences.getInstance().getLatitude();
                    double savedLongitude = AppPreferences.getInstance().getLongitude();
                    LatLng latLng = new LatLng(savedLatitude, savedLongitude);
                    zoomCameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
                }
            }
            googleMap.animateCamera(zoomCameraUpdate);
        } else {
            // The bounds come from the unfiltered contactMarkers, so the camera frames every
            // result even when the filter hides some of them.
            LatLngBounds bounds = computeBounds(contactMarkers);
            moveCameraToBounds(googleMap, bounds, zoom);
        }


        googleMap.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                // Uses selectedMarker rather than the tapped marker to pick between the contact
                // and company detail screens.
                ContactMarker contactMarker = selectedMarker.getContactMarker();
                ContactMarker.ContactType type = contactMarker.getContactType();
                String id = contactMarker.getContactId();
                switch (type) {
                    case CONTACT:
                        openContact(id);
                        break;
                    case COMPANY:
                        openCompany(id);
                        break;
                }
            }
        });

        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerItem>() {
            @Override
            public boolean onClusterItemClick(MarkerItem item) {
                // Records the tapped item for the info window and opens the sheet for just that
                // record with its field map cleared. Returning false lets the map's default marker
                // behaviour still run.
                selectedMarker = item;
                ContactMarker contactMarker = item.getContactMarker();
                contactMarker.setFieldValueMap(null);
                List<ContactMarker> justOneMarker = Arrays.asList(contactMarker);
                openResultSheet(justOneMarker);
                return false;
            }
        });


        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerItem>() {
            @Override
            public boolean onClusterClick(com.google.maps.android.clustering.Cluster<MarkerItem> cluster) {
                // On the first cluster tap there is no earlier highlight to undo. Later taps
                // redraw the previous cluster with the normal bitmap, if its marker still exists,
                // before highlighting the new one.
                if (selectedCluster == null) {
                    selectedCluster = cluster;
                } else {
                    if (clusterRenderer.getMarker(selectedCluster) != null) {
                        clusterRenderer.getMarker(selectedCluster)
                                .setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(clusterRenderer.createClusterBitmap(selectedCluster.getSize(), getContext(), false)));
                    }
                }
                com.google.android.gms.maps.model.Marker marker = clusterRenderer.getMarker(cluster);
                marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(clusterRenderer.createClusterBitmap(cluster.getSize(), getContext(), true)));
                selectedCluster = cluster;

                refreshClusterResults(cluster);
                // Returning true consumes the tap, so the map does not run its default marker
                // behaviour for clusters.
                return true;
            }
        });

        showContent();
    }

    private void openResultSheet(List<ContactMarker> contactMarkerList) {
        // The sheet gets the records plus the device position. Its chosen action comes back as
        // RESULT_REQUEST_CODE in onActivityResult.
        Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRA_ITEMS", (Serializable) contactMarkerList);
        arguments.putDouble("EXTRA_CURRENT_LATITUDE", currentLatitude);
        arguments.putDouble("EXTRA_CURRENT_LONGITUDE", currentLongitude);
        MapResultBottomSheetDialogFragment dialogFragment = MapResultBottomSheetDialogFragment.newInstance(arguments);
        dialogFragment.setTargetFragment(CompanyMapFragment.this, RESULT_REQUEST_CODE);
        dialogFragment.showSheet(getFragmentManager());
    }

    public void recenterMap() {
        // Does nothing until setupMap has stored a map. Otherwise it animates to zoom 17 on the
        // device position with touches blocked during the move.
        if (googleMap != null) {
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
            animateCamera(googleMap, cameraUpdate);
        }
    }

    private void refreshClusterResults(com.google.maps.android.clustering.Cluster<MarkerItem> cluster) {
        // Replaces markerItems with the cluster's members that pass filterType, so the result view
        // now counts, and its tap opens, only that cluster. For example, a cluster of 2 contacts
        // and 1 company under FILTER_ALL gives a count of 3 and "2 Contacts & 1 Companies".
        ArrayList<MarkerItem> clusterMembers = new ArrayList<>(cluster.getItems());


        markerItems.clear();
        switch (filterType) {
            case FILTER_ALL:
                markerItems.addAll(clusterMembers);

                int totalMarkerCount = markerItems.size();
                Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
                Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");

                String viewString;

                int filteredCompaniesSize = filterCompanyItems(markerItems).size();
                int filteredContactsSize = filterContactItems(markerItems).size();
                if (filteredContactsSize > 0 && filteredCompaniesSize > 0) {
                    viewString = filteredContactsSize + " " + contactModule.getPluralName() + " & " + filteredCompaniesSize + " " + companyModule.getPluralName();
                } else {
                    viewString = "";
                    if (filteredContactsSize > 0) {
                        viewString = filteredContactsSize + " " + contactModule.getPluralName();
                    }
                    if (filteredCompaniesSize > 0) {
                        viewString = filteredCompaniesSize + " " + companyModule.getPluralName();
                    }
                }

                mapResultView.setResults(totalMarkerCount, viewString);
                break;
            case FILTER_CONTACTS:
                List<MarkerItem> contactsList = clusterMembers;
                contactsList = filterContactItems(contactsList);
                markerItems.addAll(contactsList);

                int contactCount = markerItems.size();
                String viewString2 = contactCount + " " + AppPreferences.getInstance().getModuleByName("Contact").getPluralName();
                mapResultView.setResults(contactCount, viewString2);
                break;
            case FILTER_COMPANIES:
                List<MarkerItem> companiesList = clusterMembers;
                companiesList = filterCompanyItems(companiesList);
                markerItems.addAll(companiesList);

                int companyCount = markerItems.size();
                String viewString3 = companyCount + " " + AppPreferences.getInstance().getModuleByName("Company").getPluralName();
                mapResultView.setResults(companyCount, viewString3);
                break;
        }
    }

    private void openCompany(String id) {
        // Detail screens are opened only when online; otherwise the no-internet error is shown.
        if (isNetworkConnected()) {
            getMainActivity().openCompanyDetail(id);
        } else {
            showInternetNotAvailableError();
        }

    }

    private void openContact(String id) {
        if (isNetworkConnected()) {
            getMainActivity().openContactDetail(id);
        } else {
            showInternetNotAvailableError();
        }

    }

    /**
     * Moves map camera to specific area as specified by argument.
     *
     * @param googleMap          Google Map object.
     * @param bounds             Map boundaries.
     * @param changeVisibilities If true, the touch prevent layer is shown while the camera animates.
     */
    private void moveCameraToBounds(com.google.android.gms.maps.GoogleMap googleMap, LatLngBounds bounds, boolean changeVisibilities) {
        // Zero padding, so the outermost markers can sit on the map edge. With changeVisibilities
        // the move animates behind the touch-blocking layer; without it the layer is hidden and
        // the camera jumps.
        com.google.android.gms.maps.CameraUpdate boundsUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 0);
        if (changeVisibilities) {
            flTouchPreventLayer.setVisibility(View.VISIBLE);
            googleMap.animateCamera(boundsUpdate, new com.google.android.gms.maps.GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (isVisible()) {
                        flTouchPreventLayer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            flTouchPreventLayer.setVisibility(View.GONE);
            moveCameraAndWait(googleMap, boundsUpdate);
        }
    }

    /**
     * Nudges the camera and applies the bounds update once the camera has changed.
     *
     * @param googleMap    The google map.
     * @param boundsUpdate map boundary.
     */
    private void moveCameraAndWait(final com.google.android.gms.maps.GoogleMap googleMap, final com.google.android.gms.maps.CameraUpdate boundsUpdate) {
        // A one-shot camera-change listener applies the bounds update and then removes itself. The
        // 1-pixel scroll below triggers it, so later camera changes are not redirected.
        googleMap.setOnCameraChangeListener(new com.google.android.gms.maps.GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                googleMap.moveCamera(boundsUpdate);
                googleMap.setOnCameraChangeListener((com.google.android.gms.maps.GoogleMap.OnCameraChangeListener) null);
            }
        });

        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(1.0F, 1.0F));
    }

    private void animateCamera(com.google.android.gms.maps.GoogleMap googleMap, com.google.android.gms.maps.CameraUpdate cu) {
        // Blocks touches on the map until the animation finishes.
        flTouchPreventLayer.setVisibility(View.VISIBLE);
        googleMap.animateCamera(cu, new com.google.android.gms.maps.GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
                if (isVisible()) {
                    flTouchPreventLayer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Only RESULT_OK is handled; cancelled results are ignored for every request code.
        if (responseCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_REQUEST_CODE:
                    MapResultBottomSheetDialogFragment.ActionType type = (MapResultBottomSheetDialogFragment.ActionType) intent.getSerializableExtra("EXTRA_RESULT_ACTION");
                    String number;
                    switch (type) {

                        case CALL:
                            number = intent.getStringExtra("EXTRA_NUMBER");
                            callContact(number);
                            break;
                        case MESSAGE:
                            number = intent.getStringExtra("EXTRA_NUMBER");
                            // Name and marker are stored before sendTextMessage, because
                            // sendMessageToMarker reads them from the fields.
                            ContactMarker marker = (ContactMarker) intent.getSerializableExtra("EXTRA_ITEM");
                            pendingContactName = marker.getContactName();
                            pendingMarker = marker;
                            sendTextMessage(number);
                            break;
                        case ACTIVITY:
                            // Passes the record to the task form as an id-to-name entry, under
                            // EXTRA_COMPANY or EXTRA_CONTACT depending on its type.
                            ContactMarker item = (ContactMarker) intent.getSerializableExtra("EXTRA_ITEM");
                            Bundle arguments = new Bundle();
                            switch (item.getContactType()) {
                                case COMPANY:
                                    String companyId = item.getContactId();
                                    String companyName = item.getContactName();
                                    AbstractMap.SimpleEntry<String, String> companyReference = new AbstractMap.SimpleEntry<>(companyId, companyName);
                                    arguments.putSerializable("EXTRA_COMPANY", companyReference);
                                    break;
                                case CONTACT:
                                    String contactId = item.getContactId();
                                    String contactName = item.getContactName();
                                    AbstractMap.SimpleEntry<String, String> contactReference = new AbstractMap.SimpleEntry<>(contactId, contactName);
                                    arguments.putSerializable("EXTRA_CONTACT", contactReference);
                                    break;
                            }
                            registerFragment(CompanyMapFragment.this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                            startAddTask(arguments);
                            break;
                        case DETAIL:
                            ContactMarker detailItem = (ContactMarker) intent.getSerializableExtra("EXTRA_ITEM");
                            switch (detailItem.getContactType()) {
                                case COMPANY:
                                    registerFragment(CompanyMapFragment.this, AnalyticsEvent.VIEW_DETAIL);
                                    String companyId = detailItem.getContactId();
                                    getMainActivity().openCompanyDetail(companyId);
                                    break;
                                case CONTACT:
                                    registerFragment(CompanyMapFragment.this, AnalyticsEvent.VIEW_DETAIL);
                                    String contactId = detailItem.getContactId();
                                    getMainActivity().openContactDetail(contactId);
                                    break;
                            }
                            break;

                    }
                    break;
                case FILTER_REQUEST_CODE:
                    registerFragment(CompanyMapFragment.this, AnalyticsEvent.MAP_MILE_CHANGE);
                    // Miles default to 2 and the option to 0 when the extras are missing. The
                    // record type's ordinal becomes filterType, and all three are written to the
                    // preferences that initViews reads on the next start.
                    searchMiles = intent.getIntExtra(MapSearchFilterDialog.extraMile, 2);
                    searchFilterValue = intent.getIntExtra(MapSearchFilterDialog.extraOptPosition, 0);
                    selectedFilterType = (MapSearchFilterDialog.FilterType) intent.getSerializableExtra(MapSearchFilterDialog.extraRecordType);
                    filterType = selectedFilterType.ordinal();
                    AppPreferences.getInstance().setMapMiles(searchMiles);
                    AppPreferences.getInstance().setMapMileSelectedOption(searchFilterValue);
                    AppPreferences.getInstance().setMapRecordType(filterType);
                    updateFilterText(filterType);
                    // The new search runs at the visible map center, with useCameraCenter set so
                    // an empty area keeps the camera where it is.
                    LatLng latLng = googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                    double la = latLng.latitude;
                    double lo = latLng.longitude;
                    useCameraCenter = true;
                    searchAt(la, lo);
                    break;
                case 5554:
                    // The place's coordinates and address are saved to preferences, which
                    // loadLocationAndMap and an empty-result setupMap read later. The search then
                    // runs there, and updateFilterText shows the address in the search view.
                    Place place = Autocomplete.getPlaceFromIntent(intent);
                    LatLng po = place.getLatLng();
                    double latitude = po.latitude;
                    double longitude = po.longitude;
                    String address = place.getAddress();
                    AppPreferences.getInstance().setLatitude(latitude);
                    AppPreferences.getInstance().setLongitude(longitude);
                    AppPreferences.getInstance().setDomainPrefix(address);
                    useCameraCenter = false;
                    searchAt(latitude, longitude);
                    updateFilterText(filterType);
                    break;
                default:
                    break;
            }
        }
    }

    public void startAddTask(Bundle arguments) {

        // Offline shows the no-internet error. Without add permission on the Task module, nothing
        // happens.
        if (isNetworkConnected()) {
            Module module = AppPreferences.getInstance().getModuleByName("Task");
            if (module.isCanAdd()) {
                AddTaskQuickFormDialogFragment fragment = AddTaskQuickFormDialogFragment.newInstance(arguments);
                fragment.showDialog(getFragmentManager());
            }
        } else {
            showInternetNotAvailableError();
        }

    }

    public void callContact(final String number) {
        // Routes the call by the configured channel. VoIP needs record-audio permission first, and
        // a denial does nothing; the bridge channel goes through the server.
        CallChannel channel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (channel) {
            case CELLULAR_NETWORK:
                callViaCellular(number);
                break;
            case VOIP:
                permissionHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openOutgoingCall(number);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(number);
                break;
        }
    }

    private void callViaCellular(final String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean callStatus) {
                // Only a successful call start arms the call-log flow; the number is kept for the
                // dialog that onResume shows.
                if (callStatus) {
                    timber.log.Timber.e("is call log state true");
                    waitingForCallLog = true;
                    pendingCallNumber = number;
                } else {
                    timber.log.Timber.e("is call log state false");
                }
            }
        });
    }

    private void openOutgoingCall(String number) {
        // The open-from type tells the outgoing-call screen that it was started from the map
        // result.
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        arguments.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.MAP_RESULT);
        ((MainActivity) getActivity()).startOutgoingCall(arguments);
    }

    private void callViaBridge(String number) {
        // Requires a mobile number on the logged-in user. The request carries requestUuid and its
        // answer arrives in onEvent(CallViaBridgeResEvent).
        if (hasMobileNumber()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(requestUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        // Responses carrying another uuid are ignored, so the progress indicator is left for their
        // own handler.
        if (!event.getUuid().equals(requestUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * True when the logged-in user's mobile number is non-empty.
     */
    private boolean hasMobileNumber() {
        // we are getting mobile number from logged in user data
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    public void sendTextMessage(final String number) {

        TextMessageAvailabilityOption availabilityOption = AppPreferences.getInstance().getTextMessageAvailability();
        // When isTwilioEnabled2 is set, the availability option chooses between the SMS app and
        // the in-app conversation; otherwise the SMS app is always used.
        if (AppPreferences.getInstance().isTwilioEnabled2()) {
            switch (availabilityOption) {
                case VIA_CELLULAR_NETWORK:
                    openSmsApp(number);
                    break;
                case VIA_SALESMATE:
                    sendMessageToMarker(pendingContactName, number);
                    break;
            }
        } else {
            openSmsApp(number);
        }
    }

    /**
     * Navigates User to text message conversation fragment.
     *
     * @param name   contact name
     * @param number String number
     */
    void sendMessageToMarker(String name, String number) {
        // Requires pendingMarker from onActivityResult. The message is linked to the marker's id
        // as a company or a contact, using the given name, and then opened in the conversation
        // overlay.
        if(pendingMarker != null) {
            TextMessage textMessage = new TextMessage();
            textMessage.setContactNumber(number);
            ContactMarker contactMarker = pendingMarker;
            switch (contactMarker.getContactType()) {
                case COMPANY:
                    AssociatedCompanyActivity associatedCompanyActivity = new AssociatedCompanyActivity();
                    associatedCompanyActivity.setId(contactMarker.getContactId());
                    associatedCompanyActivity.setName(name);
                    textMessage.setAssociatedCompany(associatedCompanyActivity);
                    break;
                case CONTACT:
                    AssociateContactActivity associateContactActivity = new AssociateContactActivity();
                    associateContactActivity.setId(contactMarker.getContactId());
                    associateContactActivity.setName(name);
                    textMessage.setAssociateContact(associateContactActivity);
                    break;
            }
            Bundle arguments = new Bundle();
            arguments.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
            arguments.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.GEO_LOCATION_MAP);
            getMainActivity().openTextMessageWithOverlay(arguments);
            new AbstractMap.SimpleEntry<>(name, number);
        }
    }

    private void openSmsApp(String number) {
        try {
            // Opens an sms: URI with ACTION_VIEW; if no activity can be started, the exception is
            // caught and nothing is shown.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + number));
            getContext().startActivity(sendIntent);
        } catch (Exception e) {

        }
    }


    /**
     * Sets the search view text from the filter type, then replaces it with the saved place
     * address when one exists. Once a place has been picked, the address is shown instead of the
     * filter text.
     */
    private void updateFilterText(int filterType) {

        switch (filterType) {
            case FILTER_ALL:
                mapSearchView.setText("All");
                break;
            case FILTER_COMPANIES:
                String companyName = AppPreferences.getInstance().getModuleByName("Company").getPluralName();
                String companyText = getString(R.string.df_map_search_filter_only_companies, companyName);
                mapSearchView.setText(companyText);
                break;
            case FILTER_CONTACTS:
                String contactName = AppPreferences.getInstance().getModuleByName("Contact").getPluralName();
                String contactText = getString(R.string.df_map_search_filter_only_contacts, contactName);
                mapSearchView.setText(contactText);
                break;
        }

        String savedLocationName = AppPreferences.getInstance().getDomainPrefix();
        if (savedLocationName != null && !savedLocationName.equals("")) {
            mapSearchView.setText(savedLocationName);
        }
    }

    /**
     * Converts a distance menu id to meters, for example distance4 to 6436; an unknown id gives 0.
     */
    private int getDistanceMeters(int selectedDistanceId) {
        int distanceMeters;
        switch (selectedDistanceId) {
            case R.id.f_company_map_distance1:
                distanceMeters = DISTANCE_1_METERS;
                break;
            case R.id.f_company_map_distance2:
                distanceMeters = DISTANCE_2_METERS;
                break;
            case R.id.f_company_map_distance3:
                distanceMeters = DISTANCE_3_METERS;
                break;
            case R.id.f_company_map_distance4:
                distanceMeters = DISTANCE_4_METERS;
                break;
            case R.id.f_company_map_distance5:
                distanceMeters = DISTANCE_5_METERS;
                break;
            default:
                distanceMeters = 0;

        }
        return distanceMeters;
    }

    /**
     * Converts whole miles to meters with the same factor, for example 5 to 8045.
     */
    private int toMeters(int mile) {
        int multiplier = DISTANCE_1_METERS;
        return mile * multiplier;
    }

    /**
     * getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents for
     * the body. One inflated view is reused and refilled on every call.
     */
    private class MarkerInfoAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

        private View infoView = null;

        @Override
        public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
            if (infoView == null) {
                infoView = View.inflate(context, R.layout.v_contact_marker, null);
            }

            // Content comes from selectedMarker, not the marker argument, which relies on the
            // cluster item click having set it first.
            ContactMarker item = selectedMarker.getContactMarker();
            AppTextView tvTitle = infoView.findViewById(R.id.v_contact_marker_tv_title);
            AppTextView tvDesignation = infoView.findViewById(R.id.v_contact_marker_tv_company);
            AppTextView tvAddress = infoView.findViewById(R.id.v_contact_marker_tv_address);
            AppTextView tvPhone = infoView.findViewById(R.id.v_contact_marker_tv_phone);
            AppTextView tvEmail = infoView.findViewById(R.id.v_contact_marker_tv_email);
            AppTextView tvOpenDeals = infoView.findViewById(R.id.v_contact_marker_tv_open_deals);

            String title = item.getContactName();
            String designationAndCompanyText = joinNonEmpty(item.getDesignation(), item.getCompany());
            String addressText = item.getAddress();
            String phoneText = item.getPhoneNumber();
            String emailText = item.getEmail();
            int openDealsCount = item.getDealCount();

            // Each field is given to setTextOrHide, and the designation line combines designation
            // and company through joinNonEmpty.
            DrawableUtils.setTextOrHide(tvTitle, title);
            DrawableUtils.setTextOrHide(tvDesignation, designationAndCompanyText);
            DrawableUtils.setTextOrHide(tvAddress, addressText);
            DrawableUtils.setTextOrHide(tvPhone, phoneText);
            DrawableUtils.setTextOrHide(tvEmail, emailText);


            // The open-deals line is shown only for a positive count and uses the Deal module's
            // plural name; otherwise it is hidden, since the reused view may still show it from an
            // earlier marker.
            if (openDealsCount > 0) {
                tvOpenDeals.setVisibility(View.VISIBLE);
                Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
                String openDealsText = getString(R.string.f_company_map_open_deals, openDealsCount, dealModule.getPluralName());
                tvOpenDeals.setText(openDealsText);
            } else {
                tvOpenDeals.setVisibility(View.GONE);
            }
            return infoView;

        }
    }
}
