/*
 * Takes a photo of a business card with CameraX, lets the user adjust a crop polygon, then runs
 * OCR and passes the parsed contact to the main activity's review screen. onCreate asks for camera
 * and storage permission. A grant starts the camera provider, and bindCamera attaches preview,
 * analysis and capture to this fragment's lifecycle. A capture tap saves a JPEG, and the handler
 * switches to crop mode and loads the file for corner detection. Done crops the image on an io
 * thread and reads it with OCR on the main thread. captureState decides which menu item is shown,
 * and capturedBitmap and sourceBitmap are shared by capture, rotate and crop.
 */
package com.zalbezo.salesmate.fragments.camera;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.extensions.HdrImageCaptureExtender;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.common.util.concurrent.ListenableFuture;
import com.guna.ocrlibrary.OcrHelper;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.config.CropConfig;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.events.BaseCropFragment;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.events.CropEvent;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries.PolygonView;
import com.zalbezo.salesmate.utils.CardDetailInfo;
import com.zalbezo.salesmate.utils.ContactExtractor;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@ScreenConfig(layout = R.layout.f_scan_business_card,keepAlive = false)
@MenuConfig(menuRes = R.menu.f_scan_business_card)
public class ScanBusinessCardFragment extends BaseCropFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The crop views belong to the crop panel, which stays hidden until showCropView makes its
     * parent frame visible.
     */
    @BindView(R.id.f_crop_image_iv_preview)
    AppCompatImageView f_crop_image_iv_preview;
    @BindView(R.id.f_crop_image_polygon_view)
    PolygonView f_crop_image_polygon_view;
    @BindView(R.id.f_crop_image_btn_done)
    AppButton f_crop_image_btn_done;
    @BindView(R.id.f_crop_image_fl_holder_image_crop)
    FrameLayout f_crop_image_fl_holder_image_crop;
    @BindView(R.id.f_crop_image_fm_parent)
    FrameLayout f_crop_image_fm_parent;

    /**
     * This single background thread receives the takePicture callbacks and is shut down in
     * onDestroy.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    @BindView(R.id.camera)
    PreviewView mPreviewView;
    @BindView(R.id.f_scan_business_card_iv_capture)
    AppCompatImageView f_scan_business_card_iv_capture;
    @BindView(R.id.f_scan_business_card_rl_capture_image)
    RelativeLayout f_scan_business_card_rl_capture_image;
    @BindView(R.id.f_scan_business_tv_action)
    AppTextView f_scan_business_tv_action;
    /**
     * The camera stays null until bindCamera runs, so the touch-to-focus and torch code check it
     * first.
     */
    private Camera camera;
    /**
     * Holds the current capture rotation listener, so a rebind or onDestroy can disable it.
     */
    private OrientationEventListener captureOrientationListener;

    /**
     * Tracks the torch state; when the torch is on the item shows the flash-off icon, which is the
     * action the next tap takes.
     */
    private boolean flashOn = false;
    /**
     * Set by loadImage, replaced by each 90-degree rotation and by the crop, and read by OCR after
     * Done.
     */
    private Bitmap capturedBitmap;
    /**
     * Starts in capture mode; only switchToCropMode changes it and nothing switches back.
     */
    private CaptureState captureState = CaptureState.CAPTURE_IMAGE;

    public static ScanBusinessCardFragment newInstance() {
        ScanBusinessCardFragment fragment = new ScanBusinessCardFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_scan_business_card_title);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (captureState == CaptureState.CAPTURE_IMAGE) {
            menu.getItem(1).setVisible(false);
        } else if (captureState == CaptureState.CROP_IMAGE) {
            menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public void initViews(Bundle savedInstance) {

    }

    @Override
    public void restoreArguments(Bundle arguments) {

    }

    @Override
    public void loadData() {
        f_crop_image_btn_done.setOnClickListener(doneClickListener);
        // ACTION_DOWN returns true so the view also receives ACTION_UP. On UP the touch point
        // becomes a metering point, and the camera focuses and meters there, but only once bound.
        mPreviewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP:
                        MeteringPoint point = mPreviewView.getMeteringPointFactory().
                                createPoint(event.getX(), event.getY());
                        FocusMeteringAction meteringAction = new FocusMeteringAction.Builder(point).build();

                        if (camera != null) {
                            camera.getCameraControl().startFocusAndMetering(meteringAction);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {

            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                int id = item.getItemId();
                if (id == R.id.f_crop_image_rotate) {
                    rotateImage();
                } else if (id == R.id.f_scan_business_flash) {
                    // When the camera is unbound or has no flash unit, the flash item reruns the
                    // permission check instead, which starts the camera on a grant.
                    if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
                        flashOn = !flashOn;
                        camera.getCameraControl().enableTorch(flashOn);
                        if (flashOn) {
                            item.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_flash_off));
                        } else {
                            item.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_flash_on));
                        }
                    } else {
                        applyDetection();
                    }
                }
            }
        });
    }

    /**
     * These three overrides hand the base class the bound crop views: the holder frame, the
     * preview image and the polygon view.
     */
    @Override
    protected FrameLayout showTextTab() {
        return f_crop_image_fl_holder_image_crop;
    }

    @Override
    protected ImageView hideAttachmentPanel() {
        return f_crop_image_iv_preview;
    }

    @Override
    protected PolygonView showAttachmentPanel() {
        return f_crop_image_polygon_view;
    }

    /**
     * Only CROP_ERROR shows a toast; any other event is ignored.
     */
    @Override
    protected void showGenericError(CropEvent cropEvent) {
        switch (cropEvent) {
            case CROP_ERROR:
                Toast.makeText(getContext(), CropConfig.cropErrorMessage, Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgress();
            // Disabled so a second tap cannot start another crop/OCR run. It is re-enabled when
            // OCR finds too few lines or processing fails.
            f_crop_image_btn_done.setEnabled(false);
            // The crop runs on the io scheduler and its result arrives on the main thread. If it
            // fails, the progress indicator is hidden, Done is enabled again and the crop error
            // toast is shown.
            disposables.add(
                    Observable.fromCallable(() -> processCapture())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(result -> onProcessed(result), error -> {
                                hideProgress();
                                f_crop_image_btn_done.setEnabled(true);
                                showGenericError(CropEvent.CROP_ERROR);
                            })
            );
        }

        // The returned flag is false on every path, and onProcessed decides from capturedBitmap
        // instead; a null crop leaves capturedBitmap null, so OCR is skipped.
        private Boolean processCapture() throws Exception {
            capturedBitmap = cropDocument();
            if (capturedBitmap == null) {
                return false;
            }

            // When the crop settings ask for it, a PNG copy of the cropped card is written to the
            // public Pictures folder.
            if (CropConfig.saveCroppedImage) {
                detectPoints(capturedBitmap);
            }
            return false;
        }

        private void onProcessed(Boolean result) throws Exception {
            hideProgress();
            if (capturedBitmap != null) {
                // OCR runs here on the main thread, after observeOn, and reads the cropped bitmap.
                ArrayList<String> lines = OcrHelper.getInstance(getMainActivity()).extractLines(capturedBitmap);
                ContactExtractor contactExtractor = new ContactExtractor();
                // OCR must return more than two lines. With 2 lines the user sees the rotate hint
                // and Done is enabled again; with 3 lines the contact is parsed.
                if (!lines.isEmpty() && lines.size() > 2) {
                    CardDetailInfo cardDetailInfo = contactExtractor.parseContact(getContext(), lines);
                    // This screen is popped first, and then the review screen opens with the
                    // parsed card data.
                    getMainActivity().onBackPressed();
                    getMainActivity().showReviewData(cardDetailInfo);
                } else {
                    showToast("Kindly rotate the captured image in upside-down view.");
                    f_crop_image_btn_done.setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        // The permission request starts as soon as the fragment is created; camera binding happens
        // later, in the permission callback.
        super.onCreate(savedState);
        initPermissions();
        listenOrientation();
    }

    @Override
    public void onDestroy() {
        // Disabling the listener stops it from calling setTargetRotation after the screen is gone.
        if (captureOrientationListener != null) {
            captureOrientationListener.disable();
        }
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    private void initPermissions() {
        applyDetection();
    }

    public void applyDetection() {
        // On API 23 and above, camera and storage permission are requested through Dexter, skipped
        // while another request is pending, and a grant starts the camera. On older versions
        // permissions are granted at install, so the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog dialogPermissionListener =
                    PermissionDeniedDialog.Builder
                            .create(getContext())
                            .setTitleRes(R.string.permission_denied)
                            .setMessageRes(R.string.camera_permission)
                            .setPositiveTextRes(android.R.string.ok)
                            .setIconRes(R.mipmap.ic_launcher)
                            .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                                @Override
                                public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                    startCamera();
                                }
                            }).build();
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(dialogPermissionListener,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
            }
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        // The provider comes back as a future; its listener runs on the main executor because
        // binding use cases and touching views need the main thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        cameraProviderFuture.addListener(
                () -> resolveCameraProvider(cameraProviderFuture),
                ContextCompat.getMainExecutor(getContext())
        );
    }

    private void resolveCameraProvider(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            bindCamera(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            Log.e(ScanBusinessCardFragment.class.getName(), "Camera provider unavailable", e);
            Toast.makeText(getContext(), CropConfig.loadErrorMessage, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * All use cases target the back lens. The HDR extension must be enabled on the capture builder
     * before build, and only when the device reports it available.
     */
    void bindCamera(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .build();
        ImageCapture.Builder builder = new ImageCapture.Builder();

        HdrImageCaptureExtender hdrImageCaptureExtender = HdrImageCaptureExtender.create(builder);

        if (hdrImageCaptureExtender.isExtensionAvailable(cameraSelector)) {
            hdrImageCaptureExtender.enableExtension(cameraSelector);
        }

        // The first capture rotation comes from the display; the orientation listener below
        // updates it as the device turns.
        ImageCapture imageCapture = builder
                .setTargetRotation(getMainActivity().getWindowManager().getDefaultDisplay().getRotation())
                .build();

        OrientationEventListener orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;

                // Sensor degrees map to the opposite surface rotation: 90 gives ROTATION_270, 200
                // gives ROTATION_180, 300 gives ROTATION_90, and 10 or 330 gives ROTATION_0. The
                // value -1, reported when the device lies flat, also falls through to ROTATION_0.
                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }
                imageCapture.setTargetRotation(rotation);
            }
        };

        // Disabling the previous listener keeps a rebind from leaving several listeners rotating
        // stale capture objects.
        if (captureOrientationListener != null) {
            captureOrientationListener.disable();
        }
        captureOrientationListener = orientationEventListener;
        orientationEventListener.enable();

        preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
        // unbindAll releases use cases from any earlier binding before binding again to this
        // fragment's lifecycle.
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(this, cameraSelector,
                preview, imageAnalysis, imageCapture);

        // The capture tap handler is set only after binding, so taps before the camera is ready do
        // nothing.
        f_scan_business_card_rl_capture_image.setOnClickListener(view -> {
            capturePhoto(imageCapture, view);
        });
    }

    private void capturePhoto(ImageCapture imageCapture, View view) {

        // Every capture writes to the same file name, so each photo overwrites the last one.
        File file = new File(checkLoaded(),
                "pic.jpg");

        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(file).build();

        imageCapture.takePicture(outputFileOptions,
                executor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        // The saved callback arrives on the executor thread, so it hops to the UI
                        // thread and passes the path to the handler.
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(ScanBusinessCardFragment.class.getName(), file.toString());
                                Message message = new Message();
                                message.obj = file.toString();
                                handler.sendMessage(message);
                            }

                        });
                    }

                    @Override
                    public void onError(ImageCaptureException error) {
                        error.printStackTrace();
                    }
                }
        );
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The UI switches to crop mode first, then the saved image is loaded and its corners
            // detected.
            String path = message.obj.toString();
            showCropView();
            switchToCropMode();
            loadImage(path);
            return false;
        }
    });

    private void loadImage(String path) {
        // The decoded file is immediately replaced by the loadBitmap result, and sourceBitmap and
        // capturedBitmap then point at the same bitmap.
        capturedBitmap = BitmapFactory.decodeFile(path);
        label = path;
        try {
            sourceBitmap = capturedBitmap;
            sourceBitmap = capturedBitmap = loadBitmap(Uri.fromFile(new File(path)));
            // If the image cannot be loaded, a toast is shown and the screen closes; an
            // IOException is only printed.
            if (capturedBitmap != null) {
                detectCorners();
            } else {
                Toast.makeText(getContext(), CropConfig.loadErrorMessage, Toast.LENGTH_LONG)
                        .show();
                getMainActivity().onBackPressed();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void listenOrientation() {
        OrientationEventListener orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                Log.v(ScanBusinessCardFragment.class.getName(), "Orientation--> " + orientation);
            }
        };
    }

    private String detectPoints(final Bitmap pictureBitmap) {
        // Writes a PNG named cropped_ plus a timestamp in the local time zone; PNG is lossless, so
        // the quality argument 100 has no effect. The method returns the Pictures directory path,
        // not the file path.
        File sdCard = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        String toSaveFile = "cropped_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault())
                        .format(new Date()) +
                ".png";
        File dir = new File(sdCard, toSaveFile);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(dir);
            pictureBitmap
                    .compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return sdCard.getAbsolutePath();
    }

    private void rotateImage() {
        // Each tap turns the bitmap 90 degrees on an io thread and then reruns corner detection on
        // the main thread, so four taps restore the original orientation.
        showProgress();
        disposables.add(
                Observable.fromCallable(() -> rotateBitmap())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> onDetected(result), error -> {
                            hideProgress();
                            showGenericError(CropEvent.CROP_ERROR);
                        })
        );
    }

    private Boolean rotateBitmap() throws Exception {
        capturedBitmap = rotateBitmap(capturedBitmap, 90);
        sourceBitmap = capturedBitmap;
        return false;
    }

    private void onDetected(Boolean result) throws Exception {
        hideProgress();
        detectCorners();
    }

    public String checkLoaded() {
        // Uses the app's own external Pictures directory and creates it if it is missing.
        File file = new File(String.valueOf(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Decides which toolbar menu item is visible.
     */
    enum CaptureState {
        CAPTURE_IMAGE,
        CROP_IMAGE
    }
    private void showCropView(){
        // Hides the camera preview and capture icon, and shows the crop panel with its Done
        // button.
        mPreviewView.setVisibility(View.GONE);
        f_scan_business_card_iv_capture.setVisibility(View.GONE);
        f_crop_image_fm_parent.setVisibility(View.VISIBLE);
        f_crop_image_btn_done.setVisibility(View.VISIBLE);
    }

    private void switchToCropMode() {
        captureState = CaptureState.CROP_IMAGE;
        f_scan_business_tv_action.setText("Please review cropping");
        // Invalidating the menu makes onCreateOptionsMenu run again, so the visible menu item
        // follows the new state.
        getMainActivity().invalidateOptionsMenu();
    }
}
