/*
 * Lists sender configurations in a spinner. Each is labelled with the from-name, then the email in
 * parentheses, then the sending method. The closed spinner and the drop-down rows use separate
 * layouts and holder types, each reused through the view tag, and both build the same label text.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ListBaseAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;

public class SmtpConfigSpinnerAdapter extends ListBaseAdapter<SMTPConfig> {
    /**
     * Used only to reach the layout inflater.
     */
    private final Context context;

    public SmtpConfigSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createItemView(int position, View itemView, ViewGroup parent) {
        SelectedItemHolder holder;
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_spinner_selected_item, parent, false);
            holder = new SelectedItemHolder();
            holder.titleView = itemView.findViewById(R.id.r_spinner_selected_item_tv_item_title);
            itemView.setTag(holder);
        } else {
            holder = (SelectedItemHolder) itemView.getTag();
        }
        SMTPConfig smtpConfig = this.items.get(position);
        // For a config with from-name A, email B, id "5" and no team inbox or synced account, the
        // text is "A (B) - SMTP".
        String senderLabel = smtpConfig.getFromName() + " (" + smtpConfig.getFromEmail() + ") - " + getSenderLabel(smtpConfig);
        holder.titleView.setText(senderLabel);
        return itemView;
    }

    /**
     * Builds the same label as the closed-spinner view, but in the drop-down row layout.
     */
    @Override
    public View getDropDownView(int position, View itemView, ViewGroup parent) {
        DropDownItemHolder holder;
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_spinner_item, parent, false);
            holder = new DropDownItemHolder();
            holder.titleView = itemView.findViewById(R.id.r_spinner_item_tv_item_title);
            itemView.setTag(holder);
        } else {
            holder = (DropDownItemHolder) itemView.getTag();
        }
        SMTPConfig smtpConfig = this.items.get(position);
        String senderLabel = smtpConfig.getFromName() + " (" + smtpConfig.getFromEmail() + ") - " + getSenderLabel(smtpConfig);
        holder.titleView.setText(senderLabel);
        return itemView;
    }

    // Describes how mail is sent: built-in sender, team inbox, synced account or plain SMTP
    private String getSenderLabel(SMTPConfig smtpConfig) {
        // Checks run in order. Id "0" wins over everything, then a non-empty team inbox id, then a
        // non-empty synced account id, and otherwise SMTP. For example, id "3" with team inbox ""
        // and synced account "9" gives Two Way Sync. getId must not return null, since equals is
        // called on it.
        return smtpConfig.getId().equals("0") ? "Dealbook" : (smtpConfig.getTeamInboxId() != null && !smtpConfig.getTeamInboxId().equals("") ? "Team Inbox" : (smtpConfig.getSyncedAccountId() != null && !smtpConfig.getSyncedAccountId().equals("") ? "Two Way Sync" : "SMTP"));
    }

    public static class SelectedItemHolder {
        AppTextView titleView;
    }

    public static class DropDownItemHolder {
        AppTextView titleView;
    }
}
