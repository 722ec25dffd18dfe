/*
 * Offers two choices for a chosen user during a call transfer, transfer now or talk to the user
 * first, after showing that user's avatar, name and online colour. Each choice puts a
 * UserTalkOption and the same ActiveUser into an Intent, hands it to the target fragment's
 * onActivityResult with RESULT_OK, then closes. The close icon just dismisses and returns nothing.
 * The dialog listens to no events and sends no requests itself.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.UserTalkOption;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;

@ToolbarConfig(titleRes = R.layout.df_call_transfer_user_talk_option)
public class CallTransferUserTalkOptionDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_call_transfer_user_talk_image)
    RoundedImageView ivImage;

    @BindView(R.id.df_call_transfer_user_talk_status)
    RoundedImageView ivStatus;

    @BindView(R.id.df_call_transfer_user_talk_tv_name)
    AppTextView tvUserName;

    @BindView(R.id.df_call_transfer_user_talk_iv_close)
    AppCompatImageView ivClose;

    @BindView(R.id.df_call_transfer_user_talk_talk_to_tv_name)
    AppTextView tvTalkToName;

    @BindView(R.id.df_call_transfer_user_talk_option_ll_transfer_now)
    LinearLayout llTransferNow;

    @BindView(R.id.df_call_transfer_user_talk_option_ll_talk_to)
    LinearLayout llTalkTo;

    /**
     * Read from EXTRA_ACTIVE_USER in onViewCreated and passed back unchanged in every result
     * Intent; it is used without a null check, so the arguments must contain it.
     */
    private ActiveUser activeUser;

    @Override
    public boolean usesEventBus() {
        // False: this dialog only returns a choice to its caller and needs no events.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.alert_dialog_theme);
    }

    public static CallTransferUserTalkOptionDialogFragment newInstance(Bundle args) {
        CallTransferUserTalkOptionDialogFragment callTransferUserTalkOptionDialogFragment = new CallTransferUserTalkOptionDialogFragment();
        callTransferUserTalkOptionDialogFragment.setArguments(args);
        return callTransferUserTalkOptionDialogFragment;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // super.onViewCreated runs first, and this class makes no bind call of its own, so the
        // bound fields must already be set when they are read below.
        activeUser = (ActiveUser) getArguments().getSerializable("EXTRA_ACTIVE_USER");
        tvUserName.setText(activeUser.getName());
        AvatarDrawable avatarDrawable =
                DrawableUtils.createLabel(StringUtils.getInitials(activeUser.getName().trim()),
                        (int) getResources().getDimension(R.dimen.round_image_small2),
                        getResources().getDimensionPixelSize(R.dimen.font_size_small));
        String imagePath = activeUser.getImagePath();
        // A non-empty path is loaded with the initials avatar as placeholder, while an empty one
        // shows the avatar directly; a null path would throw on equals.
        if (!imagePath.equals("")) {
            ImageLoader.getInstance().load(getContext()).load(imagePath)
                    .placeholder(avatarDrawable)
                    .into(ivImage);
        } else {
            ImageLoader.getInstance().load(getContext()).load(avatarDrawable).into(ivImage);
        }
        if (activeUser.isOnline()) {
            ivStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.email_archive));
        } else {
            ivStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
        }
        // The string resource takes the user's name as its format argument, so the label is built
        // with that name filled in.
        String talkToNameText = getString(R.string.df_call_transfer_user_talk_option_talk_to_username, activeUser.getName());
        tvTalkToName.setText(talkToNameText);
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        // Close dismisses without a result, so the target fragment gets no onActivityResult call
        // at all in this case.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallTransferUserTalkOptionDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        llTransferNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                // The two result Intents differ only in this extra, so the receiver must tell the
                // choices apart by EXTRA_USER_TALK_OPTION.
                resultIntent.putExtra("EXTRA_USER_TALK_OPTION", UserTalkOption.TRANSFER_NOW);
                resultIntent.putExtra("EXTRA_ACTIVE_USER", activeUser);
                CallTransferUserTalkOptionDialogFragment.this.finishWithResult(resultIntent);
            }
        });
        llTalkTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("EXTRA_USER_TALK_OPTION", UserTalkOption.TALK_TO_USER);
                resultIntent.putExtra("EXTRA_ACTIVE_USER", activeUser);
                CallTransferUserTalkOptionDialogFragment.this.finishWithResult(resultIntent);
            }
        });
    }

    /**
     * Calls the target fragment directly with its request code, then dismisses. With no target
     * fragment the choice is dropped and the dialog just closes. The call is direct, so the
     * receiver's onActivityResult runs before this dialog is dismissed.
     */
    private void finishWithResult(Intent data) {
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        this.dismissAllowingStateLoss();
    }
}
