/*
 * Supplies spinner rows for text message template folders, each row showing the folder name and
 * its template count. Rows are inflated only when no view is offered for reuse. Each new row gets
 * a holder stored in its tag, and later calls read the holder back from the tag and rewrite the
 * title.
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
import com.zalbezo.salesmate.webservices.models.TextMessageTemplateFolder;

public class TextMessageTemplatesFoldersSpinnerAdapter extends ContextListAdapter<TextMessageTemplateFolder> {

    public TextMessageTemplatesFoldersSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView already carries its holder in its tag, so it is not inflated
        // again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false inflates with the parent's layout params but leaves attaching to the
            // spinner.
            convertView = inflater.inflate(R.layout.r_email_template_folder, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Runs for new and reused rows alike; a new row had its tag set just above.
        holder = (ViewHolder) convertView.getTag();
        TextMessageTemplateFolder item = items.get(position);
        // A folder named "Sales" holding 4 templates reads "Sales [4]".
        holder.tvTitle.setText(item.getName() + " [" + item.getTemplateCount() + "]");
        return convertView;
    }

    /**
     * Static, since it needs nothing from the adapter beyond the bound view.
     */
    public static class ViewHolder {
        @BindView(R.id.r_email_template_folder_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
