/*
 * Offers quick actions for one phone number in a bottom sheet: block or unblock it, and optionally
 * delete its conversation. The number, and whether to show the delete row, come from the
 * arguments. The block row's label follows the number's current blocked state in AppPreferences. A
 * tap sends the chosen BlockAction to the target fragment's onActivityResult with RESULT_OK under
 * EXTRA_ACTION, then closes the sheet.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;

import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

@ToolbarConfig(titleRes = R.layout.df_block_number_quick_action)
public class BlockNumberQuickActionBottomSheet extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_block_number_quick_action_tv_block_number)
    AppTextView tvBlockNumber;
    @BindView(R.id.df_block_number_quick_action_tv_delete_conversation)
    AppTextView tvDeleteConversation;
    private String number;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * The bundle is expected to hold EXTRA_NUMBER and may hold EXTRA_SHOW_DELETE_CONVERSATION; it
     * becomes the arguments as given.
     */
    public static BlockNumberQuickActionBottomSheet newInstance(Bundle bundle) {
        BlockNumberQuickActionBottomSheet blockNumberQuickActionBottomSheet = new BlockNumberQuickActionBottomSheet();
        blockNumberQuickActionBottomSheet.setArguments(bundle);
        return blockNumberQuickActionBottomSheet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        number = getArguments().getString("EXTRA_NUMBER");

        // A missing flag defaults to false, which hides the delete row.
        boolean showDeleteConversation = getArguments().getBoolean("EXTRA_SHOW_DELETE_CONVERSATION", false);
        if (showDeleteConversation) {
            tvDeleteConversation.setVisibility(View.VISIBLE);
        } else {
            tvDeleteConversation.setVisibility(View.GONE);
        }

        // The label is chosen once, when the sheet opens.
        if (AppPreferences.getInstance().isNumberBlocked(number)) {
            tvBlockNumber.setText(getString(R.string.unblock_this_number));
        } else {
            tvBlockNumber.setText(getString(R.string.block_this_number));
        }
        readAnnotation();
    }

    /**
     * Attaches the click handlers for both rows.
     */
    private void readAnnotation() {
        tvBlockNumber.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The blocked state is read again at tap time, so the action follows the stored
                // state rather than the label shown.
                if (AppPreferences.getInstance().isNumberBlocked(number)) {
                    dispatchResult(BlockAction.UN_BLOCK_NUMBER);
                } else {
                    dispatchResult(BlockAction.BLOCK_NUMBER);
                }
            }
        });
        tvDeleteConversation.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dispatchResult(BlockAction.DELETE_CONVERSATION);
            }
        });

    }

    private void dispatchResult(BlockAction result) {
        // Without a target fragment the action is not delivered, yet the sheet still dismisses.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            // BlockAction is an enum and therefore Serializable, so the receiver reads it back
            // with getSerializableExtra.
            intent.putExtra("EXTRA_ACTION", result);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Actions a tap can send back; DELETE_CONVERSATION is only reachable when the delete row is
     * shown.
     */
    public enum BlockAction {
        BLOCK_NUMBER, UN_BLOCK_NUMBER, DELETE_CONVERSATION
    }
}
