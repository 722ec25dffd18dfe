/*
 * A dialog for picking a saved filter view, shown as two tabs on a pager. newInstance packs the
 * filter list and the selected filter into arguments. onActivityCreated reads them back, gives the
 * first tab only the favorite filters and the second tab the original arguments, and opens on the
 * second tab. notifyFilterSelected passes a pick to the listener and closes the dialog.
 * addToFavourites and addToAllViews push a changed filter into one tab, and addFavoriteFilter and
 * addAllViewsFilter register a service call with addSubscription.
 */
package com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DealTabPagerAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ListBottomSheetAllViewsDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ListBottomSheetFavouriteDialogFragment;
import com.zalbezo.salesmate.webservices.api.DetailService;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.NonSwipeablePager;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_list_filter_bottom_sheet)
public class ListFilterBottomSheetDialogFragment extends BaseDialogFragment {


    /**
     * Callback for a chosen filter; the index is passed through from notifyFilterSelected
     * unchanged.
     */
    public interface FilterSelectListener {
        void onFilterSelected(Filter filter, int index);
    }

    /**
     * Full filter list from the arguments; it stays null until onActivityCreated reads it.
     */
    List<Filter> filters;

    /**
     * Selected filter from the arguments, or an empty string when that argument is missing.
     */
    String selectedFilter;

    @BindView(R.id.df_list_filter_bottom_sheet_viewpager)
    NonSwipeablePager viewPager;
    @BindView(R.id.df_list_filter_bottom_sheet_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.df_list_filter_bottom_sheet_toolbar)
    Toolbar toolbar;


    /**
     * Both tab fragments are created in onActivityCreated, so addToFavourites and addToAllViews
     * must not be called before it runs.
     */
    private ListBottomSheetAllViewsDialogFragment allViewsFragment;
    private ListBottomSheetFavouriteDialogFragment favouriteFragment;
    /**
     * Optional; when null, a selection only closes the dialog.
     */
    private FilterSelectListener listener;

    public void addFavoriteFilter(String filterPosition, String filterId) {
        addSubscription(DetailService.getInstance().unfavoriteCustomView(filterPosition, filterId));
    }

    public void addAllViewsFilter(String filterPosition, String filterId) {
        addSubscription(DetailService.getInstance().favoriteCustomView(filterPosition, filterId));
    }


    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public static ListFilterBottomSheetDialogFragment newInstance(List<Filter> filters, String selectedFilter) {
        ListFilterBottomSheetDialogFragment listFilterBottomSheetDialogFragment = new ListFilterBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the List implementation passed in is
        // Serializable.
        bundle.putSerializable("EXTRA_FILTER_LIST", (Serializable) filters);
        bundle.putString("EXTRA_SELECTED_FILTER", selectedFilter);
        listFilterBottomSheetDialogFragment.setArguments(bundle);
        return listFilterBottomSheetDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateDialog builds the dialog, so the translucent theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // requestWindowFeature must come before any content is set on the dialog, so it is called
        // right after the dialog is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.select_views));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        // Closing uses dismissAllowingStateLoss, so tapping close still works after the host's
        // state has been saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here because the bound toolbar, pager and tab views must already exist.
        setupToolbar(toolbar);
        filters = (List<Filter>) getArguments().getSerializable("EXTRA_FILTER_LIST");
        selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");


        List<Filter> filterList = filterFavorites(filters);
        DealTabPagerAdapter adapter = new DealTabPagerAdapter(getChildFragmentManager());

        // The favorites tab gets its own bundle with the same keys but the filtered list. The
        // all-views tab gets the original arguments, so it sees every filter.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FILTER_LIST", (Serializable) filterList);
        bundle.putString("EXTRA_SELECTED_FILTER", selectedFilter);


        favouriteFragment = ListBottomSheetFavouriteDialogFragment.newInstance(bundle);
        allViewsFragment = ListBottomSheetAllViewsDialogFragment.newInstance(getArguments());
        adapter.addItem(favouriteFragment);
        adapter.addItem(allViewsFragment);
        // The tabs are linked only after the adapter is set, so they are built from its two pages
        // in the order added: favorites first, all views second.
        viewPager.setAdapter(adapter);

        //set tabs to view pager
        tabLayout.setupWithViewPager(viewPager);

        // Index 1 is the second page added, the all-views tab.
        viewPager.setCurrentItem(1);
    }


    public void notifyFilterSelected(Filter filter, int index) {
        if (listener != null) {
            listener.onFilterSelected(filter, index);
        }
        // The dialog is dismissed whether or not a listener is set.
        dismissAllowingStateLoss();
    }


    public void addToFavourites(Filter filter) {
        favouriteFragment.onFavoriteChanged(filter);
    }

    public void addToAllViews(Filter filter) {
        allViewsFragment.updateFilter(filter);
    }

    /**
     * Keeps only filters whose isFavorite is true, in their original order: for [A favorite, B
     * not, C favorite] it returns [A, C], and an empty list gives an empty list. Observable.from
     * over a list emits synchronously, so toBlocking().first() returns at once with the collected
     * list.
     */
    private List<Filter> filterFavorites(List<Filter> filters) {
        return (List<Filter>) Observable.from(filters)
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isFavoriteFilter((Filter) o);
                    }

                    public Boolean isFavoriteFilter(Filter filter) {
                        return filter.isFavorite();
                    }
                }).toList().toBlocking().first();

    }


    @Override
    public boolean usesEventBus() {
        return false;
    }
}
