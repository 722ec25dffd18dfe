/*
 * Shows contact suggestions as pages of a pager, with a page indicator, a count label and an
 * empty-state card, and uses the Contact module's names in its text. The constructor inflates the
 * layout into itself and binds the views before reading the module. removeSuggestion keeps the
 * count and the empty state in step with the adapter. suggestionListener forwards a clicked
 * suggestion to the OnContactClickListener along with the pager's current page index.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ContactSuggestionPagerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.contact.ContactSuggestionFragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.ContactSuggestion;
import com.zalbezo.salesmate.webservices.models.Module;

public class ContactSuggestionsView extends RelativeLayout {

	@BindView(R.id.v_contact_suggestions_circle_indicator)
	CirclePageIndicator circlePageIndicator;
	@BindView(R.id.v_contact_suggestions_empty)
	CardView emptyContactSuggestion;
	@BindView(R.id.v_contact_suggestions_contact_count)
	AppTextView tvContactCount;
	@BindView(R.id.v_contact_suggestions_title)
	AppTextView tvContactSuggestionTitle;
	@BindView(R.id.v_contact_suggestions_viewpager)
	WrapContentViewPager viewPager;
	@BindView(R.id.v_contact_suggestions_viewpager_container)
	LinearLayout viewpagerContainer;
	@BindView(R.id.v_contact_suggestions_tv_message)
	AppTextView tvEmptyMessage;
	private ContactSuggestionPagerAdapter adapter;
	private Context context;
	private OnContactClickListener listener;
	private Module module;

	public void setOnContactClickListener(OnContactClickListener listener) {
		this.listener = listener;
	}

	public ContactSuggestionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Does nothing when no OnContactClickListener is set; the position passed on is the pager's
	 * current page.
	 */
	private ContactSuggestionFragment.SuggestionClickListener suggestionListener = new ContactSuggestionFragment.SuggestionClickListener() {
		@Override
		public void onSuggestionClick(ContactSuggestion suggestion) {
			if (listener != null) {
				listener.onContactClick(suggestion, viewPager.getCurrentItem());
			}
		}
	};

	private void initView() {
		context = getContext();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children are added under this RelativeLayout,
		// where ButterKnife.bind(this) can then find them.
		inflater.inflate(R.layout.v_contact_suggestions, this, true);
		ButterKnife.bind(this);
		// Requires a cached Contact module; its plural and singular names fill the empty message
		// and the title.
		module = AppPreferences.getInstance().getModuleByName("Contact");
		String emptyMsg = getResources().getString(R.string.f_contacts_empty_message, module.getPluralName().toLowerCase());
		tvEmptyMessage.setText(emptyMsg);
		String title = getResources().getString(R.string.v_contact_suggestion_contact_suggestion, module.getSingularName().toUpperCase());
		tvContactSuggestionTitle.setText(title);
	}

	public void removeSuggestion(int index) {
		// Refreshing after removal makes the empty card appear once the last page is gone.
		adapter.removePage(index);
		updateViews();
	}

	private void updateViews() {
		if (adapter.getCount() == 0) {
			viewpagerContainer.setVisibility(GONE);
			emptyContactSuggestion.setVisibility(VISIBLE);
		} else {
			viewpagerContainer.setVisibility(VISIBLE);
			emptyContactSuggestion.setVisibility(GONE);
		}
		circlePageIndicator.invalidate();
		viewPager.invalidate();
		// With three pages left, for example, the label reads 3 followed by the module's plural
		// name in title case.
		tvContactCount.setText(adapter.getCount() + " " + StringUtils.toTitleCase(module.getPluralName()));
	}

	public interface OnContactClickListener {
		void onContactClick(ContactSuggestion contactSuggestion, int position);
	}
}
