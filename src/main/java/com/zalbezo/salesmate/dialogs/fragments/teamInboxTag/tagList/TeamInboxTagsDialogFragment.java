/*
 * Shows the team inbox tags in a full-screen dialog with a search box, a Done menu item and a
 * button for adding a tag, and relays choices back to the target fragment. onActivityCreated
 * builds the toolbar, presenter and adapter, then hands the tag lists from the arguments to the
 * presenter, which calls showTags back on this fragment. Tapping a tag sends it to the target
 * fragment and leaves the dialog open. Adding a tag goes through AddTeamInboxTagDialogFragment,
 * whose result is forwarded before this dialog closes.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.tagList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TeamInboxTagsAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.addTag.AddTeamInboxTagDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

import me.kaede.tagview.Utils;

@ToolbarConfig(titleRes = R.layout.df_team_inbox_tags)
public class TeamInboxTagsDialogFragment extends BaseDialogFragment implements
    TagListContract.TagListView {

  @BindView(R.id.df_team_inbox_tags_toolbar) Toolbar toolbar;
  @BindView(R.id.df_team_inbox_tags_rv_data) SmartRecyclerView rvData;
  @BindView(R.id.df_team_inbox_tags_v_search) ModuleSearchView searchView;
  @BindView(R.id.df_team_inbox_tags_fab_add_tag) FloatingActionButton fabAddTag;
  private TeamInboxTagsAdapter adapter;
  private TeamInboxTagListPresenter presenter;
  /**
   * Request code given to the add-tag dialog so onActivityResult can recognise its reply.
   */
  public final int requestCode = 10;

  public static TeamInboxTagsDialogFragment newInstance(Bundle data) {
    final TeamInboxTagsDialogFragment fragment = new TeamInboxTagsDialogFragment();
    fragment.setArguments(data);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  public void setupToolbar(Toolbar toolbar) {
    toolbar.setTitle(getString(R.string.team_inbox_tags));
    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
    toolbar.inflateMenu(R.menu.df_team_inbox_tags_menu);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Only the Done item closes the dialog, but every menu click is reported as handled by
        // returning true.
        if (item.getItemId() == R.id.df_team_inbox_tags_menu_done) {
          dismissAllowingStateLoss();
        }
        return true;
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbar(toolbar);
    presenter = new TeamInboxTagListPresenter(this);
    adapter = new TeamInboxTagsAdapter(getContext());
    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
    rvData.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());
    rvData.setAdapter(adapter);
    // Either list may be absent: a missing tag list makes the presenter fetch tags, and a missing
    // selected list leaves every tag unselected.
    List<TeamInboxTag> tagsList =
        (List<TeamInboxTag>) getArguments().getSerializable("EXTRA_TAGS");
    List<TeamInboxTag> selectedTags =
        (List<TeamInboxTag>) getArguments().getSerializable("EXTRA_SELECTED_TAGS");
    presenter.loadTags(tagsList, selectedTags);
    searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
      @Override
      public void onSearchTextChanged(ModuleSearchView tagList, String text) {
        // The adapter is cleared first so each keystroke replaces the list rather than appending
        // to it; no matches leaves the list empty.
        List<Selectable<TeamInboxTag>> selectableList = presenter.filterTags(text);
        adapter.clear();
        if (selectableList.size() > 0) {
          adapter.addItems(selectableList);
        }
      }

      @Override
      public void onSearchCleared(ModuleSearchView tagList) {
        adapter.clear();
        // An empty query makes the presenter return the full displayed list.
        List<Selectable<TeamInboxTag>> selectableList = presenter.filterTags("");
        adapter.addItems(selectableList);
      }
    });
    adapter.setDelegateManager(new OnItemClickListener() {
      @Override
      public void onItemClick(Object item, int position) {
        selectTag((Selectable<TeamInboxTag>) item, position);
      }

      public void selectTag(Selectable<TeamInboxTag> teamInboxTagSelectable, int position) {
        TeamInboxTag teamInboxTag = teamInboxTagSelectable.getValue();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_TAG", teamInboxTag);
        // Without a target fragment the tap does nothing. The reply uses the target's own request
        // code, and the dialog stays open for further picks.
        if (getTargetFragment() != null) {
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
      }
    });
    fabAddTag.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        notifyWhenLaidOut();
      }
    });
    final View contentView = getView();
    // Hides the add button while something (such as the soft keyboard) shrinks the view by more than 200dp
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Layout passes that fire while the fragment is not visible are skipped.
        if (!isVisible()) {
          return;
        }
        // Difference between the root height and this view's height. For example, on a 3x density
        // screen 200dp is 600px, so a 1920px root over a 1100px view gives 820px and hides the
        // button.
        int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
        if (heightDiff > Utils.dipToPx(getContext(), 200.0F)) {
          fabAddTag.hide();
        } else {
          fabAddTag.show();
        }
      }
    });
  }

  /**
   * Opens the add-tag dialog in ADD mode with this fragment as its target, so its reply comes back
   * to onActivityResult under requestCode.
   */
  private void notifyWhenLaidOut() {
    Bundle bundle = new Bundle();
    bundle.putSerializable("EXTRA_OPEN_MODE", AddTeamInboxTagDialogFragment.OpenMode.ADD);
    AddTeamInboxTagDialogFragment dialogFragment = AddTeamInboxTagDialogFragment.newInstance(bundle);
    dialogFragment.setTargetFragment(this, requestCode);
    dialogFragment.showDialog(getFragmentManager());
  }

  @Override
  public void showTags(List<Selectable<TeamInboxTag>> tags) {
    // Replaces the whole adapter contents with the given items.
    adapter.clear();
    adapter.addItems(tags);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful reply from the add-tag dialog is handled. The new tag's name and colour
    // are copied into a fresh intent for this dialog's own target, and the dialog closes even when
    // there is no target.
    if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
      if (getTargetFragment() != null) {
        String tagName = data.getStringExtra("EXTRA_TAG_NAME");
        String tagColor = data.getStringExtra("EXTRA_TAG_COLOR");
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TAG_NAME", tagName);
        intent.putExtra("EXTRA_TAG_COLOR", tagColor);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
      }
      dismissAllowingStateLoss();
    }
  }

  @Override
  public boolean usesEventBus() {
    return false;
  }

  @Override
  public void onDestroyView() {
    // The presenter is unregistered before the fragment's views are torn down.
    presenter.unregister2();
    super.onDestroyView();
  }
}
