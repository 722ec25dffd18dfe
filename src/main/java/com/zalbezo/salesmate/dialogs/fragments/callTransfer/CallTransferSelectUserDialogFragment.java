/*
 * Lets the user pick either an active user or a phone number to transfer a call to.
 * onActivityCreated sets up two lists, then loads active users and, after a successful reply, the
 * numbers, through TwilioWebService. The replies arrive as main-thread event-bus events, and each
 * is matched to this instance by a request UUID. Tapping the toolbar title opens a selector that
 * switches which list is shown. Tapping an item opens a talk-option child dialog that targets this
 * fragment. Its RESULT_OK reply is tagged with a TransferTarget, forwarded to this dialog's own
 * target, and then this dialog dismisses, closing any child dialog that is still visible.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.CallTransferActiveUserAdapter;
import com.zalbezo.salesmate.adapter.CallTransferTwilioNumberAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioNumberResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;
import com.zalbezo.salesmate.webservices.models.UserTalkOption;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_call_transfer_select_user)
public class CallTransferSelectUserDialogFragment extends BaseDialogFragment {
    /**
     * Each instance makes fresh ids. A reply carries the id it was requested with, so onEvent
     * ignores replies to requests from any other instance or caller.
     */
    private final String usersRequestId = UUID.randomUUID().toString();
    private final String numbersRequestId = UUID.randomUUID().toString();
    /**
     * These are final fields with constant initialisers, so they count as constants and can serve
     * as case labels in onActivityResult. They tell which child dialog answered.
     */
    private final int userRequestCode = 100;
    private final int numberRequestCode = 101;
    @BindView(R.id.df_call_transfer_select_user_tv_toolbar_title)
    AppTextView tvToolbarTitle;
    @BindView(R.id.df_call_transfer_select_user_ctv_selection_type_users)
    AppCheckedTextView ctvUsers;
    @BindView(R.id.df_call_transfer_select_user_ctv_selection_type_number)
    AppCheckedTextView ctvNumber;
    @BindView(R.id.df_call_transfer_select_user_ll_selection_type)
    LinearLayout llSelectionType;
    @BindView(R.id.df_call_transfer_select_user_ll_toolbar_title)
    LinearLayout llToolbarTitle;
    @BindView(R.id.df_call_transfer_select_user_rv_user)
    SmartRecyclerView rvUser;
    @BindView(R.id.df_call_transfer_select_user_rv_number)
    SmartRecyclerView rvNumber;
    @BindView(R.id.df_call_transfer_select_user_iv_close)
    AppCompatImageView ivClose;
    @BindView(R.id.df_call_transfer_select_user_tv_desc)
    AppTextView tvDesc;
    private CallTransferActiveUserAdapter userAdapter;
    private CallTransferTwilioNumberAdapter numberAdapter;
    private List<ActiveUser> activeUsers;
    private List<TwilioNumber> twilioNumbers;
    /**
     * Kept so onDismiss can close a child dialog that is still showing. Each tap on an item
     * replaces it with a new instance.
     */
    private CallTransferUserTalkOptionDialogFragment userTalkOptionFragment;
    private CallTransferNumberTalkOptionDialogFragment numberTalkOptionFragment;

    public static CallTransferSelectUserDialogFragment newInstance(Bundle args) {
        CallTransferSelectUserDialogFragment fragment = new CallTransferSelectUserDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        // Returns true because the active-user and number replies reach this dialog only through
        // the onEvent subscriber methods.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window background is set to white over the translucent theme. The title feature is
        // requested here, before the fragment's view is put into the dialog, because window
        // features must be requested before content is added.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title starts as "Users", and the listeners below compare against that exact text.
        setDefaultTitle();
        // The adapters must exist before setupListeners sets click delegates on them, and before
        // any reply reaches onEvent, which fills them.
        userAdapter = new CallTransferActiveUserAdapter(getContext());
        numberAdapter = new CallTransferTwilioNumberAdapter(getContext());
        rvUser.setAdapter(userAdapter);
        rvNumber.setAdapter(numberAdapter);
        setupRecyclerView(rvUser);
        setupRecyclerView(rvNumber);
        notifyWhenLaidOut();
        setupListeners();
    }

    private void setupRecyclerView(SmartRecyclerView rc) {
        rc.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rc.setHasFixedSize(true);
        final int divider = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider also draws a divider below the final row, so the last item is separated
        // from the empty space under it.
        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(divider)
                .showLastDivider()
                .build();
        rc.addItemDecoration(dividerItemDecoration);
    }

    private void notifyWhenLaidOut() {
        // Progress is shown once here but hidden by each reply. Only the users request starts
        // here; numbers are requested after a successful users reply.
        showProgress();
        addSubscription(TwilioWebService.getInstance().getActiveUsers(usersRequestId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveUsersResEvent event) {
        // A reply whose uuid differs from this instance's users id is ignored.
        if (!event.getUuid().equals(usersRequestId)) return;
        hideProgress();
        if (!event.isError()) {
            activeUsers = event.getActiveUsersRes().getActiveUserList();
            userAdapter.clear();
            userAdapter.addItems(activeUsers);
            // The description appears only when there are users. For example, a list of 0 users
            // hides it, while 3 users show the "select user" message.
            if (userAdapter.getItemCount() == 0) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(getString(R.string.df_call_transfer_select_user_to_transfer_the_call_msg));
            }
            // Numbers are requested only after the users load succeeds. After a users error, the
            // numbers list stays as it was, which is empty at first.
            loadTwilioNumbers();
        } else {
            tvDesc.setVisibility(View.GONE);
            showViewSnackbar(R.string.something_went_wrong);
        }
    }

    private void loadTwilioNumbers() {
        addSubscription(TwilioWebService.getInstance().getTwilioNumbers(numbersRequestId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioNumberResEvent event) {
        // Replies for other number requests are ignored, just as for users.
        if (!event.getUuid().equals(numbersRequestId)) return;

        hideProgress();
        // On error nothing changes, and the adapter keeps whatever it held before.
        if (!event.isError()) {
            twilioNumbers = event.getTwilioNumberRes().getTwilioNumbers();
            numberAdapter.clear();
            numberAdapter.addItems(twilioNumbers);
        }
    }

    private void setupListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        llToolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title row toggles the selector. When it opens, the check mark goes on the
                // option that matches the current title; a title other than "Users" or "Numbers"
                // leaves both marks unchanged.
                if (llSelectionType.getVisibility() == View.VISIBLE) {
                    llSelectionType.setVisibility(View.GONE);
                } else {
                    llSelectionType.setVisibility(View.VISIBLE);
                    String currentSelectedType = tvToolbarTitle.getText().toString();
                    if (currentSelectedType.equals("Users")) {
                        ctvUsers.setCheckMarkDrawable(R.drawable.ic_check_blue);
                        ctvNumber.setCheckMarkDrawable(null);
                    } else if (currentSelectedType.equals("Numbers")) {
                        ctvNumber.setCheckMarkDrawable(R.drawable.ic_check_blue);
                        ctvUsers.setCheckMarkDrawable(null);
                    }
                }
            }
        });
        ctvUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the users list, closes the selector and recomputes the description
                // from the user count.
                String currentSelectedType = tvToolbarTitle.getText().toString();
                if (!currentSelectedType.equals("Users"))
                    tvToolbarTitle.setText("Users");
                llSelectionType.setVisibility(View.GONE);
                if (userAdapter.getItemCount() == 0) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(getString(R.string.df_call_transfer_select_user_to_transfer_the_call_msg));
                }
                rvUser.setVisibility(View.VISIBLE);
                rvNumber.setVisibility(View.GONE);
            }
        });

        ctvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentSelectedType = tvToolbarTitle.getText().toString();
                if (!currentSelectedType.equals("Numbers"))
                    tvToolbarTitle.setText("Numbers");
                llSelectionType.setVisibility(View.GONE);
                // The same logic runs for numbers, but it uses the number count and the "select
                // number" message.
                if (numberAdapter.getItemCount() == 0) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(getString(R.string.df_call_transfer_select_number_to_transfer_the_call_msg));
                }
                rvUser.setVisibility(View.GONE);
                rvNumber.setVisibility(View.VISIBLE);
            }
        });
        // A tapped row's item is passed on to open the matching talk-option dialog.
        userAdapter.setDelegateManager(new OnItemClickListener<ActiveUser>() {
            @Override
            public void onItemClick(ActiveUser activeUser, int position) {
                showUserTalkOptions(activeUser);
            }
        });
        numberAdapter.setDelegateManager(new OnItemClickListener<TwilioNumber>() {
            @Override
            public void onItemClick(TwilioNumber twilioNumber, int position) {
                showNumberTalkOptions(twilioNumber);
            }
        });
    }

    private void showUserTalkOptions(ActiveUser activeUser) {
        Bundle data = new Bundle();
        data.putSerializable("EXTRA_ACTIVE_USER", activeUser);
        userTalkOptionFragment = CallTransferUserTalkOptionDialogFragment.newInstance(data);
        // Targeting this fragment with userRequestCode sends the child's result to
        // onActivityResult below.
        userTalkOptionFragment.setTargetFragment(this, userRequestCode);
        userTalkOptionFragment.showDialog(getFragmentManager());
    }

    private void showNumberTalkOptions(TwilioNumber twilioNumber) {
        Bundle data = new Bundle();
        data.putSerializable("EXTRA_TWILIO_NUMBER", twilioNumber);
        numberTalkOptionFragment = CallTransferNumberTalkOptionDialogFragment.newInstance(data);
        numberTalkOptionFragment.setTargetFragment(this, numberRequestCode);
        numberTalkOptionFragment.showDialog(getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code leaves this dialog open and returns
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case numberRequestCode:
                    // A number result is repacked with EXTRA_TRANSFER_TO set to NUMBER, so the
                    // receiver knows to read EXTRA_TWILIO_NUMBER.
                    TwilioNumber twilioNumber = (TwilioNumber) data.getSerializableExtra("EXTRA_TWILIO_NUMBER");
                    Intent resultData = new Intent();
                    resultData.putExtra("EXTRA_TWILIO_NUMBER", twilioNumber);
                    resultData.putExtra("EXTRA_TRANSFER_TO", TransferTarget.NUMBER);
                    returnResult(resultData);
                    break;
                case userRequestCode:
                    // A user result needs both the active user and the talk option from the child
                    // dialog. Both are forwarded with EXTRA_TRANSFER_TO set to USER.
                    ActiveUser activeUser = (ActiveUser) data.getSerializableExtra("EXTRA_ACTIVE_USER");
                    UserTalkOption userTalkOption = (UserTalkOption) data.getSerializableExtra("EXTRA_USER_TALK_OPTION");
                    Intent resultDataUser = new Intent();
                    resultDataUser.putExtra("EXTRA_USER_TALK_OPTION", userTalkOption);
                    resultDataUser.putExtra("EXTRA_ACTIVE_USER", activeUser);
                    resultDataUser.putExtra("EXTRA_TRANSFER_TO", TransferTarget.USER);
                    returnResult(resultDataUser);
                    break;
            }
        }
    }

    private void returnResult(Intent intent) {
        // The result goes to this dialog's own target under that target's request code, and this
        // dialog then closes, whether or not a target exists.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }

    private void setDefaultTitle() {
        tvToolbarTitle.setText("Users");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When this dialog goes away, any child still visible is closed too, so no talk-option
        // dialog is left open over a closed picker.
        if (userTalkOptionFragment != null && userTalkOptionFragment.isVisible()) {
            userTalkOptionFragment.dismissAllowingStateLoss();
        }
        if (numberTalkOptionFragment != null && numberTalkOptionFragment.isVisible()) {
            numberTalkOptionFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Tells the receiver which extras to read: USER means EXTRA_ACTIVE_USER and
     * EXTRA_USER_TALK_OPTION, and NUMBER means EXTRA_TWILIO_NUMBER.
     */
    public enum TransferTarget {
        USER,
        NUMBER
    }
}
