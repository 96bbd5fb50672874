/*
 * Wraps one SQLiteDatabase opened through the inner SQLiteOpenHelper, whose file name comes from
 * the static mDbName, so the last path passed to open is shared by every instance. open must run
 * before any query or transaction call, since they all use mSQLiteDatabase directly. The query
 * helpers turn cursor rows into an int, a string, maps, JSON or PhotoSelectBean objects and close
 * their cursors, while getDatas and getBlobDatas return an open cursor to the caller. Transactions
 * run between startTrans and commit or rollback, tracked by mIsTransaction. backupDb and returnDb
 * copy the database folder to and from DBBACK.
 */
package com.welvotec.postmanofzyet.utils;

import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvotec.postmanofzyet.db.PhotoSelectBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqliteBase {

    /**
     * Static, so DatabaseHelper's constructor reads the name set by the latest open on any
     * instance.
     */
    private static String mDbName = "";

    private Context     mContext   = null;
    public  boolean     mOpened    = false; //   是否打开
    private DatabaseHelper mDatabaseHelper   = null;
    protected SQLiteDatabase mSQLiteDatabase = null;

    private boolean     mIsTransaction = false; //   是否启动了事务

    /**
     * Taken from the app's version code in the constructor; since onUpgrade is empty, a higher
     * code changes the stored version but not the tables.
     */
    private int DB_VERSION = 1;

    public SqliteBase(Context context) {
        mContext = context;
        DB_VERSION = StaticFuncs.getSystemVersionCode(mContext);
    }

    /**
     * 备份数据库
     * @return 是否成功
     */
    public boolean backupDb() {
        // Backup and restore both give up when FileHelper reports no SD card.
        if(!FileHelper.existSDCard())
            return false;

        String path = FileHelper.getSystemPath(mContext) + "DBBACK";
        File file = new File(path);
        if(!file.exists()) {
            file.mkdir();
        }

        // copyFileList is given the whole folder that holds main.db, not that single file.
        String dbDir = mContext.getDatabasePath("main.db").getParent();

        return FileHelper.copyFileList(dbDir, path);
    }


    /**
     * 将DBBACK目录中的备份数据库拷回数据库目录，并删除DBBACK目录
     *
     * @return 是否成功
     */
    public boolean returnDb() {
        if(!FileHelper.existSDCard())
            return false;

        String path = FileHelper.getSystemPath(mContext) + "DBBACK";

        File file = new File(path);
        if(!file.exists()) {
            // With no backup folder there is nothing to restore, and that counts as success.
            return true;
        }

        String dbDir = mContext.getDatabasePath("main.db").getParent();
        boolean ret = FileHelper.copyFileList(path, dbDir);

        if(ret) {
            // The copied files go first, since a folder that holds files cannot be deleted. A failed
            // delete is only logged; the result reflects the copy alone.
            DataCleanManager.deleteContents(file);
            if (!file.delete())
                Log.d("KKK", path + " del fail.");
        }

        return ret;
    }

    public void open(String dbPath) throws SQLException {
        // The paths are compared with !=, which tests object identity, so an equal path held in a
        // different String object still closes the old handle and builds a new helper.
        if(dbPath != mDbName) {
            if (mOpened)
                mSQLiteDatabase.close();
            // The name must be stored before the helper is built, because DatabaseHelper's
            // constructor passes mDbName to SQLiteOpenHelper.
            mDbName = dbPath;
            mDatabaseHelper = new DatabaseHelper(mContext);
            mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        }else{
            if(!mOpened) { // 　原来不存在，或者原来已经close了
                mDatabaseHelper = new DatabaseHelper(mContext);
                mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
            }
        }
        mOpened = true;
    }

    public void close() throws SQLException {
        // Only an open handle is closed, and the flag is cleared either way, so the next open with
        // the same path reopens the database.
        if(mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase.close();
        }
        mOpened = false;
    }

    public void startTrans() {
        mSQLiteDatabase.beginTransaction();
        mIsTransaction = true;
    }
    //      提交事务
    public void commit() {
        // Does nothing unless startTrans set the flag; marking success before endTransaction is
        // what makes SQLite keep the changes.
        if(mIsTransaction) {
            mSQLiteDatabase.setTransactionSuccessful();
            mSQLiteDatabase.endTransaction();
            mIsTransaction = false;
        }
    }
    //      回滚事务
    public void rollback() {
        // Ending without setTransactionSuccessful makes SQLite discard every change made since
        // beginTransaction.
        mSQLiteDatabase.endTransaction();
        mIsTransaction = false;
    }


    public boolean exec(String sql) {
        // An SQLException becomes false; execSQL returns no rows, so this serves statements other
        // than queries.
        try {
            mSQLiteDatabase.execSQL(sql);
            return true;
        }catch (SQLException sqle) {
            return false;
        }
    }


    /**
     * 执行SQL，返回第一行第一列的值(int)
     *
     * @param sql  sql串
     * @return int 第一行第一列的值(int)
     * @throws SQLException
     */
    public int getOneInt(String sql) throws SQLException {
        int nRet = -1;
        Cursor c = getDatas(sql);
        // With no rows the result is -1; a count query always yields one row, so for it the value
        // is the count, e.g. 0 for no matches.
        if (c.getCount() == 0) {
            c.close();
            return -1;
        }
        c.moveToFirst();
        nRet = c.getInt(0);
        c.close();
        return nRet;
    }
    /**
     * 执行SQL，返回第一行第一列的值(String)
     *
     * @param sql  sql串
     * @return String 第一行第一列的值(String)
     * @throws SQLException
     */
    public String getOneString(String sql) throws SQLException {
        String strRet = "";
        Cursor c = getDatas(sql);
        // No rows gives an empty string; only column 0 of the first row is ever read.
        if (c.getCount() == 0) {
            c.close();
            return "";
        }
        c.moveToFirst();
        strRet = c.getString(0);
        c.close();
        return strRet;
    }

    public AbstractWindowedCursor getBlobDatas(String sql) throws SQLException {
        Cursor c = mSQLiteDatabase.rawQuery(sql , null);
        // The cursor's window is replaced with one of 500000000 bytes before any row is read, and
        // the cursor is returned open for the caller to close.
        CursorWindow window = new CursorWindow("test", 500000000L);
        ((AbstractWindowedCursor)c).setWindow(window);
        return (AbstractWindowedCursor) c;
    }

    /**
     * 执行SQL，返回结果集 select 用
     *
     * @param sql  sql串
     * @return Cursor 结果集
     * @throws SQLException
     */
    public Cursor getDatas(String sql) throws SQLException {
        // The caller owns the returned cursor and must close it.
        return mSQLiteDatabase.rawQuery(sql, null);
    }

    public ArrayList<PhotoSelectBean> selectBeanArrayList(String sql) throws SQLException {
        HashMap<String, Object> map = null;
        // Rows are read through getBlobDatas, so they share its enlarged cursor window.
        Cursor c = getBlobDatas(sql);

        if (c == null) {
            return null;
        }
        int nRow = c.getCount();
        int nCol = c.getColumnCount();
        //返回为空
        if (nRow == 0) {
            c.close();
            // An empty result gives an empty list here, while select and selectbysql return null.
            return new ArrayList<>();
        }

        ArrayList<PhotoSelectBean> arrayList = new ArrayList<>();
        //遍历结果
        for (int i = 0; i < nRow; i++) {
            c.moveToPosition(i);

            map = new HashMap<String, Object>();
            for (int j = 0; j < nCol; j++) {
                // photoEntity is read as bytes; every other column is read as text, so a number
                // such as 3 arrives as the string "3".
                if(c.getColumnName(j).equals("photoEntity")){
                    map.put(c.getColumnName(j) , c.getBlob(c.getColumnIndex("photoEntity")));
                }else{
                    map.put(c.getColumnName(j) , c.getString(j));
                }

            }

            // The map becomes JSON text, and GsonUtils.jsonToBean turns that text into a
            // PhotoSelectBean, so the JSON keys are the query's column names.
            JSONObject actionJson = new JSONObject(map);
            PhotoSelectBean photoSelectBean = GsonUtils.jsonToBean(actionJson.toString() , PhotoSelectBean.class);
            arrayList.add(photoSelectBean);
        }
        c.close();
        return arrayList;
    }

    /**
     * 执行SQL，返回列表，以HashMap<String, String>的形式存放在List中 select 用
     *
     * @param sql  sql串
     * @return List &lt;HashMap&lt;String, String&gt;&gt; 将查询结果集以HashMap&lt;String,
     *         String&gt;的形式存放在List中
     * @throws SQLException
     */
    public ArrayList<HashMap<String, String>> select(String sql) throws SQLException {
        ArrayList<HashMap<String, String>> retArray = null;
        HashMap<String, String> map = null;
        Cursor c = getDatas(sql);

        if (c == null) {
            return null;
        }
        int nRow = c.getCount();
        int nCol = c.getColumnCount();
        //返回为空
        if (nRow == 0) {
            c.close();
            // No rows returns null rather than an empty list, so callers must check for null.
            return null;
        }
        retArray = new ArrayList<HashMap<String, String>>();
        //遍历结果
        for (int i = 0; i < nRow; i++) {
            c.moveToPosition(i);

            map = new HashMap<String, String>();
            for (int j = 0; j < nCol; j++) {
                // Each value is read as text and keyed by column name; if two columns share a
                // name, only the later value is kept.
                map.put(c.getColumnName(j), c.getString(j));
            }
            retArray.add(map);
        }
        //关键释放会却一些空间
        c.close();
        return retArray;
    }

    //      返回单一sql
    public JSONObject selectbysql(String str) throws SQLException, JSONException {
        JSONArray array = new JSONArray();
        Cursor c = getDatas(str);
        if (c == null) {
            return null;
        }
        int nRow = c.getCount();
        int nCol = c.getColumnCount();
        //返回为空
        if (nRow == 0) {
            c.close();
            return null;
        }
        //遍历结果
        for (int i = 0; i < nRow; i++) {
            c.moveToPosition(i);

            JSONObject tempJson = new JSONObject();
            for (int j = 0; j < nCol; j++) {
            // org.json's put removes a key whose value is null, so a column read as null leaves no
            // key in that row's object.
            tempJson.put(c.getColumnName(j), c.getString(j));
            }
            array.put(tempJson);
        }
        //关键释放会却一些空间
        c.close();

           JSONObject value = new JSONObject();
           // The result has the form {"data":[...]}, e.g. one row with id 1 gives
           // {"data":[{"id":"1"}]}.
           value.put("data",array);
        return value;
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, mDbName, null, DB_VERSION);
        }

        /**
         * Creation and upgrade leave the schema as it is, so a new database file gets no tables
         * from this class.
         */
        @Override
        public void onCreate(SQLiteDatabase sqldb) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqldb, int oldVersion, int newVersion) {

        }
    }
}
