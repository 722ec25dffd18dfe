/*
 * Draws contacts and companies on a Google Map through the maps-utils clustering library. Single
 * items get a company or contact pin from their ContactMarker. Clusters get a location pin bitmap
 * with the item count written on it. createClusterBitmap is public, so callers can also build the
 * selected (orange) variant of the cluster icon.
 */
package com.zalbezo.salesmate.fragments.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.BitmapLoader;
import com.zalbezo.salesmate.webservices.models.ContactMarker;
import com.zalbezo.salesmate.webservices.models.MarkerItem;

public class ContactClusterRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<MarkerItem> {

    /**
     * Created in the constructor and never read by the methods here, which draw cluster icons by
     * hand on a Canvas.
     */
    private com.google.maps.android.ui.IconGenerator iconGenerator = null;

    /**
     * Kept for loading pin drawables and reading the screen density when cluster icons are drawn
     * later.
     */
    private Context context;


    public ContactClusterRenderer(Context context, com.google.android.gms.maps.GoogleMap map, com.google.maps.android.clustering.ClusterManager<MarkerItem> clusterManager) {
        super(context, map, clusterManager);
        iconGenerator = new com.google.maps.android.ui.IconGenerator(context);
        this.context = context;
    }

    // Sets position, title and pin icon of a single contact marker
    @Override
    protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {
        ContactMarker contactMarker = item.getContactMarker();
        String title = contactMarker.getContactName();
        LatLng latLng = new LatLng(contactMarker.getLatitude(), contactMarker.getLongitude());
        int markerResId;
        // Any contact type other than COMPANY, null included, falls back to the contact pin.
        if (contactMarker.getContactType() == ContactMarker.ContactType.COMPANY)
            markerResId = R.drawable.ic_company_pin_40dp;
        else
            markerResId = R.drawable.ic_contact_pin_40dp;

        markerOptions.position(latLng)
                .title(title)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(markerResId))
                .snippet("");

        // Runs after the options are set, so the base renderer works with the position, title and
        // icon chosen here.
        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    // Uses a pin with the cluster size drawn on it as the cluster icon
    @Override
    protected void onBeforeClusterRendered(com.google.maps.android.clustering.Cluster<MarkerItem> cluster, MarkerOptions markerOptions) {

        // Cluster icons here always use the unselected blue pin. The orange pin only appears when
        // another caller passes selected as true.
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createClusterBitmap(cluster.getSize(), context, false)));
    }

    public Bitmap createClusterBitmap(Integer count, Context context, boolean selected) {
        context.getResources();

        Bitmap bitmap = null;
        if (selected)
            bitmap = BitmapLoader.drawableToBitmap(this.context, R.drawable.ic_orange_location_pin);
        else
            bitmap = BitmapLoader.drawableToBitmap(this.context, R.drawable.ic_blue_location_pin);


        // Drawables turned into bitmaps may be immutable, so a mutable ARGB_8888 copy is made for
        // the Canvas to draw on.
        Bitmap bm = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bm);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(ContextCompat.getColor(context, R.color.app_text_color_dark));
        // The text size is 16 dp turned into pixels. At density 2.0 that is 32 px.
        float scale = this.context.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * scale);

        // text to draw
        String number = count.toString();

        // x is the centre because the paint is CENTER-aligned. y is the text baseline. For a 100 x
        // 120 px pin and 32 px text, x = 100 / 2 = 50 (integer division) and y = 120 / 2.5 + 32 /
        // 3 ≈ 48 + 10.67 = 58.67, so the digits sit in the pin's upper head, not at its centre.
        canvas.drawText(number,
                bm.getWidth() / 2,
                (bm.getHeight() / 2.5f) +
                        (paint.getTextSize() / 3),
                paint);

        return bm;


    }
}
