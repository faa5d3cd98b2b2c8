/*
 * Shrinks a photo file in two passes. A bounds-only decode picks a power-of-two sample size that
 * brings the longer side to at most 1280 px. A second, full decode is then turned by its Exif
 * orientation and written as a new JPEG in the cache dir's compressed folder. The only state is
 * the Context used to find the cache dir. Each output is named by the current millisecond.
 */
package com.solvolin.samadhaan.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Makes a smaller JPEG copy of a photo: longer side at most about 1280 px, quality 80, upright. */
public class ImageCompression {
    private static final int MAX_SIDE = 1280;
    private final Context context;

    public ImageCompression(Context context) {
        this.context = context;
    }

    /** Returns the copy's path, or the given path when it is not a decodable image. */
    public String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The loop doubles sample until the longer side fits. For a 4000x3000 photo: 4000/1 and
        // 4000/2 are too big, 4000/4 = 1000 fits, so sample is 4. If the bounds decode fails, the
        // sizes are -1, the loop does not run, and the second decode returns null.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The file could not be decoded as an image, so the input path is returned unchanged.
        if (bitmap == null) return path;
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
            // No readable Exif: keep the picture as decoded.
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The rotation matrix creates a new bitmap. With filter true it is resampled smoothly,
            // and for 90 and 270 degrees width and height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = new File(context.getCacheDir(), "compressed");
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            // On a write failure the caller gets the original path back, as with an undecodable
            // file.
            return path;
        }
    }
}
