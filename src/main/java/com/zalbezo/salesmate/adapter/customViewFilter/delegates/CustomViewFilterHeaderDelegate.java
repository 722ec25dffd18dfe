/*
 * Renders section headers in the custom view filter list. isForViewType claims every String item,
 * the header is shown in the r_custom_view_filter_header layout, and convert writes the string
 * into its title view.
 */
package com.zalbezo.salesmate.adapter.customViewFilter.delegates;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.customViewFilter.CustomViewFilterAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.views.AppTextView;

public class CustomViewFilterHeaderDelegate extends AdapterItemProvider<Object> {

    private Context context;

    public CustomViewFilterHeaderDelegate(CustomViewFilterAdapter adapter, Context context) {
        super(adapter);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_custom_view_filter_header;
    }

    @Override
    public int getViewType() {
        // Type 0 keeps header rows apart from CustomViewFilterDelegate's Filter rows, which use
        // type 1.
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
        // This cast relies on isForViewType having accepted only Strings for this delegate.
        String header = (String) item;
        vHolder.tvTitle.setText(header);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    /**
     * ButterKnife.bind fills tvTitle from the row once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_custom_view_filter_header_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
