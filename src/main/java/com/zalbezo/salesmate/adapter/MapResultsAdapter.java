/*
 * Renders nearby contacts as map-result rows. Each row shows the contact's name, deal count and
 * total value, the distance in miles from the adapter's fixed point with a city or state, an image
 * or initials avatar, and an action bar that can be expanded. Each item is a ValueHolder that
 * wraps a ContactMarker. bindItem reads the holder's getItems() flag as the expanded state. Arrow
 * and row taps call setSelected on every item, true only for the tapped one, and then refresh the
 * list. Button taps are forwarded with the position and marker to an optional ItemActionListener.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.filter.ValueHolder;
import com.zalbezo.salesmate.utils.FormatUtils;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.ContactMarker;
import com.garlevia.imageloader.ImageLoader;
import com.garlevia.uicomponents.drawable.AvatarDrawable;
import com.garlevia.uicomponents.utils.ColorPalette;
import com.garlevia.uicomponents.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * This class represents an adapter for showing map results
 */
public class MapResultsAdapter extends MultiItemTypeAdapter<ValueHolder<ContactMarker>>{

  private Context context;
  private ItemActionListener listener;
  /**
   * The reference point is fixed at construction and used as one end of every row's distance
   * calculation.
   */
  private double latitude;
  private double longitude;
  /**
   * Looked up by the module name "Deal" and used in every bindItem for the singular or plural deal
   * label, so it must be non-null whenever rows are bound.
   */
  private com.zalbezo.salesmate.webservices.models.Module dealModule;

  /**
   * Each callback receives the adapter position at tap time and the ContactMarker of that row.
   */
  public interface ItemActionListener {
    void onCallClick(int pos, ContactMarker contactMarker);

    void onMessageClick(int pos, ContactMarker contactMarker);

    void onActivityClick(int pos, ContactMarker contactMarker);

    void onDirectionClick(int pos, ContactMarker contactMarker);

    void onDetailClick(int pos, ContactMarker contactMarker);
  }

  public void setListener(ItemActionListener listener) {
    this.listener = listener;
  }

  public MapResultsAdapter(Context context, double lat, double lng) {
    this.context = context;
    latitude = lat;
    longitude = lng;
    dealModule = AppPreferences.getInstance().getModuleByName("Deal");

    dealModule = AppPreferences.getInstance().getModuleByName("Deal");
  }

