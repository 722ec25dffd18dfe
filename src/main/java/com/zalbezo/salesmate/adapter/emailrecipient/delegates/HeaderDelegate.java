/*
 * Renders the String headers of the email recipient list. Each header string becomes the title.
 * Only the exact, case-sensitive title "FROM" also shows the date view, filled with the text
 * passed to the constructor; every other header hides it.
 */
package com.zalbezo.salesmate.adapter.emailrecipient.delegates;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.emailrecipient.EmailRecipientAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.views.AppTextView;

public class HeaderDelegate extends AdapterItemProvider<Object> {

    private Context context;
    /**
     * Text from the adapter's dragHereText argument, shown only under the FROM header.
     */
    private String date;

    public HeaderDelegate(EmailRecipientAdapter adapter, Context context, String dragHereData) {
        super(adapter);
        this.context = context;
        this.date = dragHereData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_email_recipient_header;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean isForViewType(Object o) {
        if (o instanceof String) return true;
        return false;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position) {
        ViewHolder vHolder = (ViewHolder) holder;
        String title = ((String) item).toString();
        vHolder.tvTitle.setText(title);
        // Both branches set visibility because holders are reused: a row that last showed FROM
        // would otherwise keep its date under another title. GONE removes the date's space, so any
        // other header shows only its title.
        if (title.equals("FROM")) {
            vHolder.tvDate.setVisibility(View.VISIBLE);
            vHolder.tvDate.setText(date);
        } else {
            vHolder.tvDate.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_email_recipient_header_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_email_recipient_header_tv_date)
        AppTextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
