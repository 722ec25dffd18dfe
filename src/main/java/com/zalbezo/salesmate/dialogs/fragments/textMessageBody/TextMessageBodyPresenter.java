/*
 * Shows one text message in a dialog body, taken from a timeline activity, a notification or a
 * text message record. Each bind method reads its source and builds styled header spans: the
 * "from"/"by" line, a failure or schedule caption, and an association label. It pushes these, with
 * the date, numbers and body text, into the view. The bound source stays in a field, and later
 * calls (association refresh, linking a contact or company, prompting for a number, replying)
 * check the fields in the order timeline, notification, text message, so the first non-null one
 * wins. A failed-send flag set while binding makes a reply update the message instead of showing a
 * new one. For a notification from an unlinked number, details are fetched and the header is
 * finished in the event handler.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageBody;

import android.text.Html;
import android.text.Spanned;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.api.TextMessageService2;
import com.zalbezo.salesmate.webservices.events.TextMessageAssociateCompanyEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageAssociateContactEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageDetailResEvent;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.reqres.TextMessageDetailRes;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

import java.util.AbstractMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Presenter that drives the listener held in the base presenter's view field; every visible change
 * goes through that listener.
 */
public class TextMessageBodyPresenter extends BasePresenter<TextMessageBodyContract.TextMessageBodyListener> {

    /**
     * The bound source; whichever of these three is non-null decides what later calls read, and
     * every check tests this one first, then notification, then textMessage.
     */
    private TimeLineActivity timeLineActivity;
    private Notification notification;
    private TextMessage textMessage;
    /**
     * Colour for the leading "from "/"by " text and for label prefixes; where a contact or company
     * name follows, it is drawn in a second, separate colour.
     */
    String color = "#061538";
    /**
     * Set to true when a bound message shows a failed send; nothing in this class sets it back to
     * false, and sendTextMessage reads it to pick update over show.
     */
    private boolean failed = false;


    public TextMessageBodyPresenter(TextMessageBodyContract.TextMessageBodyListener view) {
        super(view);
    }

    /**
     * Only delegates to the base presenter; kept as an override point.
     */
    @Override
    public void register2() {
        super.register2();
    }

    /**
     * Binds a timeline entry by its activity type. contactId must not be null; an empty string
     * means there is no contact context. When contactId equals the id of the associated contact or
     * company, the whole "from Name" line uses one colour; otherwise the name gets the second
     * colour. Example: contactId "42" and associated contact id "42" give the single-colour form,
     * while contactId "" always gives the two-colour form. Types outside the three cases leave
     * name, image and errorText empty and pass a null body span.
     */
    public void bindTimeLineActivity(Module module, String contactId, TimeLineActivity timeLineActivity) {
        this.timeLineActivity = timeLineActivity;
        String errorText = "";
        // Only received messages can be replied to from this path.
        boolean replyEnabled = false;
        String image = "";
        String name = "";
        Spanned getText = null;
        switch (timeLineActivity.getTimeLineActivityType()) {

            case MESSAGE_RECEIVED:
                replyEnabled = true;
                errorText = "Text Received";

                AssociateContactActivity associateContact = timeLineActivity.getAssociateContact();
                AssociatedCompanyActivity associateCompany = timeLineActivity.getAssociatedCompany();

                // Stays empty when neither a contact nor a company is linked; name then stays
                // empty too, so the header reads just "from ".
                String id = "";
                if (associateContact != null) {
                    id = associateContact.getId();
                    name = associateContact.getName();
                    if (associateContact.getImagePath() != null) {
                        image = associateContact.getImagePath();
                    }
                } else if (associateCompany != null) {
                    id = associateCompany.getId();
                    name = associateCompany.getName();
                    if (associateCompany.getImagePath() != null) {
                        image = associateCompany.getImagePath();
                    }
                }

                // The empty check keeps a blank contactId from matching a blank id when nothing is
                // associated.
                if (!contactId.equals("") && contactId.equals(id)) {
                    // The name is escaped so that markup characters in it show up as text instead
                    // of being read as tags.
                    getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from " + Html.escapeHtml(name)).closeTag().toSpanned();
                } else {
                    getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(name)).closeTag().toSpanned();
                }
                break;
            case MESSAGE_SENT:
                errorText = "Text Sent";
                String senderName1 = getSenderName(timeLineActivity);
                getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("by " + Html.escapeHtml(senderName1)).closeTag().toSpanned();

                // The result must be non-null; the "Failed" match ignores case.
                String result = timeLineActivity.getMessageActivity().getResult();
                if (result.equalsIgnoreCase("Failed")) {
                    String error = timeLineActivity.getMessageActivity().getError();
                    // Failure caption: "Failed " in the error colour, followed by the escaped
                    // server error text.
                    Spanned fromSpanner = new HtmlBuilder().font().colorName("#F53636").text("Failed ").closeTag().append(Html.escapeHtml(error)).toSpanned();
                    view.showScheduleText(fromSpanner);
                    // Marks the binding as failed so a later sendTextMessage calls
                    // updateTextMessage instead of showTextMessage.
                    failed = true;
                    view.readAnnotation();
                }
                if (timeLineActivity.getUserPhoto() != null) {
                    image = timeLineActivity.getUserPhoto();
                }
                // Overwrites the empty default; the sender photo and trimmed user name become the
                // avatar and header name.
                name = timeLineActivity.getFullUserName().trim();
                // Adds the contact or company label line, depending on the module the dialog was
                // opened from.
                showModuleLabel(module, timeLineActivity);
                break;
            case MESSAGE_SCHEDULED:
                errorText = "Text Scheduled";
                String senderName = getSenderName(timeLineActivity);
                getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("by " + Html.escapeHtml(senderName)).closeTag().toSpanned();

                // The schedule date is shown as the model returns it, without being parsed.
                String timeInDay = timeLineActivity.getMessageActivity().getScheduleDate();
                Spanned rightCaptionText = new HtmlBuilder().font().colorName("#6236FF").text("Scheduled ").closeTag().append("on " + timeInDay).toSpanned();
                view.showScheduleText(rightCaptionText);

                if (timeLineActivity.getUserPhoto() != null) {
                    image = timeLineActivity.getUserPhoto();
                }
                name = timeLineActivity.getFullUserName().trim();
                showModuleLabel(module, timeLineActivity);
                // Only the scheduled case asks the view to report back after layout.
                view.notifyWhenLaidOut();
                break;
        }