  @Override
  public void bindItem(RecyclerView.ViewHolder holder, int position) {
    // getValue() gives the marker to display, and getItems() gives the boolean that decides
    // whether the action bar is expanded.
    ContactMarker model = items.get(position).getValue();
    boolean isExpanded = items.get(position).getItems();
    ViewHolder holder1 = (ViewHolder) holder;
    holder1.tvTitle.setText(model.getContactName());
    String dealValue;
    String currencySymbol =
        AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();

    String currencyCode =
        AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
    // The total deal value is turned into a string and formatted with the logged-in user's
    // currency code and symbol.
    String currency1 = String.valueOf(model.getTotalDealValue());
    dealValue = AppPreferences.getInstance().formatCurrencyFromString(currencyCode,currencySymbol,currency1);
    String deal_desc;
    // A count above 1 uses the plural module name, while 0 and 1 use the singular. For example, 3
    // deals give "3 <plural> • <value>". The font tag only colours the bullet separator.
    if (model.getDealCount() > 1) {
      deal_desc =
          model.getDealCount()
              + " "
              + dealModule.getPluralName()
              + "<font color=\"#B1B9CC\"> • </font>"
              + dealValue;
      ViewUtils.setHtmlTextOrHide(holder1.tvDealDesc, deal_desc);
    } else {
      deal_desc =
          model.getDealCount()
              + " "
              + dealModule.getSingularName()
              + "<font color=\"#B1B9CC\"> • </font>"
              + dealValue;
      ViewUtils.setHtmlTextOrHide(holder1.tvDealDesc, deal_desc);
    }

    double distance;
    double kmToMile;
    DecimalFormat myFormatter;
    // distanceInMiles already returns statute miles, so kmToMile is just another name for the same
    // value and is not converted.
    distance = distanceInMiles(latitude, longitude, model.getLatitude(), model.getLongitude());
    kmToMile = distance;

    // The pattern "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 becomes
    // "3.46" and 2.0 becomes "2".
    myFormatter = new DecimalFormat("#.##");
    String formattedOutput = myFormatter.format(kmToMile);
    String city = model.getBillingState();
    String location = model.getBillingCity();

    // No space is added, so the text reads like "3.46mile".
    String str_km = formattedOutput + "mile";
    // Despite the variable names, location holds the billing city and city holds the billing
    // state. The city is preferred, the state is the fallback, and if both are empty only the
    // distance is shown. Both values are compared by calling equals on them, so they must not be
    // null.
    if (!location.equals("")) {
      str_km = str_km + "<font color=\"#B1B9CC\"> • </font>" + FormatUtils.toTitleCase(location);
    } else if (!city.equals("")) {
      str_km = str_km + "<font color=\"#B1B9CC\"> • </font>" + FormatUtils.toTitleCase(city);
    }

    ViewUtils.setHtmlTextOrHide(holder1.tvKmDesc, str_km);

    // The avatar colour is derived from the contact name, so the same name always gets the same
    // colour.
    int colorCode = ColorPalette.AvatarColorProvider.colorFor(model.getContactName());
    int mImageSize = (int) context.getResources().getDimension(R.dimen.round_image_medium);
    // The name is trimmed before the initials are taken, then the initials are uppercased for the
    // avatar text.
    String initials = FormatUtils.getInitials(model.getContactName().trim()).toUpperCase();
    AvatarDrawable avatarDrawable =
        ViewUtils.buildMessage(
            initials,
            colorCode,
            mImageSize,
            context.getResources().getDimensionPixelSize(R.dimen.font_size_medium2));
    String mainImage = model.getImagePath();
    // An empty image path shows only the initials avatar. Otherwise the remote image loads with
    // the avatar as placeholder, resized to a square of the round_image_medium dimension.
    if (!mainImage.equals("")) {
      ImageLoader.getInstance()
          .with(context)
          .load(mainImage)
          .placeholder(avatarDrawable)
          .resize(mImageSize, mImageSize)
          .into(holder1.ivImage);
    } else {
      ImageLoader.getInstance().with(context).load(avatarDrawable).into(holder1.ivImage);
    }

    // The expanded state shows the action buttons and the close arrow; the collapsed state hides
    // the container entirely (GONE) and shows the open arrow.
    if (isExpanded) {
      holder1.llActionContainer.setVisibility(View.VISIBLE);
      holder1.ivArrow.setImageResource(R.drawable.ic_arrow_close);
    } else {
      holder1.llActionContainer.setVisibility(View.GONE);
      holder1.ivArrow.setImageResource(R.drawable.ic_arrow_open);
    }

    List<ContactInfo> contactInfoList = model.getContactInfos();

    // The call and message backgrounds show whether any contact info exists. This matches the
    // click handlers below, which ignore call and message taps when the list is null or empty.
    if (contactInfoList != null && contactInfoList.size() != 0) {
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_rounded);
      holder1.ibCall.setBackgroundDrawable(drawable);
      holder1.ibMessage.setBackgroundDrawable(drawable);
    } else {
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_transparent_rounded);
      holder1.ibCall.setBackgroundDrawable(drawable);
      holder1.ibMessage.setBackgroundDrawable(drawable);
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  /**
   * Uses the spherical law of cosines to get the central angle in degrees. Multiplying by 60 gives
   * nautical miles (one per arc minute), and multiplying by 1.1515 gives statute miles. For
   * example, two points on the same meridian one degree of latitude apart give theta 0, an angle
   * of 1 degree, and 60 × 1.1515 ≈ 69.09 miles.
   */
  private double distanceInMiles(double lat1, double lon1, double lat2, double long2) {
    double theta = lon1 - long2;
    double dist =
        Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2))
            + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.cos(toRadians(theta));

    dist = Math.acos(dist);
    dist = toDegrees(dist);
    dist = dist * 60 * 1.1515;

    return dist;
  }

  private double kmToMiles(double km) {
    return km * 0.621371;
  }

  /* This function converts decimal degrees to radians */
  private double toRadians(double deg) {
    return (deg * Math.PI / 180.0);
  }

  /* This function converts radians to decimal degrees */
  private double toDegrees(double rad) {
    return (rad * 180 / Math.PI);
  }

  @Override
  public int getItemViewType2(int position) {
    // Every position uses the same row layout.
    return R.layout.r_map_result;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.r_map_result_rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.r_map_result_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.r_map_result_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.r_map_result_tv_deal)
    AppTextView tvDealDesc;
    @BindView(R.id.r_map_result_tv_km)
    AppTextView tvKmDesc;
    @BindView(R.id.r_map_result_iv_up_arrow)
    AppCompatImageView ivArrow;
    @BindView(R.id.r_map_result_ib_call)
    AppImageButton ibCall;
    @BindView(R.id.r_map_result_ib_message)
    AppImageButton ibMessage;
    @BindView(R.id.r_map_result_ib_activity)
    AppImageButton ibActivity;
    @BindView(R.id.r_map_result_ib_direction)
    AppImageButton ibDirection;
    @BindView(R.id.r_map_result_icon_container)
    LinearLayout llActionContainer;

    /**
     * The listeners are attached once per holder and read getAdapterPosition() at tap time, so a
     * recycled holder always acts on the row it currently shows.
     */
    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);

      ivArrow.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) return;
              // Clears every other item, then marks the tapped one, so after a tap exactly one
              // item is selected. Tapping an already selected item leaves its flag true.
              for (int i = 0; i < items.size(); i++) {
                if (i != position) {
                  items.get(i).setSelected(false);
                }
              }
              items.get(position).setSelected(true);
              notifyDataSetChanged();
            }
          });

      rlMain.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) return;

              // A tap on the row body goes through the same single-selection step as a tap on the
              // arrow.
              for (int i = 0; i < items.size(); i++) {
                if (i != position) {
                  items.get(i).setSelected(false);
                }
              }
              items.get(position).setSelected(true);
              notifyDataSetChanged();
            }
          });

      ibDirection.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Without a listener the tap is ignored, and the position is not even read.
              if (listener == null) return;
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) return;
              listener.onDirectionClick(position, items.get(position).getValue());
            }
          });
      ibActivity.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (listener == null) return;
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) return;
              listener.onActivityClick(position, items.get(position).getValue());
            }
          });

      ibCall.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (listener == null) return;
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) return;
              ContactMarker contactMarker = items.get(position).getValue();
              List<ContactInfo> contactInfos = contactMarker.getContactInfos();
              // The call is forwarded only when the contact has at least one ContactInfo, which is
              // the same condition that picks the non-transparent button background in bindItem.
              if (contactInfos == null || contactInfos.size() <= 0) {
                return;
              }
              listener.onCallClick(position, contactMarker);
            }
          });

      ibMessage.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (listener == null) return;
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) return;
              ContactMarker contactMarker = items.get(position).getValue();
              List<ContactInfo> contactInfos = contactMarker.getContactInfos();
              // Message taps use the same contact-info guard as call taps.
              if (contactInfos == null || contactInfos.size() <= 0) {
                return;
              }
              listener.onMessageClick(position, contactMarker);
            }
          });

      // Tapping the name opens the record's detail screen.
      tvTitle.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (listener == null) return;
              int position = getAdapterPosition();
              if (position == RecyclerView.NO_POSITION) return;
              listener.onDetailClick(position, items.get(position).getValue());
            }
          });
    }
  }
}
