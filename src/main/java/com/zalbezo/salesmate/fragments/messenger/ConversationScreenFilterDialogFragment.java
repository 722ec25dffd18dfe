/*
 * Bottom sheet with four options (newest, oldest, waiting longest, priority) that returns the
 * chosen ConversationFilterViewAction to its target fragment. onActivityCreated marks the option
 * that matches the action in the arguments as selected, then readAnnotation attaches the click
 * handlers. Each handler dismisses the sheet and calls the target fragment's onActivityResult with
 * the target request code, RESULT_OK and an Intent holding the action under "EXTRA_ACTION". The
 * caller must therefore set a target fragment before showing the sheet.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ConversationFilterViewAction;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

@ToolbarConfig(titleRes = R.layout.df_conversation_screen_filter)
public class ConversationScreenFilterDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_conversation_screen_filter_tv_newest)
    AppTextView tvNewest;
    @BindView(R.id.df_conversation_screen_filter_tv_oldest)
    AppTextView tvOldest;
    @BindView(R.id.df_conversation_screen_filter_tv_waiting_longest)
    AppTextView tvWaitingLongest;
    @BindView(R.id.df_conversation_screen_filter_tv_priority)
    AppTextView tvPriority;

    private final int requestCode = 1901;

    public ConversationScreenFilterDialogFragment() {
    }

    /**
     * The caller builds the Bundle; onActivityCreated expects a ConversationFilterViewAction
     * stored in it under "EXTRA_ACTION".
     */
    public static ConversationScreenFilterDialogFragment newInstance(Bundle args) {
        ConversationScreenFilterDialogFragment conversationScreenFilterDialogFragment = new ConversationScreenFilterDialogFragment();
        conversationScreenFilterDialogFragment.setArguments(args);
        return conversationScreenFilterDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        // Results go to the target fragment by a direct call, so this sheet does not use the event
        // bus.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing action leaves all four options unselected, because none of the branches below
        // matches null.
        ConversationFilterViewAction action = (ConversationFilterViewAction) getArguments().getSerializable("EXTRA_ACTION");
        // Each branch marks exactly one option and clears the other three, so only the current
        // choice is highlighted.
        if (action == ConversationFilterViewAction.NEWEST) {
            tvNewest.setSelected(true);
            tvOldest.setSelected(false);
            tvWaitingLongest.setSelected(false);
            tvPriority.setSelected(false);
        } else if (action == ConversationFilterViewAction.OLDEST) {
            tvNewest.setSelected(false);
            tvOldest.setSelected(true);
            tvWaitingLongest.setSelected(false);
            tvPriority.setSelected(false);
        } else if (action == ConversationFilterViewAction.WAITING_LONGEST) {
            tvNewest.setSelected(false);
            tvOldest.setSelected(false);
            tvWaitingLongest.setSelected(true);
            tvPriority.setSelected(false);
        } else if (action == ConversationFilterViewAction.PRIORITY) {
            tvNewest.setSelected(false);
            tvOldest.setSelected(false);
            tvWaitingLongest.setSelected(false);
            tvPriority.setSelected(true);
        }
        // Handlers are attached only after the initial selection state has been set.
        readAnnotation();
    }

    private void readAnnotation() {
        // All four handlers follow the same pattern and differ only in the action they send.
        tvNewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The sheet is dismissed first; the result is then delivered by calling the target
                // fragment's onActivityResult directly rather than through an activity.
                dismiss();
                Intent intent = new Intent();
                // Uses the same key as the argument read in onActivityCreated, so the receiver can
                // read the result the way the argument was stored.
                intent.putExtra("EXTRA_ACTION", ConversationFilterViewAction.NEWEST);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        tvOldest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACTION", ConversationFilterViewAction.OLDEST);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        tvWaitingLongest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACTION", ConversationFilterViewAction.WAITING_LONGEST);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        tvPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACTION", ConversationFilterViewAction.PRIORITY);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });

    }

}
