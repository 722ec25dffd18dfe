/*
 * Renders a deal held as JSON in a form value field as a card showing its title, its value
 * formatted with its currency, and a row of bars for the stages of its pipeline. setValue parses
 * the JSON into a Deal, looks up that pipeline's ordered stage names in the editable field
 * settings, and draws the bars from them. setup wires a tap to open the deal detail screen and,
 * when the Deal module allows editing, a long press to a bottom sheet for picking a stage. A
 * picked stage redraws the bars and is sent through DealService. Both handlers read deal and
 * stageNames, so setValue must have run before the user touches the card.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.StageListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.WidgetType;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.MapDependency;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DealCardView extends FormWidget {
    @BindView(R.id.v_deal_card_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.v_deal_card_tv_desc)
    AppTextView tvDesc;

    @BindView(R.id.v_deal_card_ll_main)
    LinearLayout llMain;

    @BindView(R.id.v_deal_card_ll_stage_indicator)
    LinearLayout llStageIndicator;

    /**
     * Holds the raw JSON exactly as given to setValue; serialize and getValueField return it
     * untouched.
     */
    private ValueField valueField;

    private Deal deal;

    private Fragment fragment;

    /**
     * Ordered stage names of the deal's pipeline, rebuilt on every setValue; the bar row and the
     * stage picker both read it, and it may be the settings map's own list rather than a copy.
     */
    private List<String> stageNames;

    /**
     * Starts as the parsed deal's stage and is then replaced by each stage picked in the sheet,
     * while deal.getStage() keeps the parsed value; the long press passes this field, not the
     * deal's stage, as the preselected one.
     */
    private String currentStage;

    /**
     * The fragment is kept for two things: reaching MainActivity to open the deal, and its child
     * fragment manager to host the stage sheet.
     */
    public DealCardView(Fragment fragment, Context context, FormField field) {
        super(context, field, WidgetType.DEAL_CARD, ValueFormat.STRING);
        this.fragment = fragment;
    }

    @Override
    public void setup() {
        // Only DEAL_CARD fields get listeners; any other data type leaves the card with no click
        // handling.
        switch (field.getDataType()) {
            case DEAL_CARD:
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDeal(deal.getId());
                    }
                });
                llMain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Editing rights are read from the stored module settings at the moment of
                        // the long press. Returning false when the module isn't editable leaves
                        // the event unconsumed.
                        if (AppPreferences.getInstance().getModuleByName("Deal").isCanEdit()) {
                            showStageDialog(currentStage);
                            return true;
                        }
                        return false;
                    }
                });
                break;
            default:
                break;
        }
    }


    private void openDeal(String dealId) {
        // Nothing happens when there is no fragment or when its activity is not a MainActivity.
        if (fragment != null && fragment.getActivity() instanceof MainActivity)
            ((MainActivity) fragment.getActivity()).openDealDetail(dealId);
    }

    @Override
    public String serialize() {
        // Stage changes made through the picker are never written back into this JSON, so the
        // serialized value always holds the stage that was parsed.
        return valueField.getValue();
    }

    /**
     * Left empty because the card shows the deal title instead of a field label.
     */
    @Override
    public void setLabel(String lbl) {

    }

    @Override
    public void setValue(ValueField valueField) {
        this.valueField = valueField;

        // The value must be a JSON Deal; every later step of this method reads the parsed object.
        deal = ApiGson.getInstance().getGson().fromJson(valueField.getValue(), Deal.class);

        currentStage = deal.getStage();

        // Must come before updateStageIndicator, which builds one bar per entry of this list.
        stageNames = getStageOptions(deal.getPipeline());

        tvTitle.setText(deal.getTitle());

        Map<String, Currency> currencyMap = AppPreferences.getInstance().getCurrencyMap();
        String currencyId = deal.getCurrency();
        String currencyStr = "";
        // An unknown currency id leaves the symbol empty; the formatter still receives the id
        // together with whatever symbol was found.
        if (currencyMap.get(currencyId) != null) {
            currencyStr = currencyMap.get(currencyId).getSymbol();
        }

        String desc  = AppPreferences.getInstance().formatCurrencyFromString(currencyId, currencyStr, String.valueOf(deal.getDealValue()));

        DrawableUtils.setTextOrHide(tvDesc, desc);

        updateStageIndicator(deal.getStage());
    }

    private void updateStageIndicator(String currentStageName) {
        // Clearing first matters because this runs on every setValue and every stage pick; without
        // it the bars would pile up.
        llStageIndicator.removeAllViews();
        // Stages before the current one are all selected; after it, only the current one is.
        boolean stop = false;
        for (int i = 0; i < stageNames.size(); i++) {
            View v = new View(context);
            // Each bar is 15 px high with weight 1, so all bars share the row width equally; every
            // bar after the first gets a 10 px left gap.
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 15, 1));
            if (i != 0)
                ((LinearLayout.LayoutParams) v.getLayoutParams()).setMargins(10, 0, 0, 0);
            String stageName = stageNames.get(i);
            // Example with stages A, B, C, D and current C: A and B are selected while stop is
            // still false, C sets stop and is selected, D is not. If the current name matches no
            // stage, stop is never set and every bar ends up selected.
            if (stageName.equals(currentStageName)) {
                stop = true;
            }
            if (!stop) {
                v.setSelected(true);
            } else {
                if (stageName.equals(currentStageName)) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
            }
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.drw_stage_indicator));

            llStageIndicator.addView(v);
        }
    }

    /**
     * Returns an empty list when the pipeline field has no option dependency. Otherwise it returns
     * whatever the first dependency's value map holds for this pipeline id, or an empty list when
     * it holds nothing for that id. Any later dependencies are ignored.
     */
    private List<String> getStageOptions(String pipeline) {
        List<String> stageNames = new ArrayList<>();
        FormField formField = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMap().get("pipeline");
        FieldOption fieldOption = formField.getFieldOptions();
        if (fieldOption != null && fieldOption.getFieldOptionMapDependency() != null
                && fieldOption.getFieldOptionMapDependency().getMapDependencyList().size() > 0
                && fieldOption.getFieldOptionMapDependency().getMapDependencyList().get(0).getValueMap() != null) {
            // Only the first dependency's value map is consulted; it maps a pipeline id to that
            // pipeline's stage names.
            Map<String, List<String>> stageNamesMap = fieldOption.getFieldOptionMapDependency().getMapDependencyList().get(0).getValueMap();
            if (stageNamesMap.get(pipeline) != null) {
                stageNames = stageNamesMap.get(pipeline);
            }
        }
        return stageNames;
    }

    @Override
    public boolean isValidatable() {
        // The card only displays data, so the form never validates it.
        return false;
    }

    @Override
    public void onFocusChanged() {
        // Focus changes are reported to the form's listener as a value change, passing true.
        listener.onValueChanged(this, true);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void clearError() {

    }

    @Override
    public int getLayoutId() {
        // This layout must contain the four ids bound to the fields above.
        return R.layout.v_deal_card;
    }

    @Override
    public ValueField getValueField() {
        return valueField;
    }

    private void showStageDialog(String currentStageName) {
        // The names are copied into a fresh ArrayList, which is Serializable, so the bundle
        // carries its own list instead of the shared stageNames.
        List<String> stageValues = new ArrayList<>();
        for (int i = 0; i < stageNames.size(); i++) {
            String old = stageNames.get(i);
            stageValues.add(old);
        }
        // A pipeline with no known stages opens no sheet at all.
        if (stageValues.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_CALL_OPTION_LIST", (Serializable) stageValues);
            bundle.putString("EXTRA_CURRENT_STAGE_NAME", currentStageName);
            StageListBottomSheetDialogFragment stageListBottomSheetDialogFragment = StageListBottomSheetDialogFragment.newInstance(bundle);
            stageListBottomSheetDialogFragment.setListener(new StageListBottomSheetDialogFragment.StageSelectionListener() {
                @Override
                public void onStageSelected(String selectedStage) {
                    // The bars are redrawn from the picked stage before the service call and do
                    // not wait on its outcome.
                    currentStage = selectedStage;
                    updateStageIndicator(currentStage);
                    updateStage(deal.getId(), currentStage);
                }
            });
            // The sheet is hosted by the owning fragment's child fragment manager.
            stageListBottomSheetDialogFragment.showSheet(fragment.getChildFragmentManager());
        }
    }

    /**
     * Sends only the deal id and the new stage name; the card's JSON value is left unchanged.
     */
    private void updateStage(String dealId, String stageName) {
        DealService.getInstance().changeDealStage(dealId, stageName);
    }
}
