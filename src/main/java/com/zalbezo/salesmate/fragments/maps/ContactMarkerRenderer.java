package com.zalbezo.salesmate.fragments.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.BitmapUtils;
import com.zalbezo.salesmate.webservices.models.ContactMarker;
import com.zalbezo.salesmate.webservices.models.MarkerItem;

/**
 * Draws single markers as company or contact pins and clusters as a pin showing the item count.
 */
public class ContactMarkerRenderer extends DefaultClusterRenderer<MarkerItem> {

    private IconGenerator iconGenerator = null;
    private Context context;

    public ContactMarkerRenderer(Context context, GoogleMap map,
                                 ClusterManager<MarkerItem> clusterManager) {
        super(context, map, clusterManager);
        iconGenerator = new IconGenerator(context);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {

        ContactMarker contactMarker = item.getContactMarker();

        LatLng latLng = new LatLng(contactMarker.getLatitude(), contactMarker.getLongitude());
        String title = contactMarker.getContactName();
        int resId = 0;
        // Only COMPANY contacts get the company pin; every other type gets the contact pin.
        if (contactMarker.getContactType() == ContactMarker.ContactType.COMPANY)
            resId = R.drawable.ic_company_pin_40dp;
        else
            resId = R.drawable.ic_contact_pin_40dp;

        markerOptions.position(latLng)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .snippet("");
        // The options are filled in before the default renderer uses them.
        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MarkerItem> cluster, MarkerOptions markerOptions) {
        // Clusters always use the blue pin, with the cluster size as the number drawn.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createClusterIcon
                (Integer.valueOf(cluster.getSize()), context, false)));
    }

    /**
     * Returns a copy of the location pin image with the given count drawn on it.
     *
     * @param textCountOnMarker number drawn on the marker
     * @param context           context used to resolve the text color
     * @param isOrange          true for the orange pin, false for the blue pin
     * @return the marker bitmap
     */
    public Bitmap createClusterIcon(Integer textCountOnMarker, Context context,
                                    boolean isOrange) {
        context.getResources();
        // The pin image and text size come from the renderer's own context; only the text color
        // uses the context parameter.
        Bitmap originalMarker = (isOrange) ? BitmapUtils.loadBitmap(this.context,
                R.drawable.ic_orange_location_pin) : BitmapUtils.loadBitmap(this.context, R.drawable
                .ic_blue_location_pin);

        // Mutable copy so the count can be drawn on it
        Bitmap markerBmp = originalMarker.copy(Bitmap.Config.ARGB_8888, true);

        // PAINT THE COUNT INSIDE THE MARKER
        Canvas canvas = new Canvas(markerBmp);
        Paint paint = new Paint();

        // VERY IMPORTANT TO MAKE A NICE LETTERING INSIDE THE MARKER
        paint.setAntiAlias(true);

        // ALIGN THE TEXT CENTER
        paint.setTextAlign(Paint.Align.CENTER);

        //TYPEFACE CAN BE CUSTOMISED HERE
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // THIS IS THE COLOR OF THE TEXT
        paint.setColor(ContextCompat.getColor(context, R.color.app_text_color_dark));

        // Text size of 16dp, scaled by the screen density
        paint.setTextSize(16 * this.context.getResources().getDisplayMetrics().density);

        String text = "";
        // The count is drawn as plain digits, so a cluster of 1234 shows "1234" at the same text
        // size.
        text = textCountOnMarker.toString();// This is the actual text in the Canvas

        // TRANSLATE AND CENTER THE TEXT TO THE CENTER OF THE MARKER
        canvas.drawText(text, markerBmp.getWidth() / 2, markerBmp.getHeight() / 2.5F +
                (paint.getTextSize() / 3), paint);
        return markerBmp;
    }

}
