/*
 * Hosts a three-page editor for one existing deal: a form page, a teammates page and a
 * participants page, shown as tabs over a view pager. restoreArguments reads the deal id and
 * builds the pager, and loadData wires the save menu item to form validation. When every field
 * passes, the validation callback gathers the form JSON and the teammate and participant lists
 * from the child pages and sends one update. Result events arrive on the main thread; each hides
 * progress and shows either a snackbar whose action leaves the screen or the error.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ProductPagerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.task.ParticipantsFragment;
import com.zalbezo.salesmate.fragments.task.TeamMatesFragment;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.AddDealResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateDealResEvent;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;
import com.garlevia.uicomponents.fragments.MenuFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_edit_deal,
    keepAlive = true
)
@MenuConfig(
    menuRes = R.menu.f_edit_deal
)
public class EditDealFragment extends ErrorHandlingFragment {

  @BindView(R.id.f_edit_deal_tl_tabs)
  TabLayout tabLayout;
  @BindView(R.id.f_edit_deal_vp_contact)
  ViewPager viewPager;
  /**
   * Stays empty until restoreArguments reads the EXTRA_DEAL_ID argument that newInstance stores.
   */
  private String dealId = "";
  private Module module;
  /**
   * Page order is 0 form, 1 teammates, 2 participants, and getDealForm, getTeamMates and
   * getParticipants cast by those positions.
   */
  private ProductPagerAdapter pagerAdapter;

  public static EditDealFragment newInstance(String dealId) {
    EditDealFragment fragment = new EditDealFragment();
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_DEAL_ID", dealId);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void setupViewPager() {

    // When this runs again, the existing adapter and its page fragments are reused instead of
    // being rebuilt.
    if (pagerAdapter == null) {
      List<BaseAlertDialogFragment> fragmentList = new ArrayList<>();
      fragmentList.add(AddDealFormFragment.newEditInstance(dealId));
      fragmentList.add(TeamMatesFragment.newEditInstance(TeamMatesFragment.OpenMode.DEAL, dealId));
      fragmentList.add(ParticipantsFragment.newDealInstance(dealId));
      pagerAdapter = new ProductPagerAdapter(getChildFragmentManager(), fragmentList);
    }
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // With three pages, a limit of 3 keeps every page's fragment alive beside the current one, so
    // the form and lists that the save path reads survive tab switches.
    viewPager.setOffscreenPageLimit(3);
  }

  @Override
  public void onToolbarReady(Toolbar toolbar) {
    super.onToolbarReady(toolbar);
    getMainActivity().lockSideMenu();
    // The Deal module's singular name is used in the title and in both success messages, so the
    // onEvent handlers rely on this field being set here.
    module = AppPreferences.getInstance().getModuleByName("Deal");
    toolbar.setTitle(getString(R.string.edit_module_name, module.getSingularName()));
    ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });
  }

  // onToolbarReady locked the side menu; the screen below gets it back.
  @Override
  public void onDestroyView() {
    deactivateExtendedHost();
    super.onDestroyView();
  }

  @Override
  public void initViews(Bundle savedInstance) {

  }

  @Override
  public void restoreArguments(Bundle savedInstance) {
    // Resize mode shrinks the window when the keyboard opens, so the form fields stay reachable.
    getActivity().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    dealId = getArguments().getString("EXTRA_DEAL_ID", "");
    setupViewPager();
  }

  /**
   * Reached only from the validation listener's onAllValid, after every field has passed.
   */
  private void saveDeal() {
    if (isNetworkConnected()) {
      showProgress();
      JsonObject dealJson = getDealForm().getJson();
      List<Teammate> teammates = getTeamMates();
      List<ParticipantContact> participants = getParticipants();
      // The deal id from the arguments picks the record, and the form JSON, teammates and
      // participants go out in one call.
      addSubscription(DealService.getInstance().updateDeal(dealId, dealJson, teammates, participants));
    } else {
      showInternetNotAvailableError();
    }
  }

  /**
   * On success, the snackbar action goes back only while this fragment is visible, so a late tap
   * after leaving does not pop another screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UpdateDealResEvent event) {
    hideProgress();
    if (!event.isError()) {
      showErrorSnackbar(getContext().getString(R.string.update_success_message, module.getSingularName()), new ContentLoadErrorView.ActionCallback() {
        @Override
        public void onAction() {
          if (isVisible()) {
            getActivity().onBackPressed();
          }
        }
      });
    } else {
      showRestEvent(event);
    }
  }

  /**
   * Handled the same way as the update event, with a different success string.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AddDealResEvent event) {
    hideProgress();
    if (!event.isError()) {
      showErrorSnackbar(getContext().getString(R.string.f_edit_deal_deal_updated, module.getSingularName()), new ContentLoadErrorView.ActionCallback() {
        @Override
        public void onAction() {
          if (isVisible()) {
            getActivity().onBackPressed();
          }
        }
      });
    } else {
      showRestEvent(event);
    }
  }

  private DynamicForm getDealForm() {
    // The cast depends on the page order set in setupViewPager.
    AddDealFormFragment dealFormFragment = (AddDealFormFragment) pagerAdapter.getFragmentAt(0);
    DynamicForm form = dealFormFragment.getForm();
    // The listener is set anew on every call, so validation calls back into this fragment's
    // saveDeal and view pager.
    form.setValidationListener(new DynamicForm.ValidationListener() {
      @Override
      public void onAllValid() {
        saveDeal();
      }

      // If a field fails while another tab is showing, the pager moves back to the form page so
      // the invalid field can be seen.
      @Override
      public void onFieldInvalid(FormWidget field, Validator2 validator) {
        //scroll to 1st page
        if (viewPager.getCurrentItem() != 0) {
          viewPager.setCurrentItem(0, true);
        }

      }
    });
    return form;
  }

  private List<Teammate> getTeamMates() {
    TeamMatesFragment matesFragment = (TeamMatesFragment) pagerAdapter.getFragmentAt(1);
    return matesFragment.getTeammates();
  }

  private List<ParticipantContact> getParticipants() {
    ParticipantsFragment matesFragment = (ParticipantsFragment) pagerAdapter.getFragmentAt(2);
    return matesFragment.getParticipants();
  }

  @Override
  public void loadData() {
    setMenuItemListener(new MenuFragment.MenuItemListener() {
      @Override
      public void onMenuItemSelected(MenuItem item, View actionView) {
        // Hiding the keyboard comes first. A valid form continues through onAllValid into
        // saveDeal, so this menu item is the only way into the save path.
        if (item.getItemId() == R.id.f_edit_deal_menu_save) {
          hideKeyboard();
          getDealForm().validate();
        }
      }
    });

  }
}
