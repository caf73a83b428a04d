package com.sylavia.lilyenglishparents.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar helpers: makes a picture round and saves it as a file for upload.
 */
public class ImgUtils {

    /**
     * A round copy of the bitmap: the largest circle centred in it, the corners transparent. The
     * uri is where the picture came from; the drawing needs only the bitmap.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri uri) {
        // The output is square on the shorter edge: a 300×200 bitmap gives 200×200.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps the alpha channel, which the transparent corners need.
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // This moves the bitmap's centre onto the output's centre. For 300×200 it shifts by (-50,
        // 0), so the circle at (150, 100) with radius 100 lands at (100, 100).
        canvas.translate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
        paint.setShader(shader);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, side / 2f, paint);
        return output;
    }

    /**
     * Saves the bitmap as a PNG named fileName + ".png" in the folder dir (made if missing).
     *
     * @return the file's path, or null if it could not be written
     */
    public static String savePhoto(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder can't be made, FileOutputStream throws and
        // null is returned.
        folder.mkdirs();
        File file = new File(folder, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ImgUtils", "cannot save " + file, e);
            return null;
        }
    }
}
