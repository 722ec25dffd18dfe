/*
 * Lets the user adjust a four-corner outline over a business card image, crop to it, and turn the
 * crop into contact details. restoreArguments decodes the image from the "FILE_PATH_EXTRA" path
 * and starts corner detection in the base class, and the rotate menu item turns the bitmap and
 * re-runs detection. The done button crops on an I/O thread, may save the crop, then on the main
 * thread runs OCR, parses the lines and hands the result to the activity for review. All
 * subscriptions go into the base class's disposables.
 */
package com.zalbezo.salesmate.fragments.cardscanner.cropimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.guna.ocrlibrary.OcrReader;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.config.CropConfig;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.events.BaseCropFragment;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.events.CropEvent;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries.PolygonView;
import com.zalbezo.salesmate.utils.CardDetailInfo;
import com.zalbezo.salesmate.utils.ContactExtractor;
import com.zalbezo.salesmate.views.AppButton;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.MenuItemListener;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@ScreenConfig(layout = R.layout.f_crop_image, keepAlive = false)
@MenuConfig(menuRes = R.menu.f_crop_image)
public class CropImageFragment extends BaseCropFragment {
    /**
     * Holds the decoded image, then its rotated or cropped version; the rotate and crop callables
     * write it on an I/O thread and main-thread callbacks read it afterwards.
     */
    private Bitmap imageBitmap;
    @BindView(R.id.f_crop_image_iv_preview)
    AppCompatImageView f_crop_image_iv_preview;
    @BindView(R.id.f_crop_image_polygon_view)
    PolygonView f_crop_image_polygon_view;
    @BindView(R.id.f_crop_image_fl_holder_image_crop)
    FrameLayout f_crop_image_fl_holder_image_crop;
    @BindView(R.id.f_crop_image_btn_done)
    AppButton f_crop_image_btn_done;

    /**
     * An exception from cropping, or from the OCR in onCropDone (RxJava routes a throwing onNext
     * to the error consumer), hides progress and shows the crop error toast.
     */
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgress();
            disposables.add(Observable.fromCallable(() -> cropCurrentImage()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> onCropDone(result), throwable -> {
                        hideProgress();
                        showGenericError(CropEvent.CROP_ERROR);
                    }));
        }

        // Sets imageBitmap to the crop, or to null when cropDocument fails; the flag is false on
        // both paths, so the outcome travels only through imageBitmap.
        private Boolean cropCurrentImage() throws Exception {
            imageBitmap = cropDocument();
            if (imageBitmap == null) {
                return false;
            } else {
                // A failed save is only printed and does not stop the OCR step.
                if (CropConfig.saveCroppedImage)
                    saveBitmap(imageBitmap);
                return false;
            }

        }

        // Ignores result and continues only when imageBitmap holds a crop, so a failed crop ends
        // with progress hidden and no review screen; OCR and parsing then run on the main thread.
        private void onCropDone(Boolean result) throws Exception {
            hideProgress();
            if (imageBitmap != null) {
                ArrayList<String> lineList = OcrReader.create(getMainActivity()).readLines(imageBitmap);

                CardDetailInfo cardDetailInfo = new ContactExtractor().parseContact(getContext(), lineList);
                getMainActivity().showReviewData(cardDetailInfo);

            }
        }
    };

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    /**
     * Its width and height are the box the base class fits the image into.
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

    @Override
    protected void showGenericError(CropEvent event) {
        switch (event) {
            case CROP_ERROR:
                Toast.makeText(getContext(), CropConfig.cropErrorMessage, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // A missing or unreadable path decodes to null, which shows the load error and leaves the
        // screen by a back press.
        imageBitmap = BitmapFactory.decodeFile(getArguments().getString("FILE_PATH_EXTRA"));
        if (imageBitmap != null) {
            detectCorners();
        } else {
            Toast.makeText(getContext(), CropConfig.loadErrorMessage, Toast.LENGTH_LONG).show();
            getMainActivity().onBackPressed();
        }
    }

    /**
     * Writes a full-quality PNG named cropped_ plus a yyyyMMdd_HHmmss stamp into the public
     * Pictures directory, so two saves in the same second use the same name. Returns the directory
     * path, not the file path.
     */
    private String saveBitmap(Bitmap currentBitmap) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "cropped_" + timeStamp + ".png";
        File file = new File(directory, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If the stream never opened, fos is still null and the exception from close is caught
            // here as well.
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }

    @Override
    public void loadData() {
        f_crop_image_btn_done.setOnClickListener(doneClickListener);

        setMenuItemListener(new MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View v) {
                if (item.getItemId() == R.id.f_crop_image_rotate) {
                    rotateCurrentImage();
                }
            }
        });
    }

    /**
     * Each call turns the image 90 degrees clockwise, so four calls return to the start; detection
     * re-runs because the old corners no longer match.
     */
    private void rotateCurrentImage() {
        showProgress();
        disposables.add(Observable.fromCallable(() -> {
            imageBitmap = rotateBitmap(imageBitmap, 90);
            return false;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    detectCorners();
                }));
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_crop_image_scan_business_card);
        // The navigation icon acts as a close button by sending a back press.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().onBackPressed();
            }
        });
    }
}
