/*
 * Lists email accounts as rows showing the address, a logo picked from the account type and an
 * optional error line. Every row uses the same layout, and bindItem refills a recycled holder from
 * the EmailAccount at that position.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.EmailAccount;
import com.zalbezo.salesmate.webservices.models.EmailAccountType;

public class EmailAccountsAdapter extends MultiItemTypeAdapter<EmailAccount> {


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        EmailAccount emailAccount = items.get(position);

        EmailAccountType emailAccountType = emailAccount.getType();

        // A null type skips the switch. Any type other than the three named ones falls to default
        // and gets the generic email logo.
        if (emailAccountType != null) {
            switch (emailAccountType) {
                case GOOGLE:
                    viewHolder.ivLogo.setImageResource(R.drawable.ic_gmail);
                    break;
                case OUTLOOKCOM:
                    viewHolder.ivLogo.setImageResource(R.drawable.ic_outlook);
                    break;
                case YAHOO:
                    viewHolder.ivLogo.setImageResource(R.drawable.ic_yahoo);
                    break;
                default:
                    viewHolder.ivLogo.setImageResource(R.drawable.ic_other_email);

            }
        }
        // Both branches set visibility because holders are recycled, and a row that showed an
        // error would otherwise keep it when rebound for an account without one. GONE also frees
        // the space the error line takes.
        if(emailAccount.isHasError()) {
            viewHolder.tvError.setVisibility(View.VISIBLE);
            viewHolder.tvError.setText(emailAccount.getError());
        }
        else{
            viewHolder.tvError.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(emailAccount.getEmail());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * Returns the same layout for every position, so all rows share one view type.
     */
    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_smtp_config;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_smtp_config_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_smtp_config_iv_logo)
        AppCompatImageView ivLogo;

        @BindView(R.id.r_smtp_config_tv_error)
        AppTextView tvError;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
