/*
 * Reads files bundled in the app's assets as UTF-8 text or as a decoded bitmap, and copies an
 * asset folder tree into a directory on disk. Failures are printed rather than thrown, leaving an
 * empty string, a null bitmap or a skipped entry. copyAssets lists one asset folder and treats
 * each name containing a dot as a file to stream out. Every other name is treated as a subfolder,
 * and the method calls itself with the joined asset path and target directory.
 */
package com.galtenix.l1.common.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtil {
    private static final String TAG = "AssetsUtil";

    public static String getFileFromAssets(Context context, String fileName) {
        String inputStr = "";
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            // byte buffer into a string
            byte[] buffer = new byte[size];
            is.read(buffer);

            // On any exception this line is skipped and the empty string set above is returned.
            inputStr = new String(buffer, StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStr;
    }

    public static Bitmap getImageFromAssetsFile(Context context, String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            // decodeStream returns null when the bytes are not a decodable image, so callers can
            // get null here as well as after an IOException.
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

    /**
     * Copies every entry under assetDir, where an empty string means the assets root, into fildir
     * and creates fildir first if needed. Files already present with the same name are replaced.
     */
    public void copyAssets(Context context, String assetDir, String fildir) {
        String[] files;
        try {
            // 获得Assets一共有几多文件
            files = context.getResources().getAssets().list(assetDir);

            Log.i(TAG,"files.length:"+files.length);
            Log.i(TAG,"fildir:"+fildir);
        } catch (IOException e1) {
            // If the asset folder cannot be listed, nothing is copied and the target directory is
            // not created.
            return;
        }

        File mWorkingPath = new File(fildir);
        // 如果文件路径不存在
        if (!mWorkingPath.exists()) {
            // 创建文件夹
            mWorkingPath.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            try {
                // 获得每个文件的名字
                String fileName = files[i];
                Log.i(TAG,"copyAssets--fileName:"+fileName);
                // 如果是文件
                if (fileName.contains(".")) {
                    Log.i(TAG,"mWorkingPath:"+mWorkingPath.getAbsolutePath());
                    File outFile = new File(mWorkingPath, fileName);
                    // The old file is deleted first, so the copy below writes a fresh file in its
                    // place.
                    if (outFile.exists())
                          outFile.delete();
                    InputStream in = null;
                    // Asset paths are relative to the assets root, so the parent folder is
                    // prefixed only when assetDir is not empty.
                    if (assetDir.length() != 0)
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    else
                        in = context.getAssets().open(fileName);
                    Log.i(TAG,"outFile:"+outFile.getAbsolutePath());
                    OutputStream out = new FileOutputStream(outFile);
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies 1 KB at a time until read returns -1 at the end of the asset.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                } else {
                    // 如果是文件夹
                    if (assetDir.length() == 0)
                    {
                        // At the root the target is built as fildir + name + "/", so fildir needs
                        // a trailing separator. For example "/data/x/" and "fonts" give
                        // "/data/x/fonts/".
                        copyAssets(context, fileName, fildir + fileName + "/");
                        Log.i(TAG,"assetDir.length()==0");
                    }
                    else
                    {
                        Log.i(TAG,"assetDir.length()!=0");
                        // Deeper levels insert an extra "/". For example assetDir "a", fildir
                        // "/d/a/" and folder "b" give asset path "a/b" and target "/d/a//b/",
                        // which java.io.File normalizes to "/d/a/b".
                        copyAssets(context, assetDir + "/" + fileName, fildir + "/" + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                // An error on one entry is printed and the loop goes on with the next entry.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
