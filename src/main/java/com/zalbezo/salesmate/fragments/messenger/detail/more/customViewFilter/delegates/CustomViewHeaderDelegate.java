/*
 * Renders String items of a CustomViewAdapter list as header rows. isForViewType claims only
 * Strings, and convert writes the string into the row's title.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more.customViewFilter.delegates;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.messenger.CustomViewAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.views.AppTextView;

public class CustomViewHeaderDelegate extends AdapterItemProvider<Object> {
    private Context context;

    public CustomViewHeaderDelegate(@NonNull CustomViewAdapter adapter, Context context) {
        super(adapter);
        this.context = context;
    }


    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast relies on isForViewType accepting only Strings for this delegate.
        String title = (String) item;
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public boolean isForViewType(Object item) {
        if (item instanceof String) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_custom_view_header;
    }

    @Override
    public int getViewType() {
        // View type 0 keeps header rows apart from CustomViewItemDelegate rows, which use 1.
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_custom_view_header_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvTitle from the row view before convert uses it.
            ButterKnife.bind(this, itemView);

        }
    }
}
