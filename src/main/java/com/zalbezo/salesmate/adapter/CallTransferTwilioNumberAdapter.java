/*
 * Lists phone numbers as rows with a country flag, an optional alias and the number itself.
 * bindItem links each row's flag picker to its number field, shows the alias when there is one and
 * switches the number to a lighter color beside it, then gives the full number to both the picker
 * and the field. Taps on a row's container reach the base adapter's delegate with the number item
 * and its current position. The Context given at construction supplies the text colors.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;

public class CallTransferTwilioNumberAdapter extends MultiItemTypeAdapter<TwilioNumber> {

    private Context context;

    public CallTransferTwilioNumberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TwilioNumber item = items.get(position);
        // The number field is registered with the picker on every bind, before the number is set,
        // so the picker is tied to this row's field when setFullNumber runs.
        viewHolder.ccpFlag.registerCarrierNumberEditText(viewHolder.edtNumber);
        // Turning off bounds adjustment keeps the flag image at the size the layout gives it.
        viewHolder.ccpFlag.getImageViewFlag()
            .setAdjustViewBounds(false);

        String alias = item.getAlias();
        // With no alias, the number uses the dark text color. With an alias, the alias is shown
        // and the number uses the light color. Both branches set visibility and color, so recycled
        // rows show the right state.
        if (alias == null || alias.equals("")) {
            viewHolder.tvAlias.setVisibility(View.GONE);
            viewHolder.edtNumber.setTextColor(ContextCompat.getColor(context,
                R.color.app_text_color_dark));
        } else {
            viewHolder.tvAlias.setVisibility(View.VISIBLE);
            viewHolder.tvAlias.setText(alias);
            viewHolder.edtNumber.setTextColor(ContextCompat.getColor(context,
                R.color.app_text_color_light));
        }
        // The same number goes to the picker, which picks the flag from it, and to the field as
        // its text.
        viewHolder.ccpFlag.setFullNumber(item.getPhoneNumber());
        viewHolder.edtNumber.setText(item.getPhoneNumber());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_call_transfer_select_number;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_call_transfer_select_number_rl_container)
        RelativeLayout rlContainer;
        @BindView(R.id.r_call_transfer_select_number_ccp_flag)
        CountryCodePicker ccpFlag;
        @BindView(R.id.r_call_transfer_select_number_tv_alias)
        AppTextView tvAlias;
        @BindView(R.id.r_call_transfer_select_number_edt_number)
        AppEditText edtNumber;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The item is read at the tap-time adapter position, so the delegate gets
                        // the row's current number.
                        TwilioNumber item = items.get(position);
                        delegateManager.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
