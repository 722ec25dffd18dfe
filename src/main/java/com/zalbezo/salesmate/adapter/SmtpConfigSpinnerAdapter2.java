/*
 * Shows SMTP configurations in a spinner by their from-address, using the context and items list
 * provided by ContextListAdapter. createItemView renders the selected view and getDropDownView
 * each drop-down row, both reusing recycled views through a holder kept in the view's tag. addAll
 * replaces the whole list rather than appending to it.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ContextListAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;

import java.util.List;

public class SmtpConfigSpinnerAdapter2 extends ContextListAdapter<SMTPConfig> {

    public SmtpConfigSpinnerAdapter2(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        SelectedViewHolder holder;
        // The config is read before the view is prepared, so position must be in range even for a
        // recycled view.
        SMTPConfig config = items.get(position);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.r_email_acc_spinner, parent, false);
            holder = new SelectedViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_email_acc_spinner_tv_text);
            view.setTag(holder);
        } else {
            holder = (SelectedViewHolder) view.getTag();
        }
        holder.title.setText(config.getFromEmail());
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        DropDownViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Drop-down rows reuse the toolbar spinner row layout, and the selected view uses the
            // email account layout.
            view = inflater.inflate(R.layout.r_toolbar_spinner, parent, false);
            holder = new DropDownViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_toolbar_spinner_tv_item_title);
            view.setTag(holder);
        } else {
            holder = (DropDownViewHolder) view.getTag();
        }
        SMTPConfig config = items.get(position);
        holder.title.setText(config.getFromEmail());
        return view;
    }

    @Override
    public void addAll(List<SMTPConfig> datas) {
        // Clearing first makes this a replace. Null or empty input leaves the adapter empty, and
        // the notify runs in every case so the spinner redraws.
        items.clear();
        if (datas != null && datas.size() > 0) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public static class DropDownViewHolder {
        AppTextView title;
    }

    public static class SelectedViewHolder {
        AppTextView title;
    }
}
