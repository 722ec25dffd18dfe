/*
 * A read-only form widget that shows a stored address and, when tapped, opens directions from the
 * device's current location to the stored coordinates. setValue parses the value's JSON into the
 * address, area, latitude and longitude. setup creates a LocationController whose listener passes
 * the received location and the stored coordinates to openDirections. Tapping the main layout
 * starts the location request, and a denied permission shows an explanatory dialog. The widget
 * takes no part in validation, and getValueField returns the stored ValueField as it was given.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.Map;

public class RMapDirectionView extends FormWidget {
    @BindView(R.id.v_map_direction_iv_map)
    AppCompatImageView ivMap;
    @BindView(R.id.v_map_direction_ll_main)
    LinearLayout llMain;
    @BindView(R.id.v_map_direction_tv_address)
    AppTextView tvAddress;
    @BindView(R.id.v_map_direction_tv_area)
    AppTextView tvArea;
    /**
     * Created in setup; its start call triggers the location callbacks handled there.
     */
    LocationController mapFragment;
    private ValueField value;

    /**
     * Destination coordinates, assigned only by setValue and unboxed when directions are opened.
     */
    private Double latitude,longitude;


    public RMapDirectionView(Context context, FormField formField) {
        super(context, formField, WidgetType.MAP_DIRECTION, ValueFormat.STRING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_map_direction;
    }

    @Override
    public boolean isValidatable() {
        return false;
    }

    @Override
    public void setup() {
        mapFragment = new LocationController();
        mapFragment.setLocationListener(new LocationController.LocationListener() {
            @Override
            public void onLocationPermissionDenied() {
                showPermissionDialog();
            }
            @Override
            public void onLocationSettingsCancelled() {

            }

            @Override
            public void onLocationReceived(Location location) {
                double srcLatitude = location.getLatitude();
                double srcLongitude = location.getLongitude();
                // The current location is the start point and the stored coordinates are the
                // destination.
                openDirections(srcLatitude,srcLongitude,latitude,longitude);
            }

            @Override
            public void onLocationFailed() {

            }
        });
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location request needs an Activity, so the widget's context must be one.
                mapFragment.start((Activity) context);
            }
        });
    }

    private void showPermissionDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_denied)
                .setMessage(R.string.location_permission_message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(true)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    // Any key press on the dialog closes it, and returning true consumes the key
                    // event.
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return true;
                    }
                })
                .create()
                .show();
    }

    @Override
    public String serialize() {
        // Returns the raw JSON string exactly as setValue received it.
        return value.getValue();
    }

    @Override
    public void setLabel(String label) {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void clearError() {

    }

    @Override
    public void setValue(ValueField valueField) {
        this.value = valueField;
       // Expects a JSON object whose address, area, latitude and longitude entries are read as
       // strings; both coordinates are parsed with Double.valueOf below.
       Map<String,String> map = ApiGson.getInstance().getGson().fromJson(valueField.getValue(),Map.class);
        String address = map.get("address").trim();
        String area = map.get("area").trim();
        tvAddress.setText(address);
        // An empty area hides its line with GONE, so no blank line is left below the address.
        if (!area.equals(""))
            tvArea.setText(area);
        else
            tvArea.setVisibility(View.GONE);
        latitude = Double.valueOf(map.get("latitude"));
        longitude = Double.valueOf(map.get("longitude"));
    }

    @Override
    public void onFocusChanged() {
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return value;
    }


    private void openDirections(double srcLat, double srcLng, double destLat, double destLon) {
        try {
            // %f prints six decimals and the app's locale is used; for example 12.5 becomes
            // "12.500000" in saddr.
            String strUri = String.format(AppPreferences.getInstance().getLocale(),"http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f",
                    srcLat, srcLng, destLat, destLon);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
            // The intent is limited to the Google Maps package; if no activity can handle it, the
            // exception is caught and a short toast is shown instead.
            intent.setPackage("com.google.android.apps.maps");
            context.startActivity(intent);
        }catch (Exception e){
            Toast.makeText(context, R.string.google_map_not_available, Toast.LENGTH_SHORT).show();
        }
    }

}
