/*
 * Uploads one file for an entity and shows its name, type icon, progress and result in a row.
 * Callers set the listener, call setUploadParams, then call showFileInfo, which refuses files over
 * the limit or starts the upload through FileApi; transferListener drives the progress bar while
 * an ApiSubscriber reports success or failure. Refusal, success, failure and a tap on cancel each
 * write a message into tvInfo and call notifyListener; cancelUpload ends the upload without
 * notifying. The cancelled flag, set by both cancel paths, silences later error callbacks.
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
import com.zalbezo.salesmate.webservices.ProgressFileBody;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.FileApi;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.reqres.AddFilesRes;
import com.cynorio.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

/**
 * A file upload view. When a file is added by the user, this view shows the file name and the upload progress. User
 * can cancel upload activity anytime. Files with size more than 10 MB can't be uploaded. When uploading ends,
 * this view notifies the listener.
 */
public class FileUploadView extends RelativeLayout {

    private Context               context;
    @BindView(R.id.v_file_upload_iv_file_type)
    AppCompatImageView            ivFileType;
    @BindView(R.id.v_file_upload_tv_title)
    AppTextView                   tvTitle;
    @BindView(R.id.v_file_upload_tv_info)
    AppTextView                   tvInfo;
    @BindView(R.id.v_file_upload_progress_bar)
    RoundedHorizontalProgressBar  progressBar;
    @BindView(R.id.v_file_upload_iv_cancel)
    AppCompatImageView            ivCancel;
    /**
     * Passed unchanged to FileApi.uploadFile; set by setUploadParams before showFileInfo.
     */
    private String                entityId;
    private String                entityType;
    private FileInfo              fileInfo;
    private UploadCompleteListener uploadListener;
    /**
     * Holds the upload call's subscription so both cancel paths can unsubscribe it.
     */
    private SubscriptionList      subscriptions = new SubscriptionList();

    /**
     * Is uploading process got cancelled or not. Upon cancel, upload errors are not shown.
     */
    private boolean cancelled = false;

    /**
     * Transfer listener for uploading activity. This class gets transfer start, progress and error.
     */
    private ProgressFileBody.ProgressListener transferListener = new ProgressFileBody.ProgressListener() {

        @Override
        public void onProgress(int progress) {
            progressBar.setProgress(progress);
            System.out.println("onProgressUpdate() : " + progress);
        }

        @Override
        public void onError() {
            // Shares onUploadError with the API failure path, so transfer errors after a cancel
            // are ignored too.
            onUploadError();
        }

        @Override
        public void onStart() {
            // The progress bar and cancel button appear only once the transfer starts;
            // cancelUpload depends on this visible cancel button.
            tvInfo.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            ivCancel.setVisibility(VISIBLE);
            System.out.println("uploadStart()");
        }
    };

    /**
     * Only a Context constructor exists, so the view is built in code and cannot be inflated from
     * XML.
     */
    public FileUploadView(Context context) {
        super(context);
        initView();
    }

    public void setUploadCompleteListener(UploadCompleteListener uploadCompleteListener) {
        this.uploadListener = uploadCompleteListener;
    }

    private void initView() {
        context = getContext();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_file_upload, this, true);
        ButterKnife.bind(this);
        setupListeners();
    }

    private void setupListeners() {

        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before unsubscribing, so any error that arrives meanwhile is ignored by
                // onUploadError.
                cancelled = true;
                ivCancel.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(GONE);
                tvInfo.setVisibility(VISIBLE);
                tvInfo.setText("Uploading cancelled by user");
                tvInfo.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
                // The listener hears of the cancel before the subscription is dropped.
                notifyListener();
                clearSubscriptions();
            }
        });
    }

    public void cancelUpload() {
        // Acts only while the cancel button is visible; every end state here sets it INVISIBLE, so
        // a finished, failed or refused upload is left alone. Unlike a tap on cancel, this does
        // not call notifyListener.
        if (ivCancel.getVisibility() == VISIBLE) {
            cancelled = true;
            ivCancel.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(GONE);
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText("Uploading cancelled by user");
            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
            clearSubscriptions();
        }
    }

    public void setUploadParams(String entityType, String entityId, FileInfo fileInfo) {
        this.entityType = entityType;
        this.entityId = entityId;
        this.fileInfo = fileInfo;
    }

    public void showFileInfo() {
        // Requires setUploadParams first; fileInfo is read here without a null check.
        String name = fileInfo.getFileName();
        tvTitle.setText(name);
        int popularIdx = StringUtils.getAttachmentIcon(name);
        ivFileType.setImageResource(popularIdx);

        // The limit is 10,000,000 bytes inclusive: a file of exactly 10,000,000 bytes uploads, and
        // one of 10,000,001 is refused.
        if (fileInfo.getFileSize() <= 10000000L) {
            startUpload();
        } else {
            ivCancel.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(GONE);
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText("Can't upload more than 10MB file");
            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
            // A refused file still notifies, so the listener hears of refusals as well as finished
            // uploads.
            notifyListener();
        }
    }

    private void startUpload() {

        addSubscription(FileApi.getInstance().uploadFile(entityType, entityId, fileInfo, transferListener,
                new ApiSubscriber<AddFilesRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        onUploadError();
                    }

                    @Override
                    public void onSuccess(AddFilesRes addFilesRes) {
                        progressBar.setVisibility(GONE);
                        tvInfo.setVisibility(VISIBLE);
                        tvInfo.setText("Uploaded successfully");
                        ivCancel.setVisibility(View.INVISIBLE);
                        System.out.println("onFinish()");
                        notifyListener();
                    }
                }));
    }

    public void notifyListener() {
        if (uploadListener != null) {
            uploadListener.onUploadComplete();
        }
    }

    /**
     * Every failure shows the same offline message, whatever the RestError holds; after a cancel
     * the method does nothing, so the cancel message stays.
     */
    private void onUploadError() {
        if (!cancelled) {
            progressBar.setVisibility(GONE);
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText("The Internet connection appears to be offline");
            ivCancel.setVisibility(View.INVISIBLE);
            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
            System.out.println("onError()");
            notifyListener();
        }
    }

    public void addSubscription(Subscription subscription) {
        // An RxJava SubscriptionList that is already unsubscribed would unsubscribe anything added
        // to it, so after clearSubscriptions a new list is made first.
        if (subscriptions.isUnsubscribed())
            subscriptions = new SubscriptionList();
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        // Does nothing when the list is empty; otherwise the list ends up unsubscribed, and
        // addSubscription replaces it on next use.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }

    /**
     * The callback has no arguments, so a listener cannot tell success, failure, refusal or cancel
     * apart from the call itself.
     */
    public interface UploadCompleteListener {

        void onUploadComplete();
    }
}
