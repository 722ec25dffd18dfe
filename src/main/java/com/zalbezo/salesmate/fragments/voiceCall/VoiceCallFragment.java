/*
 * Shows a three-tab pager of call lists with a dialpad button, and works out which contact or
 * company phone field each call's number came from. restoreArguments builds the pager and its
 * custom tab views and caches the contact and company field definitions from AppPreferences. If
 * the stored assigned-number list exists but is empty, it shows a non-cancelable error dialog; a
 * RESULT_OK for requestCode then calls the activity's onBackPressed. resolveDisplayNames runs
 * synchronously and depends on those cached definitions. Until they are loaded, every resolved
 * name comes out as "".
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.ListPagerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

@ScreenConfig(layout = R.layout.f_voice_call)
public class VoiceCallFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_voice_call_tl_tabs)
    TabLayout tabLayout;
    @BindView(R.id.f_voice_call_fab_dialpad)
    FloatingActionButton fabDialpad;
    @BindView(R.id.f_voice_call_vp_voice_call)
    ViewPager vpVoiceCall;
    /**
     * Links the error dialog's result to this fragment; onActivityResult acts only on this code.
     */
    public final int requestCode = 1585;
    ListPagerAdapter pagerAdapter;
    /**
     * Field definitions keyed by field key. They stay null until restoreArguments finds an
     * EditableFieldRes, and they remain null if preferences hold none.
     */
    private Map<String, FormField> contactFields = null;
    private Map<String, FormField> companyFields = null;

    /**
     * Returns a new instance with no arguments set.
     */
    public static VoiceCallFragment showTextTab() {
        return new VoiceCallFragment();
    }

    @Override public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        getMainActivity().showToolbarDropShadow(false);
        setTitle(getString(R.string.f_voice_call));
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activateExtendedHost();

            }
        });
    }

    /**
     * Marks the side menu entry with key "VOICE_CALL_ITEM" as selected.
     */
    @Override public void initViews(Bundle arguments) {
        MainActivity mainActivity = getMainActivity();
        getMainActivity().getSideMenuView();
        mainActivity.selectSideMenuItem("VOICE_CALL_ITEM");

    }

    /**
     * All pager and tab setup runs from here through hideAttachmentPanel, whatever the arguments
     * contain.
     */
    @Override public void restoreArguments(Bundle arguments) {
        hideAttachmentPanel();
    }

    private void hideAttachmentPanel() {

        // The order of this list fixes tab positions 0, 1 and 2, which the getTabAt calls below
        // rely on.
        List<BaseAlertDialogFragment> children = new ArrayList<>();
        children.add(VoiceCallRecentCallFragment.newInstance(null));
        children.add(VoiceCallMissedCallFragment.newInstance(null));
        children.add(VoiceCallVoicemailFragment.newInstance(null));
        pagerAdapter = new ListPagerAdapter(getChildFragmentManager(), children);
        vpVoiceCall.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so it must run before getTabAt.
        // With fewer than three pages, getTabAt would return null for a missing index.
        tabLayout.setupWithViewPager(vpVoiceCall);
        // The limit counts pages on each side of the current one. A limit of 3 keeps all three
        // pages alive; for example, from page 0, pages 1 and 2 lie at distances 1 and 2.
        vpVoiceCall.setOffscreenPageLimit(3);

        // The view is inflated with no parent, and the cast assumes the layout's root is an
        // AppTextView.
        AppTextView view = (AppTextView) LayoutInflater.from(getContext()).inflate(
                R.layout.v_voice_call_custom_tab, null);
        view.setText("All");

        view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_voice_calls_tab_all, 0, 0);
        tabLayout.getTabAt(0).setCustomView(view);

        AppTextView view1 = (AppTextView) LayoutInflater.from(getContext()).inflate(
                R.layout.v_voice_call_custom_tab, null);
        view1.setText("Missed");

        view1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_voice_calls_tab_recent, 0, 0);
        tabLayout.getTabAt(1).setCustomView(view1);

        AppTextView view2 = (AppTextView) LayoutInflater.from(getContext()).inflate(
                R.layout.v_voice_call_custom_tab, null);
        view2.setText("Voicemail");

        view2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_voice_calls_tab_voicemail, 0, 0);
        tabLayout.getTabAt(2).setCustomView(view2);
        // Definitions are loaded only while still null, so a later restoreArguments keeps the
        // first set that was cached.
        EditableFieldRes fieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (fieldRes != null) {
            if (contactFields == null)
                contactFields = fieldRes.getContactFieldMap();
            if (companyFields == null)
                companyFields = fieldRes.getCompanyFieldMap();
        }
        // The dialog appears only when the list exists and is empty. A null response or a null
        // list shows nothing.
        AssignedNumberRes assignedNumberRes=AppPreferences.getInstance().getAssignedNumberRes();
        if(assignedNumberRes!=null){
        List<AssignedNumber>assignedNumbers=assignedNumberRes.getAssignedNumbers();
            if (assignedNumbers!=null&&assignedNumbers.size()==0){
                showAttachmentPanel();
            }
        }
    }

    @Override public void loadData() {


        // Clicks reach openDialpad only through onThrottledClick.
        fabDialpad.setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                getMainActivity().openDialpad();
            }
        });

    }


    /**
     * Cancelable is turned off on both the builder and the fragment. setTargetFragment with
     * requestCode is what lets onActivityResult below match the dialog's result.
     */
    private void showAttachmentPanel() {

            String message = getString(R.string.no_number_assigned_msg);
            AlertDialogFragment fragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                    .setMessage(message)
                    .setTitle("Error")
                    .setPositiveRes(R.string.back_to_dashboard)
                    .setCancelable(false));
            fragment.setCancelable(false);
            fragment.setTargetFragment(this, requestCode);
            fragment.show(getFragmentManager(), AlertDialogFragment.class.getName());

    }

    /**
     * The call detail travels as a Serializable under "EXTRA_CALL_DETAIL", so the detail screen
     * has to read that same key.
     */
    public void openCallDetail(TwilioCallDetail text, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_CALL_DETAIL", text);
        getMainActivity().openVoiceCallDetail(bundle);
    }


    /**
     * A direction of "Inbound", in any letter case, returns the caller. Any other value returns
     * the callee. A null direction throws.
     */
    public String getCallDisplayNumber(TwilioCallDetail item) {
        if (item.getDirection().equalsIgnoreCase("Inbound"))
            return item.getFrom();
        else
            return item.getTo();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed, because other results can also arrive at this fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            getMainActivity().onBackPressed();
        }
    }

    /**
     * Changes each item in place and returns the same items, in the same order, in a new list. For
     * example, an inbound call whose contact map is {mobile: X, email: Y}: email is dropped unless
     * its definition is PHONE or MOBILE. If filterPhoneNumber(X) equals the caller number, the
     * result is the mobile field's display name.
     */
    public List<TwilioCallDetail> resolveDisplayNames(List<TwilioCallDetail> callDetails){
        Observable<TwilioCallDetail> observable = Observable.from(callDetails)
                .map(new Func1<TwilioCallDetail, TwilioCallDetail>() {
                    @Override public TwilioCallDetail call(TwilioCallDetail callDetail) {
                        // Picks the far-end number by the same rule as getCallDisplayNumber.
                        String number="";
                        if (callDetail.getDirection().equalsIgnoreCase("Inbound"))
                            number= callDetail.getFrom();
                        else
                            number= callDetail.getTo();

                        Map<String, String> contactFieldMap = callDetail.getContactFieldMap();
                        Map<String, String> companyFieldMap =
                                callDetail.getCompanyFieldMap();
                        String fieldName = "";
                        // A non-empty contact map takes precedence. The company map is never
                        // consulted in that case, even when no contact field matches.
                        if (contactFieldMap != null && contactFieldMap.size() > 0) {
                            Map<String, String> contactPhoneFields = filterPhoneFields(contactFieldMap, contactFields);
                            String fieldKey = findFieldKeyByNumber(contactPhoneFields, number);
                            fieldName = getFieldDisplayName(fieldKey, contactFields);
                        } else if (companyFieldMap != null && companyFieldMap.size() > 0) {
                            Map<String, String> companyPhoneFields = filterPhoneFields(companyFieldMap, companyFields);
                            String fieldKey = findFieldKeyByNumber(companyPhoneFields, number);
                            fieldName = getFieldDisplayName(fieldKey, companyFields);
                        } else {
                            fieldName = "";
                        }
                        callDetail.setFieldDisplayName(fieldName);
                        return callDetail;
                    }
                });
        // No scheduler is set, so the mapping runs on the calling thread. toList emits one list
        // even for empty input, so single() gets exactly one value.
        return observable.toList().toBlocking().single();
    }

    /**
     * Returns a new map holding only entries whose key has a definition of type PHONE or MOBILE.
     * Keys with no definition are dropped, and fieldMap is left unchanged.
     */
    private Map<String, String> filterPhoneFields(Map<String, String> fieldMap, Map<String, FormField> editableFieldResMap) {
        Map<String, String> result = new HashMap<>();
        // Field definitions may not be cached yet
        if (editableFieldResMap == null) {
            return result;
        }

        for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            FormField contactField = editableFieldResMap.get(key);
            if (contactField != null) {
                if (contactField.getDataType() == FieldDataType.PHONE || contactField.getDataType() == FieldDataType.MOBILE) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }

    /**
     * Returns "" when the map is null or has no entry for the key. This includes the "" key that
     * findFieldKeyByNumber returns when nothing matches.
     */
    private String getFieldDisplayName(String key, Map<String, FormField> editableFieldResMap) {
        if (editableFieldResMap != null) {
            FormField field = editableFieldResMap.get(key);
            if (field != null)
                return field.getDisplayName();
        }
        return "";
    }

    /**
     * Only the stored value is normalised; logNumber is compared as given. If two fields match,
     * HashMap iteration order decides which key is returned.
     */
    private String findFieldKeyByNumber(Map<String, String> phoneFields, String logNumber) {

        for (Map.Entry<String, String> entry : phoneFields.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null && !value.equals("")) {

                String filterPhoneNumber = StringUtils.filterPhoneNumber(value);
                if (filterPhoneNumber.equals(logNumber)) {
                    return key;
                }
            }
        }
        return "";
    }
}
