/*
 * Suggests companies for an auto-complete field by searching the company source as the user types.
 * The filter searches only for text that is not blank and hands the list to publishResults. That
 * method replaces the adapter's items only when at least one result came back; otherwise the old
 * list stays and the view is told the data is invalid. Each row shows the company name, domain and
 * a logo, and falls back to an initials avatar when there is no logo URL.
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
import com.zalbezo.salesmate.webservices.models.ClearBitCompany;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.drawable.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

public class CompanyAutoCompleteAdapter2 extends ContextFilterableAdapter<ClearBitCompany> {

    public CompanyAutoCompleteAdapter2(Context context) {
        super(context);
    }

    /**
     * Called from performFiltering, which Filter runs on a worker thread, so the search is made
     * off the main thread.
     */
    private List<ClearBitCompany> searchCompanies(String searchText) {
        return SearchService.getInstance().getClearBitCompanies(searchText);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // For null or blank input such as "  ", the empty result with count 0 is returned
                // and no search is made.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    String searchText = constraint.toString();
                    if (!searchText.trim().equals("")) {
                        List<ClearBitCompany> searchResult = searchCompanies(searchText);
                        // A null or empty search result also ends with count 0, which
                        // publishResults treats as no match.
                        if (searchResult != null && searchResult.size() > 0) {
                            filterResults.values = searchResult;
                            filterResults.count = searchResult.size();
                        } else {
                            filterResults.values = searchResult;
                            filterResults.count = 0;
                        }
                    }
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With count 0 the old items stay in place, and only the data-set-invalidated
                // signal is sent.
                if (results != null && results.count > 0) {
                    items = (List<ClearBitCompany>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View createItemView(int position, View itemView, ViewGroup parent) {
        CompanyViewHolder holder;
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_clear_bit_company_auto_complete, parent, false);
            holder = new CompanyViewHolder();
            holder.nameView = itemView.findViewById(R.id.r_clear_bit_company_auto_complete_tv_title);
            holder.domainView = itemView.findViewById(R.id.r_clear_bit_company_auto_complete_tv_desc);
            holder.logoView = itemView.findViewById(R.id.r_clear_bit_company_auto_complete_iv_image);
            itemView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) itemView.getTag();
        }
        ClearBitCompany company = items.get(position);
        String name = company.getName();
        String domain = company.getDomain();

        holder.nameView.setText(name);
        holder.domainView.setText(domain);

        String logoUrl = company.getLogo();
        // getDimension returns pixels as a float. The cast truncates it, and the same square size
        // is used for the loaded logo and for the avatar.
        final int imageDimension = (int) holder.logoView.getContext().getResources().getDimension(R.dimen.round_image_small);
        // Set each time a row is bound, so a reused view always shows its image.
        holder.logoView.setVisibility(View.VISIBLE);
        if (logoUrl != null && !logoUrl.equals("")) {
            ImageLoader.getInstance().load(holder.logoView.getContext()).url(logoUrl).resize(imageDimension, imageDimension).placeholder(R.drawable.drw_image_placeholder).into(holder.logoView);
        } else {
            // No logo: show the company's initials on a colour derived from its name
            int color = Palette.warmPalette.colorFor(name);
            // Initials come from the trimmed name and are upper-cased. The label text size is read
            // from a dimension resource in whole pixels.
            AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), color, imageDimension, holder.logoView.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_micro2));
            ImageLoader.getInstance().load(holder.logoView.getContext()).drawable(avatarDrawable).into(holder.logoView);
        }
        return itemView;
    }

    public static class CompanyViewHolder {
        AppTextView nameView, domainView;
        RoundedImageView logoView;
    }
}
