/*
 * Lists mentions as rows with a title and an optional description, and passes a tapped mention and
 * its position to the inherited delegate manager. bindItem hides the description view when there
 * is no text. The click listener looks up the item by adapter position, so it reads the list as it
 * is at tap time, not at bind time.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Mention;

public class MentionAdapter extends MultiItemTypeAdapter<Mention> {


  @Override
  public void bindItem(RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    final Mention mention = items.get(position);

    viewHolder.tvTitle.setText(mention.getTitle());
    String desc=mention.getDesc();
    // Null and "" both hide the description, while whitespace-only text such as " " still shows.
    // Each branch sets visibility because a recycled row may carry the previous mention's state.
    if(desc != null && !desc.equals("")){
      viewHolder.tvDesc.setText(desc);
      viewHolder.tvDesc.setVisibility(View.VISIBLE);
    }else {
      viewHolder.tvDesc.setVisibility(View.GONE);
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.r_user_mention_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.r_user_mention_tv_desc)
    AppTextView tvDesc;
    @BindView(R.id.r_user_mention_rl_main)
    RelativeLayout rlMain;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      rlMain.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Without a delegate manager the tap is ignored entirely.
          if (delegateManager != null) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or awaits layout, and reading items at
            // that index would fail.
            if (position == RecyclerView.NO_POSITION) {
              return;
            }
            Mention mention = items.get(position);
            delegateManager.onItemClick(mention, position);
          }
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  @Override
  public int getItemViewType2(int position) {
    return R.layout.r_user_mention;
  }
}
