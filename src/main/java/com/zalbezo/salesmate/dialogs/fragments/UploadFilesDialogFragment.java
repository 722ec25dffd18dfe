/*
 * Shows a dialog that the user can't cancel, which uploads a list of files for one record and
 * tracks when they finish. onViewCreated reads the module id, the object id and the FileInfo list
 * from the arguments. It adds one FileUploadView per file to llFiles, and each view shares
 * uploadListener. Each finished upload raises completedCount; when the count reaches the number of
 * files, uploadsComplete is set and Done turns fully opaque. While uploads run, Cancel stops every
 * row. Once they are done, Cancel or Done reports success to the target fragment.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FileUploadView;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

import rx.Observable;
import rx.Observer;

@ToolbarConfig(titleRes = R.layout.df_upload_files)
public class UploadFilesDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_upload_files_btn_cancel) AppTextView tvCancel;
    @BindView(R.id.df_upload_files_btn_done) AppButton tvDone;
    @BindView(R.id.df_upload_files_ll_files) LinearLayout llFiles;

    private List<FileInfo> files;
    private boolean uploadsComplete;
    /**
     * Counts onUploadComplete calls so far. It is compared with files.size() to tell when every
     * upload has finished.
     */
    private int completedCount;

    public static UploadFilesDialogFragment newInstance(Bundle args) {
        UploadFilesDialogFragment fragment = new UploadFilesDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Nullable @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches can't close the dialog, which leaves Cancel and Done as
        // the ways out this class offers. Cancel can stop any running uploads first.
        setCancelable(false);
        final String moduleId = getArguments().getString("EXTRA_MODULE_ID");
        final String objectId = getArguments().getString("EXTRA_OBJECT_ID");
        files = (List<FileInfo>) getArguments().getSerializable("EXTRA_FILES");
        // With no EXTRA_FILES, no rows are made and uploadsComplete stays false, so Cancel only
        // dismisses.
        if (files != null) {
            // one upload view per file, added to the list and then started
            Observable.from(files).flatMap(new rx.functions.Func1() {
                @Override public Object call(Object o) {
                    return createUploadView((FileInfo) o);
                }

                // Each row is added to llFiles inside this function, as each file comes in order.
                // The list therefore follows the order of files, even if the later showFileInfo
                // calls arrive in a different order. setUploadParams gives the row the ids and the
                // file it uploads.
                public Observable<FileUploadView> createUploadView(FileInfo fileInfo) {
                    FileUploadView fileUploadView = new FileUploadView(getContext());
                    fileUploadView.setUploadCompleteListener(uploadListener);
                    fileUploadView.setUploadParams(moduleId, objectId, fileInfo);
                    llFiles.addView(fileUploadView);
                    return Observable.just(fileUploadView)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                }
            // The rows are views added to the shown list, so they are made on the main thread.
            }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Observer() {
                  @Override public void onCompleted() {

                  }

                  @Override public void onError(Throwable e) {

                  }

                  @Override public void onNext(Object o) {
                      onUploadViewReady((FileUploadView) o);
                  }

                  public void onUploadViewReady(FileUploadView uploadView) {
                      uploadView.showFileInfo();
                  }
              });
        }

        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // While uploads are still running, each child of llFiles is cast to FileUploadView
                // and told to cancel. No result is sent, so the target fragment gets nothing.
                if (!uploadsComplete) {
                    int childCount = llFiles.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        FileUploadView fileUploadView = (FileUploadView) llFiles.getChildAt(i);
                        fileUploadView.cancelUpload();
                    }
                    dismissAllowingStateLoss();
                } else {
                    // After completion, Cancel acts like Done. The target gets RESULT_OK with a
                    // null intent, but only when the network is connected and a target is set. The
                    // dialog closes either way.
                    if (isNetworkConnected() && getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        // Done uses its alpha as its enabled state. markUploadsComplete sets exactly 1.0f, which
        // this click tests for; at any other alpha the click does nothing.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // the done button is only active once all uploads have finished
                if (tvDone.getAlpha() == 1.0f) {
                    if (isNetworkConnected() && getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
    }


    /**
     * One listener is shared by every row and counts one call per finished upload. Example: with
     * three files, the third call makes completedCount 3, which equals files.size() and marks the
     * uploads complete.
     */
    public FileUploadView.UploadCompleteListener uploadListener = new FileUploadView.UploadCompleteListener() {
        @Override public void onUploadComplete() {
            completedCount++;
            if (files.size() == completedCount) markUploadsComplete();
        }
    };

    /**
     * Sets both the flag that Cancel checks and the alpha that Done checks, so both buttons switch
     * to reporting success at the same moment.
     */
    private void markUploadsComplete() {
        uploadsComplete = true;
        tvDone.setAlpha(1.0f);
    }

    @Override public boolean usesEventBus() {
        return false;
    }
}
