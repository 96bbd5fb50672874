/*
 * Keeps one process-wide database handle that creates its two tables on first use, then inserts
 * and prunes photo rows. getMainDb must run before any other method, because it opens the
 * database, and the insert and delete methods use the mSQLiteDatabase handle it leaves open.
 */
package com.welvotec.postmanofzyet.db;

import android.content.Context;

import com.welvotec.postmanofzyet.Constant;
import com.welvotec.postmanofzyet.utils.SqliteBase;
import com.welvotec.postmanofzyet.utils.StaticFuncs;

/**
 * 应用数据库：tab_appconfig 存程序变量，tab_appphoto 存照片
 */
public class MainDb extends SqliteBase {
    /**
     * AppTest reads, closes and clears this field by reflection after each test, so its name must
     * stay mMainDb.
     */
    private static MainDb mMainDb;

    private MainDb(Context context) {
        super(context);
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass, and the tables are created only once.
     */
    public static synchronized MainDb getMainDb(Context context) {
        if (mMainDb == null) {
            mMainDb = new MainDb(context);
            mMainDb.open(Constant.DATABASE_NAME);
            mMainDb.exec("create table if not exists tab_appconfig(V_KEY text, V_VALUE text)");
            mMainDb.exec("create table if not exists tab_appphoto(photoOrgan text, photoTag text, photoEntity blob, photoTime text)");
        }
        return mMainDb;
    }

    public void insertPhoto(String organ, String tag, byte[] photo) {
        mSQLiteDatabase.execSQL("insert into tab_appphoto(photoOrgan,photoTag,photoEntity,photoTime) values(?,?,?,?)",
                new Object[]{organ, tag, photo, StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss")});
    }

    public void insertPhotoBean(PhotoSelectBean bean) {
        mSQLiteDatabase.execSQL("insert into tab_appphoto(photoOrgan,photoTag,photoEntity,photoTime) values(?,?,?,?)",
                new Object[]{bean.photoOrgan, bean.photoTag, bean.photoEntity, bean.photoTime});
    }

    // 删除今天以前保存的照片
    public void deletePhotoBefore() {
        // photoTime is text shaped like yyyy-MM-dd HH:mm:ss, so a text comparison with today's
        // bare yyyy-MM-dd works. Any time of today has that date as its prefix and is longer, so
        // it sorts after it and is kept. Any earlier day sorts before it and is deleted.
        mSQLiteDatabase.execSQL("delete from tab_appphoto where photoTime < ?",
                new Object[]{StaticFuncs.getDateTime("yyyy-MM-dd")});
    }
}
