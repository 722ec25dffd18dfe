/*
 * Supplies the item views for a list of email template folders through ContextListAdapter,
 * labelling each row with the folder name followed by its template count in square brackets. Rows
 * are inflated only when no convertView is given, and the holder is kept in the view's tag so
 * reused rows skip the view lookup.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ContextListAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.EmailTemplateFolder;

public class EmailTemplatesFoldersSpinnerAdapter extends ContextListAdapter<EmailTemplateFolder> {

    public EmailTemplatesFoldersSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.r_email_template_folder, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        EmailTemplateFolder emailTemplateFolder = items.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        // For a folder named Leads with 4 templates the text is "Leads [4]"; string concatenation
        // prints a null name as the word null.
        holder.tvTitle.setText(emailTemplateFolder.getName() + " [" + emailTemplateFolder.getTemplateCount() + "]");

        return view;

    }


    /**
     * Static, unlike the adapters' inner holders, so it keeps no reference to the adapter
     * instance.
     */
    public static class ViewHolder {
        @BindView(R.id.r_email_template_folder_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
