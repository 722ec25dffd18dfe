/*
 * Small working replacement for the image compressor library (1.x API, not served here):
 * getDefault(context) = the compressor for that context, compressToFile(File) = compress to a
 * new file, compressToFileAsObservable(File) = the same as an RxJava 1 Observable.
 * It scales the image down so its longest side is at most 816 px, turns it upright by its EXIF
 * orientation, and writes it as JPEG at quality 80 to <cache dir>/compressed/<name>.jpg.
 */
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;

public class Compressor {

    private static final int MAX_SIDE = 816;
    private static final int QUALITY = 80;

    private final File outputDir;

    private Compressor(Context context) {
        outputDir = new File(context.getCacheDir(), "compressed");
    }

    /**
     * Each call builds a new compressor, whereas the library's 1.x getDefault hands back one
     * shared instance.
     */
    public static Compressor getDefault(Context context) {
        return new Compressor(context);
    }

    public File compressToFile(File file) {
        try {
            return compress(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Observable<File> compressToFileAsObservable(final File file) {
        return Observable.fromCallable(() -> compress(file));
    }

    private File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            throw new IOException("Cannot read image " + file);
        }
        // Decode at the largest power-of-two reduction that stays at or above MAX_SIDE.
        int sampleSize = 1;
        while (longest / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null) {
            throw new IOException("Cannot read image " + file);
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(rotationOf(file));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (!outputDir.isDirectory() && !outputDir.mkdirs()) {
            throw new IOException("Cannot create " + outputDir);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(outputDir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static int rotationOf(File file) throws IOException {
        int orientation = new ExifInterface(file.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
