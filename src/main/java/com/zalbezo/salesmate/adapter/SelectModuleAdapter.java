/*
 * Lists modules by their title-cased singular name and keeps one of them checked by id. A tap on a
 * row's container does not call the delegate manager. Instead, it stores that module's id in
 * selectedModuleId and redraws every row, so the check moves to the tapped module. The caller
 * reads the choice back through getSelectedModuleId.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.Module;

/**
 * This adapter is used to display all module to user
 */
public class SelectModuleAdapter extends MultiItemTypeAdapter<Module> {

    private Context context;
    /**
     * Id of the checked module. bindItem calls equals on it, so it must be non-null whenever rows
     * are bound.
     */
    private String selectedModuleId = "";

    public SelectModuleAdapter(Context context, String selectedModuleId) {
        this.context = context;
        this.selectedModuleId = selectedModuleId;
    }

    public String getSelectedModuleId() {
        return selectedModuleId;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Module modul = items.get(position);
        viewHolder.tvTitle.setText(StringUtils.toTitleCase(modul.getSingularName()));
        String moduleId = modul.getId();
        // Matching is by module id rather than position, so the check follows the module if the
        // list is reordered.
        viewHolder.tvTitle.setChecked(selectedModuleId.equals(moduleId));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_select_module;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_select_module_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_select_module_ll_container)
        LinearLayout llContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            llContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Module modul = items.get(position);
                    selectedModuleId = modul.getId();
                    // Changing the id alone would leave the previously checked row checked.
                    // notifyDataSetChanged rebinds all rows, so each one rechecks itself against
                    // the new id.
                    notifyDataSetChanged();
                }
            });

        }
    }
}
