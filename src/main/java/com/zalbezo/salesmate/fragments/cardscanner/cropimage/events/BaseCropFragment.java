/*
 * Finds a four-corner outline in an image, shows it over a fitted preview, and maps the corners
 * back to full resolution for ImageProcessor.crop. Subclasses supply the holder frame, preview
 * view and polygon overlay through the three abstract getters, and report failures through
 * showGenericError. detectCorners fits sourceBitmap into the holder, detects and validates points
 * and sizes the overlay; cropDocument scales the points up and crops. loadBitmap separately
 * decodes a content Uri at reduced size with its EXIF rotation applied.
 */
package com.zalbezo.salesmate.fragments.cardscanner.cropimage.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries.ImageProcessor;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries.PolygonView;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

public abstract class BaseCropFragment extends ErrorHandlingFragment {
    protected Bitmap sourceBitmap;
    /**
     * After onDestroyView disposes it, any later add disposes the new subscription at once.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private ImageProcessor imageProcessor = new ImageProcessor();
    protected String label = "";

    protected abstract FrameLayout showTextTab();

    protected abstract ImageView hideAttachmentPanel();

    protected abstract PolygonView showAttachmentPanel();

    protected abstract void showGenericError(CropEvent event);

    /**
     * Decodes twice: first only the bounds, then with a sample size that keeps the result near
     * 1024 by 1024, after which EXIF rotation is applied.
     */
    protected Bitmap loadBitmap(Uri uri) throws IOException {
        final Context context = getContext();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // A fresh stream is needed because the bounds pass consumed the first one.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap originalBitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();

        return correctOrientation(context, originalBitmap, uri);
    }

    /**
     * Orientations other than 90, 180 and 270, including mirrored ones, return the bitmap
     * unchanged.
     */
    private Bitmap correctOrientation(Context context, Bitmap originalBitmap, Uri uri) throws IOException {

        ExifInterface ei;

        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (Build.VERSION.SDK_INT > 23) {
                ei = new ExifInterface(input);
            }else{
                ei = new ExifInterface(uri.getPath());
            }
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(originalBitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(originalBitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(originalBitmap, 270);
            default:
                return originalBitmap;
        }
    }

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it until the pixel
     * count is at most twice the requested area. For 4000 by 3000 at 1024 by 1024: round(2.93) = 3
     * and round(3.91) = 4, so 3 is kept; 12,000,000 / 9 = 1,333,333 is under 2,097,152, giving 3.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height;
            int halfWidth = width;

            inSampleSize = Math.round((float) halfHeight / (float) reqHeight);
            int inSampleSize2 = Math.round((float) halfWidth / (float) reqWidth);

            if (inSampleSize >= inSampleSize2) {
                inSampleSize = inSampleSize2;
            }

            final float totalPixels = width * height;

            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Keep the decoded pixel count within twice the requested area
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                // When a ratio rounds to 0, as for a 2000 by 400 image, the division yields
                // infinity and this step lifts the size to 1.
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns a new filtered bitmap; for 90 or 270 the width and height swap.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    protected Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void showProgress(boolean processing) {
        if (processing) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * The callable does no work; the hop through the I/O scheduler only makes applyDetection run
     * in a later main-thread message, so the holder's size is read then.
     */
    protected void detectCorners() {
        showProgress(true);
        disposables.add(Observable.fromCallable(() -> false).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    applyDetection();
                    showProgress(false);
                }));
    }

