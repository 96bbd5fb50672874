/*
 * Static helpers used across the app: the current time as text, the app's own version, the file
 * path behind a content Uri, an image as Base64 under a size cap, and stream copying. FileToBase64
 * reads the whole file through copy and decodes a Bitmap only when the bytes exceed the cap.
 */
package com.welvotec.postmanofzyet.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StaticFuncs {

    // 当前时间，按pattern格式化，如 yyyy-MM-dd HH:mm:ss
    public static String getDateTime(String pattern) {
        // A new SimpleDateFormat is made on every call because instances of that class are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    // 版本名称，如 1.0.0
    public static String getSystemVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    // 版本号
    public static int getSystemVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * The file path behind a content Uri (MediaStore's DATA column); null when none is found.
     */
    public static String getFilePathFromContentUri(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Only the DATA column is asked for; getColumnIndexOrThrow throws IllegalArgumentException
        // if the provider's cursor lacks it.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty cursor gives null.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The image file as Base64 without line breaks. An image over size KB is compressed as JPEG at
     * lower quality until it fits; a file that can't be read gives "".
     */
    public static String FileToBase64(String path, int size) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = new FileInputStream(path);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            byte[] bytes = out.toByteArray();
            // size is in KB. With size 100 the cap is 102400 bytes, so a 150000-byte file is
            // recompressed while a 100000-byte file is sent unchanged.
            if (bytes.length > size * 1024) {
                Bitmap bitmap = createBitmap(path);
                // Quality drops 90, 80 and so on down to 10, stopping at the first encoding under
                // the cap. If even quality 10 is too big, that last encoding is sent anyway.
                for (int quality = 90; quality > 0 && bytes.length > size * 1024; quality -= 10) {
                    // reset empties the same buffer, so each pass holds only one encoding.
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    bytes = out.toByteArray();
                }
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            HbLogUtil.e(e.toString());
            return "";
        }
    }

    // 把in的内容全部写入out
    static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until end of stream; neither stream is closed here, because the
        // callers own both.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * BitmapFactory.decodeFile returns null when the file cannot be decoded.
     */
    public static Bitmap createBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
