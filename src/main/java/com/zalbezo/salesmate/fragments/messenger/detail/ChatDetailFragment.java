/*
 * Shows one chat conversation: a message list, a composer that switches between a plain reply
 * field and a note field with mention suggestions, a strip of uploading attachments, and call,
 * email and image actions for links inside messages. ConversationDetailPresenter holds the
 * conversation, the current message type and the attachment list, and does the remote work. This
 * view forwards typed text, sends, tab switches and picked files to the presenter, which calls
 * back through the ChatDetailView methods to fill the list, toggle the send button and show
 * notices. Child dialogs return their results through onActivityResult, keyed by the request codes
 * set when each dialog is opened. loadData calls the adapter that initViews builds, so initViews
 * must run first. After a successful cellular call, a broadcast receiver records the call length
 * and onResume turns it into a call-end dialog.
 */
package com.zalbezo.salesmate.fragments.messenger.detail;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Range;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.karumi.dexter.Dexter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.messenger.ChatDetailAdapter;
import com.zalbezo.salesmate.adapter.messenger.MentionAdapter2;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.QuickEmailActionDialogFragment;
import com.zalbezo.salesmate.dialogs.QuickNumberActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.CannedResponsesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.mediamanager.MediaManagerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.messenger.detail.more.MoreMenuBottomSheetDialogFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ChatFileUploadView;
import com.zalbezo.salesmate.views.CustomForegroundColorSpan;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.Team;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageType;
import com.zalbezo.salesmate.webservices.models.messenger.UploadMedia;
import com.squareup.picasso.Picasso;
import com.stfalcon.imageviewer.StfalconImageViewer;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.fragments.Refreshable;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ScreenConfig(layout = R.layout.f_chat_detail)
@MenuConfig(menuRes = R.menu.f_chat_detail)
public class ChatDetailFragment extends ErrorHandlingFragment
    implements ChatDetailContract.ChatDetailView, Refreshable {

  /**
   * Suggestion adapter for the note field, filled with active users and teams in initViews.
   */
  private MentionAdapter2 mentionAdapter;
  /**
   * Message list adapter; appendMessages, updateMessage and removeMessage skip their work while it
   * is still null.
   */
  private ChatDetailAdapter chatAdapter;
  /**
   * Key is the linked contact id and value is the display name. It is built from the conversation
   * in initViews and rebuilt when a contact is assigned (request 1001).
   */
  private AbstractMap.SimpleEntry<String, String> contactEntry;
  /**
   * Created only when null in initViews, so a recreated view keeps the same presenter and its
   * conversation state.
   */
  private ConversationDetailPresenter chatPresenter = null;
  /**
   * The field is final and set from a literal, which makes it a compile-time constant; that is
   * what lets onActivityResult use it as a case label.
   */
  private final int mediaRequestCode = 716;
  /**
   * Asks for the record-audio permission before a VOIP call is started.
   */
  private PermissionHelper callHelper;
  /**
   * Set after a successful cellular call and cleared once the call-end dialog has been shown. The
   * receiver reads a call duration only while this is set.
   */
  private boolean awaitingCallEnd;
  /**
   * Tracks whether callReceiver is registered, so that refresh and onDestroyView unregister it at
   * most once between them.
   */
  private boolean callReceiverRegistered;
  @BindView(R.id.f_chat_detail_et_message)
  AppEditText etMessage;
  @BindView(R.id.f_chat_detail_et_note)
  MultiAutoCompleteTextView etNote;
  @BindView(R.id.f_chat_detail_tv_send)
  AppTextView btSend;
  @BindView(R.id.f_chat_detail_tv_normal_text_tab)
  AppTextView tvTextTab;
  @BindView(R.id.f_chat_detail_tv_note_tab)
  AppCompatImageView ivNoteTab;
  @BindView(R.id.f_chat_detail_iv_attach_tab)
  AppCompatImageView ivAttachTab;
  @BindView(R.id.f_chat_detail_iv_template)
  AppCompatImageView ivTemplate;
  @BindView(R.id.f_chat_detail_rv_empty)
  RecyclerStateView recyclerStateView;
  @BindView(R.id.f_chat_detail_rv_data)
  SmartRecyclerView rvData;
  @BindView(R.id.f_chat_detail_rl_dot_animation)
  RelativeLayout rlDotAnimation;
  @BindView(R.id.f_chat_detail_opponent_rv_user_image)
  RoundedImageView rvUserImage;
  @BindView(R.id.f_chat_detail_ll_attachment_container)
  LinearLayout llAttachmentContainer;
  @BindView(R.id.f_chat_detail_ll_message_container)
  LinearLayout llMessageContainer;
  /**
   * Duration from the last outgoing-end broadcast, or 0. onResume shows the call-end dialog only
   * when this is non-zero.
   */
  private long callDuration;
  /**
   * Number dialled by the last successful cellular call; it is passed to the call-end dialog.
   */
  private String callNumber;

  /**
   * The conversation is stored as a Serializable under CHAT_CONVERSATION_EXTRA, and initViews
   * reads it back from the arguments.
   */
  public static ChatDetailFragment newInstance(ChatConversation chatConversation) {
    ChatDetailFragment fragment = new ChatDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("CHAT_CONVERSATION_EXTRA", chatConversation);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Nothing is restored here because initViews reads the conversation straight from getArguments.
   */
  @Override
  public void restoreArguments(Bundle arguments) {
    // Do nothing.
  }

  /**
   * Sends the whole reply text to the presenter after every edit. The presenter answers through
   * readConfig or clearInput to switch the send button on or off.
   */
  private TextWatcher messageWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      String message = etMessage.getText().toString();
      chatPresenter.onMessageTextChanged(message);
    }
  };

  /**
   * Reports the note field to the same presenter callback as the reply field, so the send button
   * follows whichever field is visible.
   */
  private TextWatcher noteWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      String message = etNote.getText().toString();
      chatPresenter.onMessageTextChanged(message);
    }
  };

  /**
   * Picking a mention suggestion only writes a log line here.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      timber.log.Timber.e("Clicked item from auto completion list");
    }
  };

  /**
   * The title comes from the presenter's conversation, so it stays unset here if the presenter or
   * its conversation doesn't exist yet.
   */
  @Override
  public void onToolbarReady(Toolbar toolbar) {
    super.onToolbarReady(toolbar);
    if (chatPresenter != null) {
      ChatConversation conversation = chatPresenter.getConversation();
      if (conversation != null) {
        setTitle(conversation.getName());
      }
    }

    ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    // Tapping the toolbar opens the linked contact's detail only when a non-empty contact id is
    // present and the Contact module allows viewing. Otherwise it shows a snackbar built from the
    // module's singular name in lower case.
    toolbar.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        String contactId = contactEntry.getKey();
        Module module = AppPreferences.getInstance().getModuleByName("Contact");

        if (contactEntry != null && contactId != null && !contactId.equals("")) {
          if (module.isCanView()) {
            getMainActivity().openContactDetail(contactId);
          } else {
            String message = getString(R.string.view_contact_not_allowed_msg,
                module.getSingularName().toLowerCase());
            showSnackbar(message);
          }
        }
      }
    });
  }

  /**
   * When the user can't add contacts, the method returns before touching the add item, so that
   * item keeps the visibility set by the menu resource.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    Module module = AppPreferences.getInstance().getModuleByName("Contact");
    if (!module.isCanAdd()) {
      return;
    }
    if (chatPresenter != null) {
      ChatConversation conversation = chatPresenter.getConversation();
      if (conversation != null) {
        // The add-contact item is shown only while the conversation has no contact id; a null or
        // empty id both count as none.
        String id = conversation.getContactId();
        menu.findItem(R.id.f_chat_detail_menu_add)
            .setVisible(id == null || id.equals(""));
      }
    }
  }

  @Override
  public void initViews(Bundle savedInstanceState) {


    // ADJUST_RESIZE shrinks the window when the keyboard opens, so the composer at the bottom
    // stays visible.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    if (chatPresenter == null) {
      chatPresenter = new ConversationDetailPresenter(this);
    }


    callHelper = new PermissionHelper(this);

    // The receiver is registered only when call monitoring is on. refresh() and onDestroyView
    // unregister only while callReceiverRegistered is set, because unregistering a receiver that
    // was never registered throws IllegalArgumentException.
    if (AppPreferences.getInstance().isCallMonitoring()) {
      getContext().registerReceiver(callReceiver, new IntentFilter("ACTION_CALL_LOG"));
      callReceiverRegistered = true;
    }

    // The presenter is registered before openConversation so it is ready for the replies that
    // opening a conversation triggers.
    chatPresenter.register2();

    ChatConversation conversation = (ChatConversation) getArguments()
        .getSerializable("CHAT_CONVERSATION_EXTRA");

    contactEntry = new AbstractMap.SimpleEntry<String, String>(conversation.getContactId(),
        conversation.getName());

    chatAdapter = new ChatDetailAdapter(getContext());
    chatAdapter.setConversation(conversation);
    recyclerStateView.setIconAndMessage(R.drawable.ic_chat, "No message found");
    rvData.setOrientation(SmartRecyclerView.Orientation.VERTICAL, true);
    ((SimpleItemAnimator) rvData.getItemAnimator()).setSupportsChangeAnimations(false);
    rvData.setAdapter(chatAdapter);
    rvData.setStateView(recyclerStateView);


    // Opening the conversation is what makes the presenter start loading messages into the list
    // through showMessages and appendMessages.
    chatPresenter.openConversation(conversation);

    // Raw list mixing ActiveUser and Team. The send handler casts span data to exactly these two
    // types, so nothing else may go in. A null list from AppPreferences is skipped.
    List mentionableList = new ArrayList<>();
    List<ActiveUser> activeUserList = AppPreferences.getInstance().getActiveUsers();
    List<Team> teamList = AppPreferences.getInstance().getTeams();
    if (activeUserList != null) {
      mentionableList.addAll(activeUserList);
    }
    if (teamList != null) {
      mentionableList.addAll(teamList);
    }

    // Suggestions start after one typed character, and the tokenizer sets which part of the note
    // text is being completed.
    mentionAdapter = new MentionAdapter2(getContext(), R.layout.r_tag_user, mentionableList);
    etNote.setAdapter(mentionAdapter);
    etNote.setThreshold(1);
    etNote.setTokenizer(new SpaceTokenizer());

    // Restores the composer tab that matches the presenter's current message type, which matters
    // when the presenter outlived an earlier view.
    if (chatPresenter.getMessageType() == MessageType.COMMENT) {
      showCommentMode();
    } else if (chatPresenter.getMessageType() == MessageType.NOTE) {
      showNoteMode();
    }
  }

  @Override
  public void setTitle(String title) {
    super.setTitle(title);
  }

  /**
   * Clears both fields and shows only the note field. Setting the text to empty fires the
   * watchers, so the presenter sees empty input and the send button turns off.
   */
  private void showNoteMode() {
    etNote.setText("");
    etMessage.setText("");

    etNote.setVisibility(View.VISIBLE);
    etMessage.setVisibility(View.GONE);
    ivNoteTab.setSelected(true);

    llMessageContainer.setBackgroundColor(ContextCompat
        .getColor(getContext(), R.color.f_chat_detail_message_contain_bg));
    tvTextTab.setTextColor(
        ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
  }

  /**
   * The reply hint names the contact only when contactEntry has a display name; otherwise the
   * field keeps its current hint.
   */
  private void showCommentMode() {
    etNote.setText("");
    etMessage.setText("");

    etNote.setVisibility(View.GONE);
    etMessage.setVisibility(View.VISIBLE);
    if (contactEntry != null && contactEntry.getValue() != null) {
      etMessage.setHint(getString(R.string.reply_to, contactEntry.getValue()));
    }
    ivNoteTab.setSelected(false);
    tvTextTab.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    llMessageContainer.setBackgroundColor(ContextCompat
        .getColor(getContext(), R.color.white));


  }

  @Override
  public void loadData() {

    // The add item opens the create-contact form only when the Contact module allows adding. The
    // more item opens a bottom sheet with the active users and the current conversation. Both hide
    // the keyboard first.
    setMenuItemListener(new ToolbarFragment.MenuItemListener() {
      @Override
      public void onMenuItemSelected(MenuItem item,
          View actionView) {
        switch (item.getItemId()) {
          case R.id.f_chat_detail_menu_add: {
            ChatDetailFragment.this.hideKeyboard();
            Module module = AppPreferences.getInstance().getModuleByName("Contact");
            if (module.isCanAdd()) {
              openSubForm(SubFormDialogFragment.FormType.CREATE_CONTACT);
            } else {
              String message = getString(R.string.add_permission_denied_message,
                  module.getSingularName().toLowerCase());
              showSnackbar(message);
            }
          }
          break;

          case R.id.f_chat_detail_more:
            ChatDetailFragment.this.hideKeyboard();
            MoreMenuBottomSheetDialogFragment fragment =
                MoreMenuBottomSheetDialogFragment
                    .newInstance(AppPreferences.getInstance().getActiveUsers(),
                        chatPresenter.getConversation());
            fragment.show(getChildFragmentManager(),
                fragment.getClass().getName());
            break;
        }
      }
    });

    etNote.setOnItemClickListener(itemClickListener);
    etNote.addTextChangedListener(noteWatcher);
    etMessage.addTextChangedListener(messageWatcher);
    // Send stays off until the watchers report text or uploaded attachments.
    clearInput();

    // In note mode each mention span adds a Range(start, end) to positions and its user or team to
    // mentionableList, so both lists share the same index. For example, a note with one mention
    // over characters 0 to 4 sends Range(0,4) together with that ActiveUser. The text is read
    // before the spans and text are cleared, and comment mode sends two empty lists.
    btSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        List positions = new ArrayList<>();
        List<Object> mentionableList = new ArrayList<>();
        String message;
        if (chatPresenter.getMessageType() == MessageType.NOTE) {
          message = etNote.getText().toString();
          Spannable spannable = etNote.getText();
          CustomForegroundColorSpan[] customForegroundColorSpans =
              spannable.getSpans(0, etNote.length(), CustomForegroundColorSpan.class);
          for (CustomForegroundColorSpan forSpan : customForegroundColorSpans) {
            int start = spannable.getSpanStart(forSpan);
            int end = spannable.getSpanEnd(forSpan);
            Object object = forSpan.getData();
            timber.log.Timber.e("Span : "
                + (object instanceof ActiveUser ? ((ActiveUser) object).getName()
                : ((Team) object).getName()));
            positions.add(new Range<>(start, end));
            mentionableList.add(object);
          }
          // Clearing the spans before the text keeps stale mention data from carrying into the
          // next note. Setting the text to empty also fires noteWatcher with an empty string.
          etNote.getText().clearSpans();
          etNote.setText("");
        } else {
          message = etMessage.getText().toString();
          etMessage.setText("");
        }
        chatPresenter.sendMessage(message, positions, mentionableList);

      }
    });

    // The view switches first and the presenter's type follows, so the next send reads the note
    // field.
    ivNoteTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNoteMode();
        chatPresenter.enableNoteMode();
      }
    });

    tvTextTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCommentMode();
        chatPresenter.enableCommentMode();
      }
    });

    ivAttachTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkUploadPermission();
      }
    });

    ivTemplate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCannedResponses();
      }
    });

    // A delete request on a message goes to the presenter's showMessage, which is expected to come
    // back to this view's showMessage confirmation dialog.
    chatAdapter.setDataChangeListener(new ChatDetailAdapter.ChatMessageListener() {
      @Override
      public void onMessageClick(ChatMessage chatMessage) {

      }

      @Override
      public void onMessageDelete(ChatMessage chatMessage) {
        chatPresenter.showMessage(chatMessage);
      }

      @Override
      public void onBlockClick(MessageBlock block) {
        openBlock(block);
      }

      // The checks run in order and the first match wins: image file, web URL, mailto, then tel.
      // The scheme prefix is stripped before the action sheet opens, so tel:5550100 offers
      // 5550100.
      @Override
      public void onTextClick(String url) {
        if (StringUtils.isImageFile(url)) {
          showImageViewer(url);
        } else if (StringUtils.isWebUrl(url)) {
          getMainActivity().openUrl(url);
        } else if (StringUtils.isMailtoLink(url)) {
          String email = url.replaceFirst("mailto:", "");
          showEmailActions(email);
        } else if (StringUtils.isTelLink(url)) {
          String number = url.replaceFirst("tel:", "");
          showNumberActions(number);
        }
      }
    });
  }

  /**
   * Opens a single-image viewer for the tapped URL and loads the image with Picasso.
   */
  private void showImageViewer(String url) {
    List<String> imageList = Arrays.asList(url);
    StfalconImageViewer.Builder<String> builder = new StfalconImageViewer.Builder<String>(
        getContext(), imageList,
        new com.stfalcon.imageviewer.loader.ImageLoader<String>() {
          @Override
          public void loadImage(ImageView imageView, String image) {
            Picasso.with(getContext()).load(image).into(imageView);
          }
        }) {
    };
    builder.show();

  }

  /**
   * Position 0 starts a call and position 2 copies the number with a toast; every other position
   * does nothing here.
   */
  private void showNumberActions(final String number) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("EXTRA_MODULE", null);

    QuickNumberActionDialogFragment numberFragment = QuickNumberActionDialogFragment
        .newInstance(bundle);
    numberFragment
        .setLoadListener(new QuickNumberActionDialogFragment.NumberActionListener() {
          @Override
          public void onActionSelected(int position) {
            switch (position) {
              case 0: {
                startCall(number);
                break;
              }
              case 2: {
                getMainActivity().copyToClipboard(getContext(), number);
                Toast
                    .makeText(getContext(), getContext().getString(R.string.data_copied),
                        Toast.LENGTH_SHORT).show();
                break;
              }
            }
          }
        });
    numberFragment.showDialog(getFragmentManager());
  }

  /**
   * The channel stored in the call settings picks the route. Cellular dials through CallHelper,
   * the bridge channel asks the presenter to call, and VOIP opens the outgoing call screen only
   * once record-audio permission is granted. A denied permission ends the attempt silently.
   */
  private void startCall(final String number) {
    CallSettingsManager settingsManager = CallSettingsManager.getInstance();
    final CallChannel channel = settingsManager.getCallChannel(getContext());
    switch (channel) {
      case CELLULAR_NETWORK: {
        callViaCellular(number);
        break;
      }
      case SALESMATE_BRIDGE: {
        chatPresenter.callContact(number);
        break;
      }
      case VOIP: {
        callHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
          @Override
          public void onGranted() {
            callViaBridgeOutgoing(number);
          }

          @Override
          public void onDenied() {

          }
        });
        break;
      }
    }
  }

  /**
   * Only a successful dial arms the call-end flow: the receiver then accepts an outgoing-end
   * duration and onResume can show the dialog for this number.
   */
  private void callViaCellular(final String number) {
    CallHelper.getInstance().makeCallWithCallback(getContext(), number,
        new CallHelper.CallCallback() {
          @Override
          public void onCallResult(boolean success) {
            if (success) {
              awaitingCallEnd = true;
              setCallNumber(number);
            }
          }
        });
  }

  private void callViaBridgeOutgoing(String number) {
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
    bundle.putSerializable("EXTRA_OPEN_FROM",
        OutgoingCallDialogFragment.OpenFromType.AUTO_LINK_NUMBER);
    getMainActivity().startOutgoingCall(bundle);
  }

  public void setCallNumber(String number) {
    callNumber = number;
  }

  /**
   * Position 0 starts an email and position 1 copies the address with a toast; every other
   * position is ignored.
   */
  private void showEmailActions(final String email) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("EXTRA_MODULE", null);

    QuickEmailActionDialogFragment emailFragment = QuickEmailActionDialogFragment
        .newInstance(bundle);
    emailFragment.setLoadListener(new QuickEmailActionDialogFragment.EmailActionListener() {
      @Override
      public void onActionSelected(int position) {
        switch (position) {
          case 0: {
            sendEmail(email);
            break;
          }
          case 1: {
            getMainActivity().copyToClipboard(getContext(), email);
            Toast
                .makeText(getContext(), getContext().getString(R.string.data_copied),
                    Toast.LENGTH_SHORT).show();
            break;
          }
        }
      }
    });
    emailFragment.showDialog(getFragmentManager());
  }

  /**
   * Fetches the SMTP configurations first. If at least one exists, the in-app composer opens
   * prefilled with the address; if the list is empty, the main activity's sendEmail handles the
   * address instead. When the fetch fails, the retry action opens the composer directly. The
   * progress indicator is hidden as soon as any result arrives.
   */
  public void sendEmail(final String email) {
    if (isNetworkConnected()) {
      showProgress();
      addSubscription(EmailService.getInstance().getSmtpConfigs(
          new EmailService.SmtpConfigsCallback() {
            @Override
            public void onResult(SMTPConfigsResEvent event) {
              hideProgress();
              if (!event.isError()) {
                if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                  getMainActivity().openComposeEmailPrefilled("-1", "", email);
                } else {
                  getMainActivity().sendEmail(email);
                }
              } else {
                showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                  @Override
                  public void onRetry() {
                    getMainActivity().openComposeEmailPrefilled("-1", "", email);
                  }
                });
              }
            }
          }));
    } else {
      showInternetNotAvailableError();
    }
  }

  /**
   * Request code 715 makes onActivityResult send the chosen template through the presenter.
   */
  private void showCannedResponses() {
    Bundle extras = new Bundle();
    extras.putString("EXTRA_CONTACT_ID", contactEntry.getKey());
    CannedResponsesDialogFragment dialogFragment = CannedResponsesDialogFragment
        .newInstance(extras);
    dialogFragment.setTargetFragment(this, 715);
    dialogFragment.showDialog(getFragmentManager());
  }

  /**
   * Asks for confirmation before deleting, worded for notes or for ordinary messages depending on
   * the message type. The message rides in the result intent, and request code 714 makes
   * onActivityResult pass it to the presenter's deleteMessage. Without a network connection no
   * dialog opens.
   */
  @Override
  public void showMessage(ChatMessage chatMessage) {
    if (isNetworkConnected()) {
      MessageType messageType = MessageType
          .findEnumFromValue(chatMessage.getMessage_type());

      String title;
      String strMessage;

      if (messageType == MessageType.NOTE) {
        title = getString(R.string.delete_note);
        strMessage = getString(R.string.chat_conversation_note_delete_confirmation_message);
      } else {
        title = getString(R.string.delete_message);
        strMessage = getString(R.string.chat_conversation_message_delete_confirmation_message);
      }
      Intent resultIntent = new Intent();
      resultIntent.putExtra("CHAT_MESSAGE_EXTRA", chatMessage);
      AlertDialogFragment fragment = AlertDialogFragment.newInstance(
          new AlertDialogFragment.Builder()
              .setTitle(title)
              .setMessage(strMessage)
              .setPositiveRes(R.string.delete)
              .setButtonColor(R.color.email_delete)
              .setNegativeRes(R.string.cancel)
              .setResultIntent(resultIntent));
      fragment.setTargetFragment(this, 714);
      fragment.show(getFragmentManager(), "");
    } else {
      showInternetNotAvailableError();
    }
  }

  /**
   * Only file blocks are handled: online with an empty file name they show a snackbar, and
   * otherwise they download. Any block tapped offline shows the no-internet error, and non-file
   * blocks tapped online do nothing.
   */
  private void openBlock(MessageBlock messageBlock) {
    if (messageBlock instanceof MessageBlockFileRes && isNetworkConnected()) {
      MessageBlockFileRes messageBlockFileRes = (MessageBlockFileRes) messageBlock;
      String fileName = messageBlockFileRes.getFileName();
      if (fileName == null || fileName.equals("")) {
        showSnackbar("Invalid Attachment");
        return;
      }
      downloadFile(messageBlockFileRes);
    } else if (!isNetworkConnected()) {
      showInternetNotAvailableError();
    }

  }

  /**
   * A file with no URL is dropped silently. Otherwise the analytics event is logged first, and
   * then the download starts with the block's file name and content type.
   */
  private void downloadFile(MessageBlockFileRes messageBlockFile) {
    String fileName = messageBlockFile.getFileName();
    String url = messageBlockFile.getUrl();
    if (url == null || url.equals("")) {
      return;
    }
    registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_DOWNLOAD_FILE);
    String mimeType = messageBlockFile.getContent_type();
    AppPreferences.getInstance().downloadFileDirect(getContext(), fileName, url, mimeType);
  }


  /**
   * Dims and disables the send button; the presenter calls this when there is nothing to send.
   */
  @Override
  public void clearInput() {
    btSend.setTextColor(ContextCompat.getColor(
        getContext(), R.color.app_place_holder_empty_msg));
    btSend.setAlpha(.5f);
    btSend.setEnabled(false);

  }

  /**
   * Turns the send button back on with the primary colour and full opacity. readConfig and
   * clearInput are the only two states this view gives the button.
   */
  @Override
  public void readConfig() {
    btSend.setTextColor(ContextCompat.getColor(
        getContext(), R.color.colorPrimary));
    btSend.setAlpha(1);
    btSend.setEnabled(true);

  }

  /**
   * Continues to the storage permission check only when the user has the upload-file permission;
   * otherwise an error message is shown.
   */
  private void checkUploadPermission() {
    boolean hasUploadPermission =
        AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE);
    if (hasUploadPermission) {
      requestStoragePermission(getContext());
    } else {
      String message = getString(R.string.file_upload_permission_denied_message);
      showErrorMessage(message, null);
    }
  }

  /**
   * From Android M onwards, storage permissions are requested at runtime through Dexter, and the
   * picker opens from the listener's result. If a Dexter request is already running, the tap does
   * nothing. Older versions grant these permissions at install, so the picker opens right away.
   */
  private void requestStoragePermission(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionDeniedDialog dialogPermissionListener = PermissionDeniedDialog.Builder
          .create(context)
          .setTitleRes(R.string.permission_denied)
          .setMessageRes(R.string.storage_permission)
          .setPositiveTextRes(android.R.string.ok)
          .setIconRes(R.mipmap.ic_launcher)
          .setPermissionListener(
              new PermissionDeniedDialog.OnPermissionResultListener() {
                @Override
                public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse token) {
                  showUploadPicker();
                }
              })
          .build();

      if (!Dexter.isRequestOngoing()) {
        Dexter.checkPermissions(
            dialogPermissionListener,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    } else {
      showUploadPicker();
    }
  }

  /**
   * Offers camera, gallery and media manager with multiple selection allowed. Request code 713
   * sends the chosen action and files to onActivityResult.
   */
  private void showUploadPicker() {
    Bundle bundle = new Bundle();
    UploadPictureDialogFragment.PickerAction[] actions = {
        UploadPictureDialogFragment.PickerAction.CAMERA,
        UploadPictureDialogFragment.PickerAction.GALLERY,
        UploadPictureDialogFragment.PickerAction.MEDIA_MANAGER};
    bundle.putSerializable("EXTRA_ACTION_TO_SHOW",
        (Serializable) Arrays.asList(actions));
    bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
    UploadPictureDialogFragment fragment = UploadPictureDialogFragment
        .newInstance(bundle);
    fragment.setTargetFragment(this, 713);
    fragment.showSheet(getFragmentManager());
  }

  /**
   * Empties the list and turns on paging with the configured page size, starting from page 1. Each
   * page asks the presenter for messages from the next position: with 20 messages loaded,
   * refreshMessages gets index 21.
   */
  public void loadMoreMessages() {
    chatAdapter.clear();
    rvData.enableLoadMore(AppPreferences.getInstance().getPageSize(), 1,
        new SmartRecyclerView.OnLoadMoreListener() {
          @Override
          public void onLoadMore(int page) {
            final int index = chatAdapter.getItemCount() + 1;
            chatPresenter.refreshMessages(index);
          }
        });
  }

  /**
   * startIndex isn't read here; the messages are appended to the end of the adapter's list.
   */
  @Override
  public void appendMessages(List<ChatMessage> messages, int startIndex) {
    if (chatAdapter != null) {
      chatAdapter.addMessages(messages);
    }
  }

  /**
   * Places the message at position 0 of the adapter.
   */
  @Override
  public void updateMessage(ChatMessage message) {
    if (chatAdapter != null) {
      chatAdapter.insertMessage(message, 0);
    }
  }

  /**
   * Shows the typing animation with the contact's avatar for 3000 ms and then hides it again.
   */
  @Override
  public void addMessage(ChatMessage message) {
    rlDotAnimation.setVisibility(View.VISIBLE);
    this.showAvatar("", chatPresenter.getConversation().getName(), rvUserImage);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        rlDotAnimation.setVisibility(View.GONE);
      }
    }, 3000);
  }

  /**
   * The placeholder is a label with the name's initials in upper case, coloured by the warm
   * palette from the trimmed name, so the same name always gets the same colour. An empty URL
   * shows only the label; otherwise the image loads over it, resized to a square of the medium
   * round-image size.
   */
  private void showAvatar(String imageUrl, String name, RoundedImageView imageView) {
    final Palette palette = Palette.warmPalette;
    name = name.trim();
    final int colorPlaceholder = palette.colorFor(name);
    int width = (int) getContext().getResources().getDimension(R.dimen.round_image_medium);
    AvatarDrawable placeHolder = DrawableUtils.createLabel(
        StringUtils.getInitials(name.trim()).toUpperCase(),
        colorPlaceholder, width, getContext().getResources()
            .getDimensionPixelSize(R.dimen.font_size_large));

    if (imageUrl == null || imageUrl.equals("")) {
      ImageLoader.getInstance().load(getContext()).load(placeHolder).into(imageView);
    } else {
      ImageLoader.getInstance().load(getContext()).load(imageUrl)
          .placeholder(placeHolder).resize(width, width).into(imageView);
    }


  }

  /**
   * Presenter callback that only shows the 40 MB total-size snackbar.
   */
  @Override
  public void clearAttachments() {
    showSnackbar(getString(R.string.total_file_size_40mb_message));
  }

  /**
   * Presenter callback that only shows the 25 MB total-size snackbar.
   */
  @Override
  public void scrollToBottom() {
    showSnackbar(getString(R.string.total_file_size_25mb_message));
  }

  /**
   * Presenter callback that only shows the maximum-ten-files snackbar.
   */
  @Override
  public void showTextTab() {
    showSnackbar(getString(R.string.max_10_files_allowed));
  }

  /**
   * Presenter callback that only shows the unsupported-file snackbar.
   */
  @Override
  public void hideAttachmentPanel() {
    showSnackbar(getString(R.string.messenger_unsupported_file_message));
  }

  /**
   * Writes the given text onto the send button.
   */
  @Override
  public void showErrorText(String message) {
    btSend.setText(message);
  }

  /**
   * Presenter callback that only shows the message-deleted snackbar.
   */
  @Override
  public void showAttachmentPanel() {
    showSnackbar(getString(R.string.message_deleted_successfully));
  }

  /**
   * Presenter callback that shows a toast saying the mobile number for a bridge call is
   * unavailable.
   */
  @Override
  public void showNoteTab() {
    showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
  }

  /**
   * Presenter callback that shows the bridge-call success toast.
   */
  @Override
  public void showTemplates() {
    showToast(R.string.call_via_bridge_success_message);
  }

  /**
   * A startIndex of 0 means a fresh first page: the list is cleared and paging is re-armed before
   * the items are added. Any other index simply adds to the current list.
   */
  @Override
  public void showMessages(List<ChatMessage> messages, int startIndex) {
    if (startIndex == 0) {
      chatAdapter.clear();
      loadMoreMessages();
    }
    chatAdapter.addItems(messages);
  }

  /**
   * Returns null, not an empty list, for null or empty input, and the null result is passed
   * straight to the presenter.
   */
  private List<UploadMedia> toUploadMedia(List<FileInfo> fileInfoList) {
    if (fileInfoList == null || fileInfoList.isEmpty()) {
      return null;
    }
    List<UploadMedia> mediaList = new ArrayList<>();
    for (int i = 0; i < fileInfoList.size(); i++) {
      FileInfo fileInfo = fileInfoList.get(i);
      mediaList.add(new UploadMedia(fileInfo));
    }
    return mediaList;
  }

  /**
   * Opens the sub-form with an empty entry list, so the form starts blank.
   */
  public void openSubForm(SubFormDialogFragment.FormType formType) {
    ArrayList<AbstractMap.SimpleEntry<String, ValueField>> data = new ArrayList<>();
    getMainActivity().showSubFormWithEntries(this, data, formType);
  }

  /**
   * Only RESULT_OK results are handled, so a cancelled dialog changes nothing.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // A newly assigned contact updates contactEntry, the title and the presenter's
        // conversation, and is then sent through assignContact. Invalidating the options menu
        // makes onPrepareOptionsMenu run again and hide the add item now that the contact id is
        // set.
        case 1001: {
          String contactId = data.getStringExtra("EXTRA_CONTACT_ID");
          String contactName = data.getStringExtra("EXTRA_CONTACT_NAME");

          contactEntry = new AbstractMap.SimpleEntry<>(contactId, contactName);
          setTitle(contactName);
          ChatConversation chatConversation = chatPresenter.getConversation();
          chatConversation.setContactId(contactId);
          chatConversation.setName(contactName);
          chatPresenter.setConversation(chatConversation);
          chatPresenter.assignContact(contactId);
          getMainActivity().invalidateOptionsMenu();
          break;
        }
        case 713: {
          UploadPictureDialogFragment.PickerAction action =
              (UploadPictureDialogFragment.PickerAction) data
                  .getSerializableExtra("EXTRA_ACTION");
          // Camera and gallery picks become attachments right away. Choosing the media manager
          // opens another dialog whose selection returns under mediaRequestCode.
          switch (action) {
            case CAMERA:
            case GALLERY: {
              List<FileInfo> fileInfoList = (List<FileInfo>) data
                  .getSerializableExtra("EXTRA_FILES");
              Log.v(ChatDetailFragment.class.getName(),
                  "File info " + fileInfoList.size());
              chatPresenter.addAttachments(toUploadMedia(fileInfoList));
            }
            break;
            case MEDIA_MANAGER:
              if (isNetworkConnected()) {
                MediaManagerDialogFragment dialogFragment =
                    MediaManagerDialogFragment.newInstance((Bundle) null);
                dialogFragment.setTargetFragment(this, mediaRequestCode);
                dialogFragment.showDialog(getFragmentManager());
              } else {
                showInternetNotAvailableError();
              }
              break;
          }

          break;
        }
        case 714: {
          ChatMessage msg = (ChatMessage) data
              .getSerializableExtra("CHAT_MESSAGE_EXTRA");
          chatPresenter.deleteMessage(msg);
          break;
        }
        // Items picked in the media manager are sent as images by the presenter, not added to the
        // attachment strip.
        case mediaRequestCode: {
          List selectedItems = (List) data
              .getSerializableExtra("EXTRA_SELECTED_ITEMS");
          chatPresenter.sendImages(selectedItems);
          break;
        }
        case 715: {
          CannedResponsesTemplate cannedResponsesTemplate = (CannedResponsesTemplate) data
              .getSerializableExtra("EXTRA_CANNED_RESPONSES_TEMPLATE");
          chatPresenter.sendCannedResponse(cannedResponsesTemplate);
          break;
        }
      }
    }
  }

  /**
   * Returns the item at position 1 when the adapter holds more than one message, and position 0
   * when it holds exactly one. For example, with three items the second one is returned. A missing
   * adapter or an empty list gives null.
   */
  @Override
  public ChatMessage getTopMessage() {
    if (chatAdapter == null || chatAdapter.getItems().size() <= 0) {
      return null;
    } else {
      if (chatAdapter.getItems().size() > 1) {
        return chatAdapter.getItem(1);
      } else {
        return chatAdapter.getItem(0);
      }
    }
  }

  /**
   * Passes the message to the adapter's updateMessage; this is skipped while the adapter isn't
   * built.
   */
  @Override
  public void removeMessage(ChatMessage chatMessage) {
    if (chatAdapter != null) {
      chatAdapter.updateMessage(chatMessage);
    }
  }

  /**
   * The strip is visible exactly when the presenter's attachment list is non-empty, so it must be
   * checked again after each add or remove.
   */
  private void updateAttachmentVisibility() {
    if (chatPresenter.getAttachments().size() == 0) {
      llAttachmentContainer.setVisibility(View.GONE);
    } else {
      llAttachmentContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A null list only refreshes the strip's visibility. For each attachment, a ChatFileUploadView
   * is wired to uploadListener and given its file. The view is handed to uiHandler to be added to
   * the container, and the subscriber then starts its upload on the main thread. Errors in the
   * stream are only printed.
   */
  @Override
  public void showAttachments(List<UploadMedia> attachments) {
    updateAttachmentVisibility();
    if (attachments != null) {

      Observable.from(attachments)
          .flatMap(new Func1<UploadMedia, Observable<ChatFileUploadView>>() {
            @Override
            public Observable<ChatFileUploadView> call(UploadMedia attachment) {
              ChatFileUploadView uploadView = new ChatFileUploadView(getContext());
              uploadView.setUploadCompleteListener(uploadListener);
              uploadView.setFile(attachment);
              Message message = new Message();
              message.obj = uploadView;
              uiHandler.sendMessage(message);
              return Observable.just(uploadView)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread());
            }
          }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<ChatFileUploadView>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              e.printStackTrace();
            }

            @Override
            public void onNext(ChatFileUploadView uploadView) {
              attachView(uploadView);
            }

            private void attachView(ChatFileUploadView uploadView) {

              uploadView.startUpload();
              updateAttachmentVisibility();
            }

          });
    }
  }

  // Adds upload views posted from the attachment stream to the container
  Handler uiHandler = new Handler(new Handler.Callback() {
    // The handler is built without an explicit looper, so it runs on the looper of the thread that
    // created the fragment. Returning false lets the handler's own handleMessage also run.
    @Override
    public boolean handleMessage(Message msg) {
      ChatFileUploadView uploadView = (ChatFileUploadView) msg.obj;
      llAttachmentContainer.addView(uploadView);
      updateAttachmentVisibility();
      return false;
    }
  });


  /**
   * A cancelled upload is removed from both the presenter and the strip. A finished upload is
   * passed to the presenter so its uploaded state can be sent. Failed and rejected uploads are
   * left in place.
   */
  public ChatFileUploadView.UploadListener uploadListener = new ChatFileUploadView.UploadListener() {
    @Override
    public void onUploadCancelled(UploadMedia uploadMedia, ChatFileUploadView uploadView) {
      chatPresenter.removeAttachment(uploadMedia);
      llAttachmentContainer.removeView(uploadView);
      updateAttachmentVisibility();
    }

    @Override
    public void onUploadFinished(UploadMedia uploadMedia) {
      chatPresenter.updateAttachment(uploadMedia);
    }

    @Override
    public void onUploadFailed(UploadMedia uploadMedia) {

    }

    @Override
    public void onUploadRejected(UploadMedia uploadMedia) {

    }
  };

  /**
   * Drops every upload view, then lets the presenter's list decide whether the empty strip stays
   * visible.
   */
  @Override
  public void restartSession() {
    llAttachmentContainer.removeAllViews();
    updateAttachmentVisibility();

  }

  /**
   * Only when the Task module allows both adding and editing, the check runs 500 ms after resume.
   * It shows the call-end dialog only if a cellular call was dialled and the receiver has stored a
   * non-zero duration. If the fragment isn't visible, the flags are kept so a later resume can
   * still show it.
   */
  @Override
  public void onResume() {
    super.onResume();
    Module module = AppPreferences.getInstance().getModuleByName("Task");
    if (module.isCanAdd() && module.isCanEdit()) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (awaitingCallEnd && callDuration != 0) {

            if (!isVisible()) {
              return;
            }

            showCallEndDialog(callNumber, callDuration);
            callDuration = 0;
            awaitingCallEnd = false;
          }
        }
      }, 500);
    }

  }

  /**
   * Without a network connection the dialog is skipped, but onResume has already cleared the
   * stored duration.
   */
  public void showCallEndDialog(String number, long duration) {
    if (isNetworkConnected()) {
      Bundle arguments = new Bundle();
      arguments.putString("EXTRA_NUMBER", number);
      arguments.putLong("EXTRA_DURATION", duration);
      OutgoingCallEndNetworkDialogFragment endFragment = OutgoingCallEndNetworkDialogFragment
          .newInstance(arguments);
      endFragment.showDialog(getFragmentManager());
    }
  }

  /**
   * Releases the receiver and the presenter registration, then pops this screen off the back
   * stack.
   */
  @Override
  public void refresh() {
    // Unregisters only when initViews registered the receiver.
    if (callReceiverRegistered) {
      getContext().unregisterReceiver(callReceiver);
      callReceiverRegistered = false;
    }
    chatPresenter.unregister2();
    getMainActivity().getSupportFragmentManager().popBackStack();
  }

  /**
   * Repeats the cleanup from refresh; the registered flag keeps the receiver from being
   * unregistered twice when both run.
   */
  @Override
  public void onDestroyView() {
    if (callReceiverRegistered) {
      getContext().unregisterReceiver(callReceiver);
      callReceiverRegistered = false;
    }
    chatPresenter.unregister2();
    super.onDestroyView();
  }

  /**
   * Every broadcast first resets callDuration to 0, so any call type other than an outgoing end
   * wipes a stored duration. An outgoing end stores its duration only while awaitingCallEnd is
   * set; for example, a 42 second call stores 42, and the next resume shows the dialog with it.
   */
  private BroadcastReceiver callReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      CallType callType = (CallType) intent
          .getSerializableExtra("EXTRA_CALL_TYPE");
      callDuration = 0;
      switch (callType) {
        case OUTGOING_END: {
          if (awaitingCallEnd) {
            callDuration = intent.getLongExtra("EXTRA_CALL_DURATION",
                0);
            timber.log.Timber.e("outgoing end : " + callDuration);
          }
          break;
        }
      }
    }
  };

}
