/*
 * Lists companies as rows showing a name and a photo that ImageLoader loads, with an initials
 * avatar as the placeholder. Unlike the user and activity-type multi-select adapters, it keeps no
 * selected flags, and its holder sets no click listener of its own. Every position uses the same
 * layout, and createViewHolder builds the holder that binds the two views.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Company;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class MultiSelectCompanyAdapter extends MultiItemTypeAdapter<Company> {

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  @Override
  public void bindItem(RecyclerView.ViewHolder holder, int position) {

    ViewHolder viewHolder = (ViewHolder) holder;
    // Uses the position argument directly, unlike the user and activity-type adapters, which read
    // the holder's layout position.
    Company company = items.get(position);
    String name = company.getName();
    String photo = company.getPhoto();
    viewHolder.tvTitle.setText(name);

    // The avatar colour comes from Palette.AvatarColors for the name. name.trim() below throws if
    // getName returns null.
    int color = Palette.AvatarColors.getColor(name);
    // getDimension returns pixels as a float, and the cast truncates, so 40.5 becomes 40.
    int iconWidth = (int) viewHolder.ivImage.getContext().getResources().getDimension(R.dimen.round_image_small);
    // The label is the trimmed name's initials in upper case, e.g. initials "ac" become "AC",
    // drawn at font_size_medium.
    AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), color, iconWidth, viewHolder.ivImage.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium));
    // The avatar is rebuilt on each bind and given as the placeholder, so a recycled row gets this
    // company's initials rather than keeping the previous row's.
    ImageLoader.getInstance().load(viewHolder.ivImage.getContext())
            .source(photo)
            .placeholder(avatarDrawable)
            .into(viewHolder.ivImage);
  }

  @Override
  public int getItemViewType2(int position) {
    // Every position reports this one layout id as its view type.
    return R.layout.r_multi_select_company;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.r_multi_select_company_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.r_multi_select_company_tv_title)
    AppTextView tvTitle;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
