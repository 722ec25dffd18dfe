/*
 * Uploads one file and shows its progress and outcome as a row. A caller gives it the media with
 * setFile, optionally a listener, and then calls startUpload. That shows the file name and an icon
 * chosen from it, then either starts the upload through MessengerService or, if the file is too
 * large, shows a rejection. Progress callbacks drive the bar, while success, failure and cancel
 * each swap the bar for a status text and tell the listener. The cancelled flag and the
 * subscription list are shared by the cancel button and the upload callbacks.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.messenger.UploadMedia;
import com.zalbezo.salesmate.webservices.ProgressFileBody.ProgressListener;
import com.zalbezo.salesmate.webservices.reqres.messenger.UploadFileRes;
import com.cynorio.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public class ChatFileUploadView extends RelativeLayout {

    @BindView(R.id.v_chat_file_upload_iv_file_type)
    AppCompatImageView ivFileType;

    @BindView(R.id.v_chat_file_upload_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.v_chat_file_upload_tv_info)
    AppTextView tvInfo;

    @BindView(R.id.v_chat_file_upload_progress_bar)
    RoundedHorizontalProgressBar progressBar;

    @BindView(R.id.v_chat_file_upload_iv_cancel)
    AppCompatImageView ivCancel;

    /**
     * Cached from getContext so that the click and upload callbacks can look up the error colour.
     */
    private Context context;
    private UploadMedia media;
    private UploadListener listener;
    /**
     * Holds the upload request's Subscription so that a cancel click can unsubscribe it.
     */
    private SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Set only by the cancel click and never reset. After a cancel, showOfflineError stops
     * reporting failures for this view.
     */
    private boolean cancelled = false;

    public ChatFileUploadView(Context context) {
        super(context);
        initView();
    }

    public void setUploadCompleteListener(UploadListener listener) {
        this.listener = listener;
    }

    private void initView() {
        context = getContext();
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v_chat_file_upload, this, true);
        ButterKnife.bind(this);
        // Must follow bind, because ivCancel is null until then.
        setCancelListener();
    }

    private void setCancelListener() {
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before clearSubscriptions so that any failure callback arriving afterwards
                // is ignored by showOfflineError.
                cancelled = true;
                ivCancel.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                tvInfo.setVisibility(VISIBLE);
                tvInfo.setText("Uploading cancelled by user");
                tvInfo.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
                if (listener != null) {
                    // Unlike the other callbacks, this one also receives the view itself along
                    // with the media.
                    listener.onUploadCancelled(media, ChatFileUploadView.this);
                }
                // Unsubscribes the upload request held in subscriptions, if one was added.
                clearSubscriptions();
            }
        });
    }

    public void setFile(UploadMedia media) {
        this.media = media;
    }

    /**
     * setFile must be called first, or media is null and getFileName throws. The listener must
     * already be set to hear a rejection, because that callback fires inside this call.
     */
    public void startUpload() {
        String fileName = media.getFileName();
        tvTitle.setText(fileName);
        int iconRes = StringUtils.getAttachmentIcon(fileName);
        ivFileType.setImageResource(iconRes);
        // files up to 25 MB are uploaded
        if (media.getFileSize() <= 25000000L) {
            uploadFile();
        } else {
            ivCancel.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText("Can't upload more than 25MB file");
            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
            if (listener != null) {
                listener.onUploadRejected(media);
            }
        }
    }

    private void uploadFile() {
        // The request's Subscription is stored so that cancel can stop it. The progressListener
        // field is handed to the service, whose start, progress and error calls update this view.
        addSubscription(MessengerService.getInstance().uploadMedia(media, progressListener, new ApiSubscriber<UploadFileRes>() {
            @Override
            public void onFailure(RestError restError) {
                // Request failures and progress errors both end in showOfflineError, so every
                // failure shows the same offline text.
                showOfflineError();
            }

            @Override
            public void onSuccess(UploadFileRes uploadFileRes) {
                progressBar.setVisibility(INVISIBLE);
                tvInfo.setVisibility(VISIBLE);
                tvInfo.setText("Uploaded successfully");
                ivCancel.setVisibility(VISIBLE);
                System.out.println("onFinish()");
                // The response is attached to media only when a listener is set, and the media is
                // then handed to it.
                if (listener != null) {
                    media.setUploadFileRes(uploadFileRes);
                    listener.onUploadFinished(media);
                }
            }
        }));
    }

    /**
     * A single instance is created with the view and passed to uploadMedia by uploadFile. Its
     * methods only touch the progress bar, the info text and the cancel icon.
     */
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onStart() {
            tvInfo.setVisibility(INVISIBLE);
            progressBar.setVisibility(VISIBLE);
            ivCancel.setVisibility(VISIBLE);
            System.out.println("uploadStart()");
        }

        @Override
        public void onProgress(int progress) {
            progressBar.setProgress(progress);
            System.out.println("onProgressUpdate() : " + progress);
        }

        @Override
        public void onError() {
            showOfflineError();
        }
    };

    private void showOfflineError() {
        // Skips both the error text and the listener call once the user has cancelled, so a
        // cancelled upload is not also reported as failed.
        if (!cancelled) {
            progressBar.setVisibility(INVISIBLE);
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText("The Internet connection appears to be offline");
            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
            System.out.println("onError()");
            if (listener != null) {
                listener.onUploadFailed(media);
            }
        }
    }

    public void addSubscription(Subscription subscription) {
        // A SubscriptionList that has been unsubscribed unsubscribes anything added to it at once,
        // so a fresh list is made after a cancel.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new SubscriptionList();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        // An empty list, or one already unsubscribed, is left alone.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }

    /**
     * Exactly one of these outcomes is reported per upload path: finished on success, cancelled on
     * a click, failed on an error unless cancelled, and rejected for oversize files.
     */
    public interface UploadListener {
        void onUploadFinished(UploadMedia media);

        void onUploadCancelled(UploadMedia media, ChatFileUploadView view);

        void onUploadFailed(UploadMedia media);

        void onUploadRejected(UploadMedia media);
    }
}
