/*
 * Wraps a Context's private file storage for opening, overwriting and deleting named files, and
 * adds static helpers that choose a storage root, report external storage size in megabytes and
 * copy folder trees byte by byte. The instance methods depend on the Context given to the
 * constructor. Of the static methods, only getSystemPath takes a Context, and it uses it just for
 * its last fallback. getSystemPath tries the fixed eMMC mount first, then mounted external
 * storage, then the app's files directory, and creates the chosen folder if it is absent.
 */
package com.welvotec.postmanofzyet.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 文件读写、复制辅助类
 */
public class FileHelper {

    private Context mContext;

    public FileHelper(Context context) {

        mContext = context;
    }

    /**
     * 文件读取
     *
     * @param fileName
     * @return
     * @throws IOException
     */
    public InputStream readFile(String fileName) throws IOException {
        return mContext.openFileInput(fileName);
    }

    /**
     * 文件保存
     *
     * @param fileName
     * @return
     * @throws IOException
     */
    public OutputStream writeFile(String fileName) throws IOException {
        // MODE_PRIVATE truncates an existing file of that name, so each call starts it empty
        // rather than appending.
        return mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 文件删除
     *
     * @param fileName
     * @return
     */
    public boolean removeFile(String fileName) {
        return mContext.deleteFile(fileName);
    }

    public static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 内部存储
     * @return
     */
    public static boolean existInCard() {
        // Only tests that the path exists, not that it is writable.
        return new File(mInCardDir).exists();
    }

    /**
     * 系统目录
     */
    public final static String mSystemDir = "BusinesslFile";
    public final static String mInCardDir = "/mnt/emmc";

    /**
     * 获取系统目录
     * @param context
     * @return
     */
    public static String getSystemPath(Context context) {
        String path = null;
        if (FileHelper.existInCard()) {//有内部SD卡
            // Gives "/mnt/emmc/BusinesslFile/", whose trailing separator lets callers append a
            // file name directly.
            path = mInCardDir + File.separator + mSystemDir + File.separator;
        }else if (FileHelper.existSDCard()) {//有SD卡
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + mSystemDir + File.separator;
        } else {//内部存储
            path = context.getFilesDir().getPath() + File.separator + mSystemDir + File.separator;
        }

        File f = new File(path);
        if (!f.exists()) {
            // mkdir creates only the final folder, whose parent is the root chosen above.
            f.mkdir();
        }
        return path;
    }

    /**
     * Multiplies available blocks by block size as longs, then divides by 1024 twice: 2,000,000
     * blocks of 4096 bytes are 8,192,000,000 bytes, which is 7812 MB after integer division.
     */
    public static long getSDFreeSize() {
        //取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize)/1024 /1024; //单位MB
    }

    /**
     * Same arithmetic as getSDFreeSize but over all blocks, so the result includes used space,
     * with the fraction of a megabyte dropped.
     */
    public static long getSDAllSize() {
        //取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //获取所有数据块数
        long allBlocks = sf.getBlockCount();
        //返回SD卡大小
        return (allBlocks * blockSize)/1024/1024; //单位MB
    }

    /*
    *复制整个文件夹内容
    *@param　oldPath String　原文件路径　如：c:/fqf
    *@param　newPath String　复制后路径　如：f:/fqf/ff
    *@return　boolean
    */
    public static boolean copyFileList(String oldPath, String newPath) {
        final int END = -1;
        boolean success = false;
        DataInputStream in = null;
        DataOutputStream out = null;
        File[] files = new File(oldPath).listFiles();
        try {
            for (int x = 0; x < files.length; x++) {
                if (files[x].isDirectory()) {
                    // File collapses the doubled slash, so "a//b" names a/b. Only subfolders are
                    // created here, so newPath itself must already exist.
                    new File(newPath + "//" + files[x].getName()).mkdir();
                    // Each subfolder is copied in full before the loop moves on, and a false from
                    // it ends the whole copy at once.
                    boolean r = copyFileList(oldPath + "//" + files[x].getName(), newPath
                            + "//" + files[x].getName());
                    if (!r) {
                        return false;
                    }
                } else {
                    in = new DataInputStream(new FileInputStream(files[x]));
                    // An existing file of the same name in the target is overwritten.
                    out = new DataOutputStream(new FileOutputStream(new File(newPath + "//" + files[x].getName())));
                    int n = -1;
                    // read returns one byte per call and END at end of stream.
                    while ((n = in.read()) != END) {
                        out.write(n);
                    }
                    // Closing here releases each pair before the next file reopens them. The
                    // finally block only matters when an exception leaves a pair open.
                    in.close();
                    out.close();
                }
            }
            // Reached only after every entry is copied. Any IOException skips it and leaves false.
            success = true;
        } catch (IOException ioe) {
            // 复制失败，返回false
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                System.out.println(ioe.toString());
            }
        }
        return success;
    }


    /**
     * Returns true for any existing path, otherwise creates it with missing parents and returns
     * whether that worked.
     */
    static boolean fileIsExist(String s) {
        File f = new File(s);
        if (f.exists()) {
            return true;
        } else {
            return f.mkdirs();
        }
    }
}
