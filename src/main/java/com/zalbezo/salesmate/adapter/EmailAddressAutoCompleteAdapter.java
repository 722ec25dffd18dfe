/*
 * Suggests email recipients for an auto-complete field. Each filter pass calls
 * EmailService.searchRecipients with the typed text, can drop contacts whose type is USER, and
 * publishes the list as the adapter's items. createItemView shows each contact's name and address
 * next to an avatar. The avatar is the contact's image when a path is set, and an initials
 * drawable otherwise. setExcludeUsers takes effect from the next search it precedes.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ContextFilterableAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.drawable.AvatarDrawable;
import com.garlevia.uicomponents.utils.ColorGenerator;
import com.garlevia.uicomponents.utils.ViewUtils;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class EmailAddressAutoCompleteAdapter extends ContextFilterableAdapter<EmailAddressContact> {

    /**
     * False by default, so users are included unless setExcludeUsers(true) is called.
     */
    private boolean excludeUsers = false;

    public EmailAddressAutoCompleteAdapter(Context context) {
        super(context);
    }

    public void setExcludeUsers(boolean excludeUsers) {
        this.excludeUsers = excludeUsers;
    }

    /**
     * Called from performFiltering, so the search runs on the filter's worker thread. A null or
     * empty result, or exclusion switched off, returns the service list unchanged.
     */
    private List<EmailAddressContact> searchContacts(String searchText) {
        List<EmailAddressContact> tempList = EmailService.getInstance().searchRecipients(searchText);
        if (tempList != null && tempList.size() > 0 && excludeUsers) {
            // Keep only the contacts that are not users
            tempList = Observable.from(tempList)
                    .filter(new Func1<EmailAddressContact, Boolean>() {
                        @Override
                        public Boolean call(EmailAddressContact emailAddressContact) {
                            if (emailAddressContact.getContactType() != EmailAddressContact.ContactType.USER) {
                                return true;
                            }
                            return false;
                        }
                    }).toList().toBlocking().first();
        }
        return tempList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    String searchText = constraint.toString();
                    // Null, empty or whitespace-only text skips the search. values stays null and
                    // count stays 0, so publishResults invalidates.
                    if (!searchText.trim().equals("")) {
                        List<EmailAddressContact> tempList = searchContacts(searchText);
                        if (tempList != null && tempList.size() > 0) {
                            filterResults.values = tempList;
                            filterResults.count = tempList.size();
                        } else {
                            //No Data
                            filterResults.values = tempList;
                            filterResults.count = 0;
                        }
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Only a non-empty result replaces items. Any other result keeps the old list and
                // calls notifyDataSetInvalidated instead.
                if (results != null && results.count > 0) {
                    items = (List<EmailAddressContact>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The contact's name drives the title, the avatar colour and the initials, so the same
        // name always gets the same colour.
        final EmailAddressContact emailAddressContact = items.get(position);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.r_email_auto_complete, parent, false);
            holder = new ViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_email_auto_complete_tv_title);
            holder.desc = (AppTextView) view.findViewById(R.id.r_email_auto_complete_tv_desc);
            holder.image = (RoundedImageView) view.findViewById(R.id.r_email_auto_complete_iv_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ViewUtils.setTextOrHide(holder.title, emailAddressContact.getName());
        ViewUtils.setTextOrHide(holder.desc, emailAddressContact.getAddress());

        final int color = ColorGenerator.AvatarColors.colorFor(emailAddressContact.getName());
        // getDimension returns a float in pixels, truncated here. It sizes both the initials
        // drawable and the resized remote image, so placeholder and photo match.
        final int diameter = (int) context.getResources().getDimension(R.dimen.round_image_small);
        AvatarDrawable avatarDrawable = ViewUtils.buildMessage(StringUtils.getInitials(emailAddressContact.getName().trim()).toUpperCase(), color,
                diameter, context.getResources().getDimensionPixelSize(R.dimen.font_size_small));

        final String url = emailAddressContact.getImagePath();
        // With no image path only the initials drawable is shown. With a path, the drawable serves
        // as placeholder while the URL loads.
        if (url == null || url.equals("")) {
            ImageLoader.getInstance()
                    .load(context)
                    .drawable(avatarDrawable)
                    .into(holder.image);
        } else {
            ImageLoader.getInstance()
                    .load(context)
                    .url(url)
                    .placeholder(avatarDrawable)
                    .resize(diameter, diameter)
                    .into(holder.image);
        }
        return view;
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        AppTextView title;
        AppTextView desc;
        RoundedImageView image;
    }
}