    /**
     * Points are detected on the fitted copy taken back from the preview, so they are in that
     * copy's coordinates; the overlay gets its size plus double medium padding, centred. Failures
     * after fitting are only printed.
     */
    private void applyDetection() {
        Bitmap scaledBitmap = fitBitmap(sourceBitmap, showTextTab().getWidth(), showTextTab().getHeight());
        hideAttachmentPanel().setImageBitmap(scaledBitmap);
        Bitmap currentBitmap = ((BitmapDrawable) hideAttachmentPanel().getDrawable()).getBitmap();

        try {
            Map<Integer, PointF> pointFMap = detectPoints(currentBitmap);
            showAttachmentPanel().setPoints(pointFMap);

            showAttachmentPanel().setVisibility(View.VISIBLE);
            int padding = (int) getResources().getDimension(R.dimen.padding_medium);
            padding *= 2;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(currentBitmap.getWidth() + padding, currentBitmap
                    .getHeight() + padding);
            layoutParams.gravity = Gravity.CENTER;
            showAttachmentPanel().setLayoutParams(layoutParams);
            showAttachmentPanel().setPointColor(getResources().getColor(R.color.blue_300));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales each corner by bitmap size over preview view size: a 2000-pixel-wide image in a
     * 1000-pixel-wide view gives scaleX 2, so x 150 becomes 300. Any exception, such as a missing
     * key, reports CROP_ERROR and returns null.
     */
    protected Bitmap cropDocument() {
        try {
            Map<Integer, PointF> pointFMap = showAttachmentPanel().getPoints();
            float scaleX = sourceBitmap.getWidth() / (float) hideAttachmentPanel().getWidth();
            float scaleY = sourceBitmap.getHeight() / (float) hideAttachmentPanel().getHeight();

            // Keys 0 to 3 follow defaultPoints: top-left, top-right, bottom-left, bottom-right.
            float x1 = (pointFMap.get(0).x) * scaleX;
            float x2 = (pointFMap.get(1).x) * scaleX;
            float x3 = (pointFMap.get(2).x) * scaleX;
            float x4 = (pointFMap.get(3).x) * scaleX;
            float y1 = (pointFMap.get(0).y) * scaleY;
            float y2 = (pointFMap.get(1).y) * scaleY;
            float y3 = (pointFMap.get(2).y) * scaleY;
            float y4 = (pointFMap.get(3).y) * scaleY;

            return imageProcessor.crop(sourceBitmap, x1, y1, x2, y2, x3, y3, x4, y4);


        } catch (Exception e) {
            showGenericError(CropEvent.CROP_ERROR);
        }
        return null;

    }

    /**
     * Scales uniformly to fit inside width by height, and createBitmap drops the offset: 2000 by
     * 1000 into 1000 by 800 uses min(0.5, 0.8) = 0.5, giving 1000 by 500.
     */
    protected Bitmap fitBitmap(Bitmap source, int width, int height) {
        Matrix bitmapMatrix = new Matrix();
        bitmapMatrix.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), bitmapMatrix, true);
    }

    private Map<Integer, PointF> detectPoints(Bitmap bitmap) throws Exception {
        List<PointF> pointFS = findCorners(bitmap);
        return validatePoints(bitmap, pointFS);
    }

    private List<PointF> findCorners(Bitmap bitmap) {
        MatOfPoint2f points = imageProcessor.findContour(bitmap);
        // No contour becomes an empty list, which validatePoints replaces with full-image corners
        // if the shape check rejects it.
        if (points == null) {
            points = new MatOfPoint2f();
        }
        List<Point> cornerPoints = Arrays.asList(points.toArray());
        List<PointF> pointFS = new ArrayList<>();

        for (int i = 0; i < cornerPoints.size(); i++) {
            pointFS.add(new PointF(((float) cornerPoints.get(i).x), ((float) cornerPoints.get(i).y)));
        }
        return pointFS;
    }

    private Map<Integer, PointF> defaultPoints(Bitmap bitmap) {
        Map<Integer, PointF> pointFMap = new HashMap<>();
        PointF pointF1 = new PointF(0, 0);
        pointFMap.put(0, pointF1);
        PointF pointF2 = new PointF(bitmap.getWidth(), 0);
        pointFMap.put(1, pointF2);
        PointF pointF3 = new PointF(0, bitmap.getHeight());
        pointFMap.put(2, pointF3);
        PointF pointF4 = new PointF(bitmap.getWidth(), bitmap.getHeight());
        pointFMap.put(3, pointF4);
        return pointFMap;
    }

    /**
     * A shape rejected by isValidShape falls back to the whole bitmap.
     */
    private Map<Integer, PointF> validatePoints(Bitmap bitmap, List<PointF> pointFS) {
        Map<Integer, PointF> pointFMap = showAttachmentPanel().getOrderedPoints(pointFS);
        if (!showAttachmentPanel().isValidShape(pointFMap)) {
            return defaultPoints(bitmap);
        }
        return pointFMap;
    }

    @Override
    public void onDestroyView() {
        // Stops pending detection, rotation or crop callbacks from touching released views.
        super.onDestroyView();
        disposables.dispose();
    }

}
