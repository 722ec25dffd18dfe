/*
 * Lists ContactInfo entries as label and value rows that all use the single r_contact_info layout.
 * bindItem writes the entry's display field and display value into the two text views. A tap on
 * the row's container passes the tapped entry and its position to delegateManager, which the base
 * adapter supplies along with the items list.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ContactInfo;

public class ContactInfoAdapter extends MultiItemTypeAdapter<ContactInfo> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row never shows an earlier entry's label
        // or value.
        ContactInfo contactInfo = items.get(position);
        ((ViewHolder)holder).tvField.setText(contactInfo.getDisplayField());
        ((ViewHolder)holder).tvValue.setText(contactInfo.getDisplayValue());
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_contact_info;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @BindView(R.id.r_contact_info_ln_container) LinearLayout lnContainer;
        @BindView(R.id.r_contact_info_tv_field) AppTextView tvField;
        @BindView(R.id.r_contact_info_tv_value) AppTextView tvValue;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The click listener is attached to lnContainer rather than to the item view passed to
            // the constructor. lnContainer is bound just above, so the listener has to be set
            // after ButterKnife.bind.
            lnContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegateManager != null) {
                        // This is the adapter position, which matches the data even while
                        // layout updates are still pending.
                        int postion = getAdapterPosition();
                        if (postion == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The entry is fetched through the adapter's getItem using the same
                        // adapter position that the delegate then receives.
                        ContactInfo contactInfo = getItem(postion);
                        delegateManager.onItemClick(contactInfo, postion);

                    }
                }
            });
        }

    }
}
