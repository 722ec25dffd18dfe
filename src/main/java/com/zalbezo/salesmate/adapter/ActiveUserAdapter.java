/*
 * Shows each active user as one row holding their full name. The base adapter supplies the items,
 * and createItemView inflates a row only when none is recycled, keeping its text view in a holder
 * stored in the view's tag.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ListBaseAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;

public class ActiveUserAdapter extends ListBaseAdapter<ActiveUser> {

    private Context context;

    public ActiveUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row exists, so one is inflated and its holder is
        // attached before the shared binding below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.r_active_user, parent, false);

            ActiveUserViewHolder holder = new ActiveUserViewHolder();

            holder.title = (AppTextView) convertView
                    .findViewById(R.id.r_active_user_tv_title);
            convertView.setTag(holder);
        }

        // Both paths reach this line, so the holder always comes from the tag set when the row was
        // first inflated.
        ActiveUserViewHolder holder = (ActiveUserViewHolder) convertView.getTag();

        ActiveUser activeUser = items.get(position);
        // First name Ann and last name Lee give Ann Lee; a null part shows as the text null, by
        // Java string concatenation.
        String userName = activeUser.getFirstName() + " " + activeUser.getLastName();
        holder.title.setText(userName);
        return convertView;
    }

    public class ActiveUserViewHolder {
        AppTextView title;
    }
}
