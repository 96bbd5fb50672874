/*
 * Runs against the app's shared database objects in Constant: PubProperty's photo store keyed by
 * organ and tag, and MainDb's raw SQL, transaction and backup calls. Each test asserts both the
 * normal results and the fallback values returned for bad SQL, empty tables and missing storage.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.welvotec.postmanofzyet.db.MainDb;
import com.welvotec.postmanofzyet.db.PhotoSelectBean;
import com.welvotec.postmanofzyet.utils.FileHelper;
import com.welvotec.postmanofzyet.utils.PubProperty;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's database: photos through PubProperty, and SqliteBase's calls through MainDb. */
public class StoreTest extends AppTest {
    @Test
    public void photosByOrganTagAndDay() {
        PubProperty store = Constant.mPubProperty;
        store.setPhoto("organ1", "front", new byte[]{1, 2, 3});
        PhotoSelectBean old = new PhotoSelectBean();
        old.photoOrgan = "organ1";
        // The apostrophe in the tag, and in the filter below, makes sure quotes in values do not
        // break the store's queries.
        old.photoTag = "it's the back";
        old.photoEntity = new byte[]{4};
        old.photoTime = "2000-01-01 08:00:00";
        store.setPhotoBean(old);
        store.setPhoto("organ2", "front", new byte[]{5});

        // Only organ1's two photos count; the organ2 photo stays apart, and the first entry is the
        // {1, 2, 3} stored by setPhoto.
        assertEquals(2, store.getPhotoByKey("organ1").size());
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) store.getPhotoByKey("organ1").get(0));
        assertEquals(2, store.getAllPhotos("organ1", "").size());
        // A tag filter of "it's" picks out the back photo only, while an empty filter returns all
        // of the organ's photos.
        ArrayList<PhotoSelectBean> back = store.getAllPhotos("organ1", "it's");
        assertEquals(1, back.size());
        assertArrayEquals(new byte[]{4}, back.get(0).photoEntity);
        // deletePhoto removes the bean carrying the old photoTime and keeps the one setPhoto just
        // stored.
        store.deletePhoto();
        ArrayList<PhotoSelectBean> left = store.getAllPhotos("organ1", "");
        assertEquals(1, left.size());
        assertEquals("front", left.get(0).photoTag);
    }

    @Test
    public void queriesAndTransactions() throws Exception {
        MainDb db = Constant.mMainDb;
        // Invalid SQL gives false rather than an exception.
        assertFalse(db.exec("no sql"));
        assertTrue(db.exec("create table t(n integer, s text)"));
        // On an empty table the single-value reads give -1 and "", and both row reads give null
        // rather than an empty result.
        assertEquals(-1, db.getOneInt("select n from t"));
        assertEquals("", db.getOneString("select s from t"));
        assertNull(db.select("select * from t"));
        assertNull(db.selectbysql("select * from t"));
        db.startTrans();
        db.exec("insert into t values(1, 'a')");
        // Rollback discards the insert, so the count stays 0; the commit below keeps its row.
        db.rollback();
        assertEquals(0, db.getOneInt("select count(*) from t"));
        db.startTrans();
        db.exec("insert into t values(2, 'b')");
        db.commit();
        assertEquals("b", db.getOneString("select s from t where n = 2"));
        assertEquals("b", db.select("select * from t").get(0).get("s"));
        // selectbysql puts rows under "data" with every value as a string, so n = 2 comes back as
        // "2".
        assertEquals("[{\"n\":\"2\",\"s\":\"b\"}]", db.selectbysql("select * from t").getJSONArray("data").toString());
    }

    @Test
    public void backupNeedsStorageAndCopiesTheDatabase() {
        MainDb db = Constant.mMainDb;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Without mounted external storage the backup refuses; once mounted, it writes
        // DBBACK/DATABASE_NAME under the system path.
        assertFalse(db.backupDb());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(db.backupDb());
        File backup = new File(FileHelper.getSystemPath(RuntimeEnvironment.getApplication()) + "DBBACK", Constant.DATABASE_NAME);
        assertTrue(backup.length() > 0);
        // returnDb succeeds and removes the whole DBBACK folder afterwards.
        assertTrue(db.returnDb());
        assertFalse(backup.getParentFile().exists());
    }
}
