/*
 * Loads image files with optional EXIF-based rotation, rotates bitmaps, and turns a Uri into a
 * readable file path. loadBitmap decodes first and calls bitmapToRotate only when EXIF reports 90,
 * 180 or 270 degrees. uriToPath tries three sources in order: the Uri's own path, then the
 * MediaStore DATA column, and finally a copy of the content in the cache directory when neither
 * gives an existing file.
 */
package com.galtenix.l1.common.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

    /**
     * 加载本地图片
     *
     * @param path     图片路径
     * @param rotation 是否按 EXIF 方向旋转为正
     * @return 图片, 文件不可解码时为 null
     */
    public static Bitmap loadBitmap(String path, boolean rotation) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || !rotation) {
            return bitmap;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, degree stays 0 and the unrotated bitmap is
            // returned.
            e.printStackTrace();
        }
        // Other orientation values, such as mirrored ones, leave degree at 0, so only the three
        // plain rotations produce a new bitmap.
        return degree == 0 ? bitmap : bitmapToRotate(bitmap, degree);
    }

    /**
     * 图片顺时针旋转 degree 度
     */
    public static Bitmap bitmapToRotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The matrix is applied with filtering on, and the result is sized to the rotated bounds,
        // so a 400 x 300 bitmap rotated by 90 comes back 300 x 400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Uri 转本地文件路径; 取不到路径的 content Uri 复制到缓存目录
     */
    public static String uriToPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme, or with the file scheme, already carries the path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // The DATA column of the first row is used when present; a missing column or an empty
            // result leaves path null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path from DATA is used only if a file exists there; otherwise the content is copied.
        if (path != null && new File(path).exists()) {
            return path;
        }
        // The millisecond timestamp names the copy, so each call that reaches this point writes a
        // new cache file.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, and then no path is returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
