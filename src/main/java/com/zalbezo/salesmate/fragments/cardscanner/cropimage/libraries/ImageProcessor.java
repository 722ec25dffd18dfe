package com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the outline of a card or document in a bitmap (OpenCV) and cuts a four-cornered area out
 * of a bitmap as an upright rectangle.
 */
public class ImageProcessor {

    /**
     * An outline must cover at least this share of the image to count as the card.
     */
    private static final double MIN_AREA_RATIO = 0.2;

    /**
     * The largest four-cornered outline in the bitmap, or null when there is none (or OpenCV's
     * native library cannot be loaded on this host).
     */
    public MatOfPoint2f findContour(Bitmap bitmap) {
        if (!OpenCVLoader.initLocal()) {
            return null;
        }
        Mat image = new Mat();
        Utils.bitmapToMat(bitmap, image);
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_RGBA2GRAY);
        image.release();
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 75, 200);
        gray.release();
        Imgproc.dilate(edges, edges, new Mat());

        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        edges.release();

        double minArea = bitmap.getWidth() * bitmap.getHeight() * MIN_AREA_RATIO;
        MatOfPoint2f best = null;
        double bestArea = 0;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f contour2f = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(contour2f, approx, 0.02 * Imgproc.arcLength(contour2f, true), true);
            contour2f.release();
            contour.release();
            double area = Math.abs(Imgproc.contourArea(approx, false));
            if (approx.total() == 4 && area >= minArea && area > bestArea) {
                if (best != null) {
                    best.release();
                }
                best = approx;
                bestArea = area;
            } else {
                approx.release();
            }
        }
        return best;
    }

    /**
     * Maps the quad (x1,y1) top-left, (x2,y2) top-right, (x3,y3) bottom-left, (x4,y4)
     * bottom-right onto a rectangle as wide as its longer horizontal edge and as high as its
     * longer vertical edge.
     */
    public Bitmap crop(Bitmap source, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        int width = (int) Math.max(Math.hypot(x2 - x1, y2 - y1), Math.hypot(x4 - x3, y4 - y3));
        int height = (int) Math.max(Math.hypot(x3 - x1, y3 - y1), Math.hypot(x4 - x2, y4 - y2));

        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{x1, y1, x2, y2, x4, y4, x3, y3}, 0,
                new float[]{0, 0, width, 0, width, height, 0, height}, 0, 4);

        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }
}
