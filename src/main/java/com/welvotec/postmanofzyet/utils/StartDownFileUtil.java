/*
 * Downloads a url into the system folder on a background thread while a loading dialog is shown.
 * It then goes back to the UI thread to dismiss the dialog and toast either the saved path or the
 * exception text. download does the network part: it rejects any status but 200, names the file
 * after the last path segment and streams the body into it.
 */
package com.welvotec.postmanofzyet.utils;

import android.app.Activity;
import android.app.Dialog;

import com.welvotec.postmanofzyet.view.MyToast;
import com.welvotec.postmanofzyet.view.mProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到系统目录，下载时显示加载框，完成后提示保存位置
 */
public class StartDownFileUtil {
    private static final int TIMEOUT = 10000;

    public static void downloadDialog(final Activity activity, final String url) {
        final Dialog dialog = mProgressDialog.createLoadingDialog(activity, "正在下载...");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exactly one of path and error ends up non-null; they are copied into final
                // locals so the UI runnable can read them.
                String path = null;
                String error = null;
                try {
                    path = download(url, FileHelper.getSystemPath(activity));
                } catch (Exception e) {
                    HbLogUtil.e(e.toString());
                    error = e.toString();
                }
                final String savedPath = path;
                final String errorInfo = error;
                // The dialog and the toast must be touched on the main thread. The dialog is
                // dismissed in both outcomes because it is not cancelable by the user.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (savedPath != null) {
                            MyToast.success("文件已保存到" + savedPath);
                        } else {
                            MyToast.error("下载失败：" + errorInfo);
                        }
                    }
                });
            }
        }).start();
    }

    // 下载到dir下，文件名取URL的最后一段，返回保存路径
    private static String download(String url, String dir) throws IOException {
        URL source = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) source.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            // Any code other than 200 becomes an IOException whose text reaches the failure toast,
            // for example "HTTP 404 Not Found".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            // getName keeps only the last path segment, so /files/waybill.txt is saved as
            // waybill.txt in dir. The query string is not part of getPath, and a file of that name
            // is overwritten.
            File file = new File(dir, new File(source.getPath()).getName());
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                StaticFuncs.copy(in, out);
            } finally {
                // Both streams are closed even if copy throws, out before in, and the connection
                // is disconnected after that in every case.
                out.close();
                in.close();
            }
            return file.getPath();
        } finally {
            connection.disconnect();
        }
    }
}