        // Runs for every type after the switch, so unmatched types still reach the view with empty
        // values.
        view.showToAndFrom(name, image);
        view.showMessageBody(getText);
        view.showError(errorText);

        // The creation time is turned into a relative label by the shared date helper.
        String formattedDate = DateTimeHelper.getInstance().formatRelativeLabel(timeLineActivity.getCreatedAt());
        view.showTo(formattedDate);

        String fromNo = timeLineActivity.getMessageActivity().getFrom();
        String toNo = timeLineActivity.getMessageActivity().getTo();
        // The from and to numbers go along with the reply flag so the view can address a reply.
        view.setReplyEnabled(replyEnabled, fromNo, toNo);
        String text = timeLineActivity.getMessageActivity().getMessage();
        view.showTitle(text);
    }

    /**
     * Binds a notification. Its createdAt must be non-null; an empty value leaves the date label
     * empty instead of being formatted. For a received message the name comes from the linked
     * contact, else the linked company, else the raw contact number. In that last case a detail
     * request is started, and onEvent may later replace the header. A failed send shows the
     * creator as sender plus the failure caption. Other notification types only set the date,
     * title and reply numbers.
     */
    public void bindNotification(Notification notification) {
        this.notification = notification;
        String image = "";
        String createdAt = notification.getCreatedAt();
        String formattedDate = "";
        if (!createdAt.equals("")) {
            formattedDate = DateTimeHelper.getInstance().formatRelativeLabel(notification.getCreatedAt());
        }
        view.showTo(formattedDate);

        NotificationMessage notificationMessage = notification.getNotificationMessage();
        // The message text is trimmed before it is shown as the title.
        String desc = notificationMessage.getTextMessage().trim();
        view.showTitle(desc);

        String from = notificationMessage.getFrom();
        String to = notificationMessage.getTo();

        boolean replyEnabled = false;
        // Each case builds its own header; the date and title above are already set whatever the
        // type.
        switch (notificationMessage.getNotificationType()) {

            case MESSAGE_RECEIVED:
                String name;
                AssociateContactActivity associatedContact = notificationMessage.getAssociatedContact();
                AssociatedCompanyActivity associatedCompany = notificationMessage.getAssociatedCompany();

                if (associatedContact != null) {
                    name = associatedContact.getName();
                    if (associatedContact.getImagePath() != null) {
                        image = associatedContact.getImagePath();
                    }
                } else if (associatedCompany != null) {
                    name = associatedCompany.getName();
                    if (associatedCompany.getImagePath() != null) {
                        image = associatedCompany.getImagePath();
                    }
                } else {
                    // With no association, the phone number stands in as the name, and
                    // replyEnabled is used for now to mark that the details must be fetched.
                    name = notificationMessage.getContactNumber();
                    replyEnabled = true;
                }

                Spanned getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(name)).closeTag().toSpanned();

                // Sender is not linked to a contact or company yet, so load the message details
                if (replyEnabled) {
                    view.showProgress();
                    String objectId = notificationMessage.getObjectId();
                    // The details arrive in onEvent(TextMessageDetailResEvent).
                    addSubscription(TextMessageService2.getInstance().getTextMessageDetail(objectId));
                }

                view.showMessageBody(getText);
                view.showError("Text Received");

                // Null clears the association label line, since no contact or company label
                // applies here.
                Spanned footerText = null;
                view.showTimeText(footerText);
                view.showToAndFrom(name, image);
                // Clears any schedule or failure caption left in the view.
                Spanned spanner = null;
                view.showScheduleText(spanner);
                // Reply is enabled for every received notification, linked or not; the earlier
                // true only decided whether to fetch details.
                replyEnabled = true;
                break;
            case MESSAGE_SENDING_FAILED:

                // Falls back to an empty image when the creator has no profile picture.
                if (notificationMessage.getPostedByProfilePic() != null) {
                    image = notificationMessage.getPostedByProfilePic();
                } else {
                    image = "";
                }

                String name1 = notificationMessage.getCreatorName();
                // getText is the variable declared in the received case; a switch block is one
                // scope in Java, so it can be assigned here.
                getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("by " + Html.escapeHtml(name1)).closeTag().toSpanned();

                view.showMessageBody(getText);
                view.showError("Text Sent");
                view.showToAndFrom(name1, image);

                footerText = null;
                view.showTimeText(footerText);
                // Unlike the timeline path, readAnnotation is called before failed is set and
                // before the caption is shown.
                view.readAnnotation();
                failed = true;

                String error = notificationMessage.getError();
                Spanned fromSpanner = new HtmlBuilder().font().colorName("#F53636").text("Failed ").closeTag().append(Html.escapeHtml(error)).toSpanned();
                view.showScheduleText(fromSpanner);
                break;
            // Other notification types keep reply disabled.
            default:
                break;
        }
        view.setReplyEnabled(replyEnabled, from, to);
    }

    /**
     * Binds a text message record, branching on its result string, which must be non-null:
     * "Received", "Sent" or "Failed", and "Scheduled", all matched without regard to case.
     * "Failed" takes the sent path and adds the failure caption. Any other value leaves the header
     * text empty and the body span null. The creation and schedule dates are parsed from the API
     * format before they are formatted.
     */
    public void bindTextMessage(TextMessage textMessage) {
        this.textMessage = textMessage;

        String type = textMessage.getResult();
        String headerText = "";
        String image = "";
        String name = "";
        Spanned getText = null;
        boolean replyEnabled = false;
        if (type.equalsIgnoreCase("Received")) {
            replyEnabled = true;
            headerText = "Text Received";
            AssociateContactActivity associateContact = textMessage.getAssociateContact();
            AssociatedCompanyActivity associateCompany = textMessage.getAssociatedCompany();

            String id = "";
            if (associateContact != null) {
                id = associateContact.getId();
                name = associateContact.getName();
                if (associateContact.getImagePath() != null) {
                    image = associateContact.getImagePath();
                }
            } else if (associateCompany != null) {
                id = associateCompany.getId();
                name = associateCompany.getName();
                if (associateCompany.getImagePath() != null) {
                    image = associateCompany.getImagePath();
                }
            } else {
                // Without an association, the contact number is shown as the sender name.
                name = textMessage.getContactNumber();
            }

            // Compares the message's own id with the associated record's id; only a non-empty
            // exact match gives the single-colour "from Name" form.
            if (!textMessage.getId().equals("") && textMessage.getId().equals(id)) {
                getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from " + Html.escapeHtml(name)).closeTag().toSpanned();
            } else {
                getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(name)).closeTag().toSpanned();
            }
        } else if (type.equalsIgnoreCase("Sent") || type.equalsIgnoreCase("Failed")) {
            headerText = "Text Sent";
            String senderName = getMessageSenderName(textMessage);
            getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("by " + Html.escapeHtml(senderName)).closeTag().toSpanned();

            if (type.equalsIgnoreCase("Failed")) {
                String error = textMessage.getError();
                Spanned fromSpanner = new HtmlBuilder().font().colorName("#F53636").text("Failed ").closeTag().append(Html.escapeHtml(error)).toSpanned();
                view.showScheduleText(fromSpanner);
                view.readAnnotation();
                failed = true;
            }
            if (textMessage.getUserPhoto() != null) {
                image = textMessage.getUserPhoto();
            }
            name = textMessage.getFullUserName().trim();
            // Shows the contact or company label line for the sent message.
            showAssociation(textMessage);
        } else if (type.equalsIgnoreCase("Scheduled")) {
            replyEnabled = false;
            headerText = "Text Scheduled";
            String senderName = getMessageSenderName(textMessage);
            getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("by " + Html.escapeHtml(senderName)).closeTag().toSpanned();

            // The schedule string is parsed and shown as a relative day label. For example, a date
            // that falls on the next day would read "Scheduled on" plus whatever label the helper
            // returns for it.
            DateTime date = DateTimeHelper.getInstance().parseApiDateTime(textMessage.getScheduleDate());
            String time = DateTimeHelper.getInstance().relativeDayLabelOf(date);
            Spanned rightCaptionText = new HtmlBuilder().font().colorName("#6236FF").text("Scheduled ").closeTag().append("on " + time).toSpanned();
            view.showScheduleText(rightCaptionText);

            if (textMessage.getUserPhoto() != null) {
                image = textMessage.getUserPhoto();
            }
            name = textMessage.getFullUserName().trim();
            showAssociation(textMessage);
            // As in the timeline path, only scheduled messages ask for a callback after layout.
            view.notifyWhenLaidOut();
        }

        view.showToAndFrom(name, image);
        view.showMessageBody(getText);
        view.showError(headerText);

        // Parsed first, then formatted, because the record holds the date as an API string.
        DateTime date = DateTimeHelper.getInstance().parseApiDateTime(textMessage.getCreatedAt());
        String formattedDate = DateTimeHelper.getInstance().formatRelativeLabelOf(date);

        view.showTo(formattedDate);

        String from = textMessage.getFrom();
        String to = textMessage.getTo();
        view.setReplyEnabled(replyEnabled, from, to);

        String text = textMessage.getMessage();
        view.showTitle(text);

    }

    /**
     * Builds the "Module: Name" label for a text message. The contact is checked first, and a
     * linked company then overwrites both parts, so with contact A and company B the label shows
     * the company's title-cased singular module name and B. An empty resulting name clears the
     * label with null. The module lookups are used without a null check.
     */
    private void showAssociation(TextMessage textMessage) {
        String dialogName = "", dialogValue = "";
        if (textMessage.getAssociateContact() != null) {
            Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
            dialogValue = textMessage.getAssociateContact().getName();
            dialogName = StringUtils.toTitleCase(contactModule.getSingularName());
        }
        if (textMessage.getAssociatedCompany() != null) {
            Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
            dialogValue = textMessage.getAssociatedCompany().getName();
            dialogName = StringUtils.toTitleCase(companyModule.getSingularName());
        }
        if (!dialogValue.equals("")) {
            Spanned timeText = new HtmlBuilder().font().colorName(color).text(dialogName + ": ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(dialogValue)).closeTag().toSpanned();
            view.showTimeText(timeText);
        } else {
            view.showTimeText(null);
        }
    }

    /**
     * Handles the detail response started by bindNotification, on the main thread. The progress
     * indicator is hidden in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageDetailResEvent event) {
        view.hideProgress();

        if (!event.isError()) {
            TextMessageDetailRes textMessageDetailRes = event.getTextMessageDetailRes();
            // Only a bound notification is updated; a response arriving for another source is
            // ignored apart from hiding progress.
            if (notification != null) {
                AssociateContactActivity associateContactActivity = textMessageDetailRes.getTextMessageDetail().getAssociateContactActivity();
                AssociatedCompanyActivity associateCompanyActivity = textMessageDetailRes.getTextMessageDetail().getAssociatedCompanyActivity();
                // Writes the fetched associations back into the notification, so
                // updateAssociationView, promptForNumber and sendTextMessage see them later.
                notification.getNotificationMessage().setAssociatedContact(associateContactActivity);
                notification.getNotificationMessage().setAssociatedCompany(associateCompanyActivity);

                String name = "", image = "";
                if (associateContactActivity != null) {
                    name = associateContactActivity.getName();
                    if (associateContactActivity.getImagePath() != null) {
                        image = associateContactActivity.getImagePath();
                    }
                } else if (associateCompanyActivity != null) {
                    name = associateCompanyActivity.getName();
                    if (associateCompanyActivity.getImagePath() != null) {
                        image = associateCompanyActivity.getImagePath();
                    }
                }

                // The header is redrawn only when at least one association came back; otherwise
                // the phone-number header from bindNotification stays.
                if (associateContactActivity != null || associateCompanyActivity != null) {
                    Spanned getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(name)).closeTag().toSpanned();
                    view.showMessageBody(getText);
                    view.showError("Text Received");
                    view.showToAndFrom(name, image);
                }

            }
        } else {
            // Fully qualified because a plain Error would resolve to java.lang.Error.
            com.zalbezo.salesmate.webservices.models.Error error = event.getRestError().getError();
            // Only this error code puts the server's message into the view; any other error just
            // ends the progress indicator.
            if (error.getCode() == 4005) {
                view.showFrom(error.getMessage());
            }
        }

    }

    /**
     * Same effect as reloadAssociation; both redraw the association chips from the bound source.
     */
    public void refreshAssociation() {
        updateAssociationView();

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public void reloadAssociation() {
        updateAssociationView();
    }

    /**
     * Sends the bound source's current contact and company, either of which may be null, to the
     * view, using the usual priority order. With nothing bound it does nothing.
     */
    private void updateAssociationView() {
        if (timeLineActivity != null) {
            AssociateContactActivity associateContactActivity = timeLineActivity.getAssociateContact();
            AssociatedCompanyActivity associatedCompanyActivity = timeLineActivity.getAssociatedCompany();
            view.showAssociations(associateContactActivity, associatedCompanyActivity);
        } else if (notification != null) {
            AssociateContactActivity associateContactActivity = notification.getNotificationMessage().getAssociatedContact();
            AssociatedCompanyActivity associateCompanyActivity = notification.getNotificationMessage().getAssociatedCompany();
            view.showAssociations(associateContactActivity, associateCompanyActivity);
        } else if (textMessage != null) {
            AssociateContactActivity associateContactActivity = textMessage.getAssociateContact();
            AssociatedCompanyActivity associateCompanyActivity = textMessage.getAssociatedCompany();
            view.showAssociations(associateContactActivity, associateCompanyActivity);
        }
    }

    /**
     * Links a contact to whichever source is bound. Only for a text message record does it also
     * post an event on the shared event bus, carrying the contact and the message's contact
     * number. The header is then redrawn as a received "from Name" line with an empty image,
     * whatever the message direction. contact must be non-null, since its name is read without a
     * check.
     */
    public void setAssociateContact(AssociateContactActivity contact) {
        if (timeLineActivity != null) {
            timeLineActivity.setAssociateContact(contact);
        } else if (notification != null) {
            notification.getNotificationMessage().setAssociatedContact(contact);
        } else if (textMessage != null) {
            textMessage.setAssociateContact(contact);
            TextMessageAssociateContactEvent textMessageAssociateContactEvent = new TextMessageAssociateContactEvent();
            textMessageAssociateContactEvent.setAssociateContact(contact);
            textMessageAssociateContactEvent.setNumber(textMessage.getContactNumber());
            EventBusHolder.getInstance().getEventBus().post(textMessageAssociateContactEvent);
        }
        String name = contact.getName();
        Spanned getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(name)).closeTag().toSpanned();
        view.showMessageBody(getText);
        view.showError("Text Received");
        String image = "";
        view.showToAndFrom(name, image);
    }

    /**
     * Company counterpart of setAssociateContact, with the same order, event posting for text
     * message records only, and header redraw. company must be non-null.
     */
    public void setAssociatedCompany2(AssociatedCompanyActivity company) {
        if (timeLineActivity != null) {
            timeLineActivity.setAssociatedCompany(company);
        } else if (notification != null) {
            notification.getNotificationMessage().setAssociatedCompany(company);
        } else if (textMessage != null) {
            textMessage.setAssociatedCompany(company);
            TextMessageAssociateCompanyEvent textMessageAssociateContactEvent = new TextMessageAssociateCompanyEvent();
            textMessageAssociateContactEvent.setAssociatedCompany(company);
            textMessageAssociateContactEvent.setNumber(textMessage.getContactNumber());
            EventBusHolder.getInstance().getEventBus().post(textMessageAssociateContactEvent);
        }
        String name = company.getName();
        Spanned getText = new HtmlBuilder().font().colorName(color).face("sans-serif-medium").text("from ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(name)).closeTag().toSpanned();
        view.showMessageBody(getText);
        view.showError("Text Received");
        String image = "";
        view.showToAndFrom(name, image);
    }

    /**
     * Opens the sub form of the given type for the sender's number, but only while the bound
     * notification or text message has neither a contact nor a company linked. A bound timeline
     * activity never opens it, and neither does a source that is already linked.
     */
    public void promptForNumber(SubFormDialogFragment.FormType type) {
        if (notification != null) {
            AssociateContactActivity associateContactActivity = notification.getNotificationMessage().getAssociatedContact();
            AssociatedCompanyActivity associateCompanyActivity = notification.getNotificationMessage().getAssociatedCompany();
            if (associateContactActivity == null && associateCompanyActivity == null) {
                String contactNumber = notification.getNotificationMessage().getContactNumber();
                view.openSubForm(type, contactNumber);
            }
        } else if (textMessage != null) {
            AssociateContactActivity associateContactActivity = textMessage.getAssociateContact();
            AssociatedCompanyActivity associateCompanyActivity = textMessage.getAssociatedCompany();
            if (associateContactActivity == null && associateCompanyActivity == null) {
                String contactNumber = textMessage.getContactNumber();
                view.openSubForm(type, contactNumber);
            }
        }
    }

    /**
     * Prepares a reply from the first bound source: association, phone number, optional schedule
     * date and the source id. A linked contact is preferred over a company. The draft goes to
     * updateTextMessage when the bound message had failed, and to showTextMessage otherwise. With
     * no association, a failed message is still resent using only its number and id, while a
     * non-failed one just hides progress. The body text is not placed on the draft here.
     */
    public void sendTextMessage(String messageBody) {
        AssociateContactActivity associateContact = null;
        String phoneNumber = "";
        DateTime date = null;
        String id = "";
        AssociatedCompanyActivity associateCompany = null;
        if (timeLineActivity != null) {
            associateContact = timeLineActivity.getAssociateContact();
            associateCompany = timeLineActivity.getAssociatedCompany();
            phoneNumber = timeLineActivity.getContactNumber();
            long scheduleDate = timeLineActivity.getScheduleDate();
            // A schedule time of 0 means the message is not scheduled, so date stays null.
            if (scheduleDate != 0l) date = DateTimeHelper.getInstance().toDateTime(scheduleDate);
            id = timeLineActivity.getId();
        } else if (notification != null) {
            NotificationMessage notificationMessage = notification.getNotificationMessage();
            associateContact = notificationMessage.getAssociatedContact();
            associateCompany = notificationMessage.getAssociatedCompany();
            phoneNumber = notificationMessage.getContactNumber();
            // A notification with no contact number falls back to its to-number.
            if (phoneNumber == null || phoneNumber.equals("")) {
                phoneNumber = notificationMessage.getTo();
            }
            id = notificationMessage.getObjectId();
        } else if (textMessage != null) {
            associateContact = textMessage.getAssociateContact();
            associateCompany = textMessage.getAssociatedCompany();
            phoneNumber = textMessage.getContactNumber();
            String scheduleDate = textMessage.getScheduleDate();
            // Null, empty and "0" all mean the record has no schedule date.
            if (scheduleDate != null && !scheduleDate.equals("") && !scheduleDate.equals("0"))
                date = DateTimeHelper.getInstance().parseApiDateTime(scheduleDate);
            id = textMessage.getId();
        }

        if (associateContact != null || associateCompany != null) {


            if (associateContact != null) {
                String moduleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
                String associateId = associateContact.getId();
                String name = associateContact.getName();
                AbstractMap.SimpleEntry<String, String> result = new AbstractMap.SimpleEntry<>(name, phoneNumber);
                // A new local draft that shadows the textMessage field; the bound record itself is
                // not changed.
                TextMessage textMessage = new TextMessage();
                textMessage.setContactNumber(phoneNumber);
                textMessage.setAssociateContact(associateContact);
                textMessage.setAssociatedObjectId(associateId);
                textMessage.setAssociatedModuleId(moduleId);
                textMessage.setId(id);
                if (date != null) {
                    // Re-expresses the same instant in UTC before it is turned into an ISO-8601
                    // string; for example, 15:30 at +02:00 becomes 13:30 in UTC.
                    textMessage.setScheduleDate(new DateTime(date, DateTimeZone.UTC).toString());
                }
                if (failed) {
                    view.updateTextMessage(textMessage);
                } else {
                    view.showTextMessage(textMessage);
                }
            } else if (associateCompany != null) {
                String moduleId = AppPreferences.getInstance().getModuleByName("Company").getId();
                String associateId = associateCompany.getId();
                String name = associateCompany.getName();
                AbstractMap.SimpleEntry<String, String> result = new AbstractMap.SimpleEntry<>(name, phoneNumber);
                TextMessage textMessage = new TextMessage();
                textMessage.setContactNumber(phoneNumber);
                textMessage.setAssociatedCompany(associateCompany);
                textMessage.setAssociatedObjectId(associateId);
                textMessage.setAssociatedModuleId(moduleId);
                textMessage.setId(id);
                if (date != null) {
                    textMessage.setScheduleDate(new DateTime(date, DateTimeZone.UTC).toString());
                }
                if (failed) {
                    view.updateTextMessage(textMessage);
                } else {
                    view.showTextMessage(textMessage);
                }
            }
        } else {
            // Without an association, a failed send is still resent by number and id, while a
            // normal reply does nothing beyond hiding progress.
            if (failed) {
                TextMessage textMessage = new TextMessage();
                textMessage.setContactNumber(phoneNumber);
                textMessage.setId(id);
                view.updateTextMessage(textMessage);
            } else {
                view.hideProgress();
            }
        }
    }


    /**
     * Sets the association label for timeline entries, based on the module the dialog came from.
     * For "Company" it shows only the linked contact, or clears the label. For "Deal" it shows the
     * contact, overwritten by the company when both are linked. Any other module name leaves the
     * label as it was.
     */
    private void showModuleLabel(Module module, TimeLineActivity timeLineActivity) {
        switch (module.getModuleName()) {
            case "Company":
                AssociateContactActivity associateContact = timeLineActivity.getAssociateContact();
                if (associateContact != null) {
                    Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
                    String dialogValue = associateContact.getName();
                    String dialogName = StringUtils.toTitleCase(contactModule.getSingularName());
                    Spanned timeText = new HtmlBuilder().font().colorName(color).text(dialogName + ": ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(dialogValue)).closeTag().toSpanned();
                    view.showTimeText(timeText);
                } else {
                    view.showTimeText(null);
                }
                break;
            case "Deal":
                String dialogName = "", dialogValue = "";
                if (timeLineActivity.getAssociateContact() != null) {
                    Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
                    dialogValue = timeLineActivity.getAssociateContact().getName();
                    dialogName = StringUtils.toTitleCase(contactModule.getSingularName());
                }
                if (timeLineActivity.getAssociatedCompany() != null) {
                    Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
                    dialogValue = timeLineActivity.getAssociatedCompany().getName();
                    dialogName = StringUtils.toTitleCase(companyModule.getSingularName());
                }
                if (!dialogValue.equals("")) {
                    Spanned timeText = new HtmlBuilder().font().colorName(color).text(dialogName + ": ").closeTag().font().colorName("#1f62ff").text(Html.escapeHtml(dialogValue)).closeTag().toSpanned();
                    view.showTimeText(timeText);
                } else {
                    view.showTimeText(null);
                }
                break;
        }
    }

    /**
     * Returns "You" when the activity's user id matches the signed-in user id, ignoring case, and
     * otherwise the activity's full user name. The activity's user id must be non-null.
     */
    private String getSenderName(TimeLineActivity timeLineActivity) {
        String userId = AppPreferences.getInstance().getUserId();
        return timeLineActivity.getUserId().equalsIgnoreCase(userId) ? "You" : timeLineActivity.getFullUserName();
    }

    /**
     * Same rule as getSenderName, applied to a text message record.
     */
    private String getMessageSenderName(TextMessage textMessage) {
        String userId = AppPreferences.getInstance().getUserId();
        return textMessage.getUserId().equalsIgnoreCase(userId) ? "You" : textMessage.getFullUserName();
    }

}
