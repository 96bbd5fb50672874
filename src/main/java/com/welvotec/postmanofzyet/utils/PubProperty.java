/*
 * Keeps string settings in tab_appconfig and photo blobs in tab_appphoto, and every read and write
 * goes through the shared database object Constant.mMainDb. The class itself holds no data between
 * calls. Each SQL statement is built by concatenation, with escape doubling single quotes in every
 * key, value and tag. Settings follow a count-then-act pattern: a count query first decides
 * between insert and update, or between a fallback and a real read.
 */
package com.welvotec.postmanofzyet.utils;

import android.content.Context;
import android.database.AbstractWindowedCursor;

import com.welvotec.postmanofzyet.Constant;
import com.welvotec.postmanofzyet.db.PhotoSelectBean;

import java.util.ArrayList;
import java.util.Properties;

public class PubProperty {

    private Properties prop = null;

    public PubProperty(Context ctx) {
    }

    // 转义SQL字符串字面量中的单引号
    private static String escape(String text) {
        // Doubling a quote keeps it inside the literal, e.g. O'Neil becomes O''Neil; null is
        // passed back unchanged.
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * 设置程序变量, 保存到tab_appconfig表
     *
     * @param key，key
     * @param value， 值
     */
    public void setSystem(String key, String value) {
        String sql = "select count(1) N_COUNT from tab_appconfig where V_KEY='" + escape(key) + "'";
        int n = Constant.mMainDb.getOneInt(sql);
        // A zero count inserts; any other count updates, so duplicate rows for the key all receive
        // the new value.
        if (n == 0) {//若不存在，则插入
            sql = "insert into tab_appconfig(V_KEY,V_VALUE) values('" + escape(key) + "','" + escape(value) + "') ";
            Constant.mMainDb.exec(sql);
        } else {//若存在则更新
            sql = "update tab_appconfig set V_VALUE='" + escape(value) + "' where V_KEY='" + escape(key) + "'";
            Constant.mMainDb.exec(sql);
        }
    }

    /**
     * 获得程序变量, 从tab_appconfig表获取
     *
     * @param key，key
     * @return，返回值
     */
    public String getSystem(String key) {
        String sql = "select count(1) N_COUNT from tab_appconfig where V_KEY='" + escape(key) + "'";
        int n = Constant.mMainDb.getOneInt(sql);
        // A missing key and a stored empty value both come back as an empty string here.
        if (n == 0) {//若不存在，返回空
            return "";
        } else {
            sql = "select V_VALUE from tab_appconfig where V_KEY='" + escape(key) + "'";
            return Constant.mMainDb.getOneString(sql);
        }
    }

    /**
     * 获得程序变量, 从tab_appconfig表获取，没值返回默认值
     *
     * @param key， key
     * @param defValue， 若不存在，返回的默认值
     * @return，返回值
     */
    public String getSystem(String key, String defValue) {
        String sql = "select count(1) N_COUNT from tab_appconfig where V_KEY='" + escape(key) + "'";
        int n = Constant.mMainDb.getOneInt(sql);
        // The default applies only when no row has the key; a stored empty value is returned as it
        // is.
        if (n == 0) {//若不存在，返回默认值
            return defValue;
        } else {
            sql = "select V_VALUE from tab_appconfig where V_KEY='" + escape(key) + "'";
            return Constant.mMainDb.getOneString(sql);
        }
    }

    public ArrayList getPhotoByKey(String key) {
        String sql = "select photoEntity from tab_appphoto where photoOrgan=" + "'" + escape(key) + "'";
        AbstractWindowedCursor cursor = Constant.mMainDb.getBlobDatas(sql);
        // The cursor is taken before the try, but the finally closes it whether the loop finishes
        // or throws.
        try {
            ArrayList images = new ArrayList();
            while (cursor.moveToNext()) {
                images.add(cursor.getBlob(cursor.getColumnIndex("photoEntity")));
            }
            return images;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList();
    }

    public ArrayList getAllPhotos(String key, String tag) {
        // An empty tag skips the tag filter; otherwise LIKE '%tag%' matches any tag containing it,
        // e.g. front matches left-front. A % or _ in tag still acts as a wildcard, since escape
        // only doubles quotes.
        if (tag.equals("")) {
            String sql = "select * from tab_appphoto where photoOrgan=" + "'" + escape(key) + "'";
            return Constant.mMainDb.selectBeanArrayList(sql);
        } else {
            String sql = "select * from tab_appphoto where photoOrgan=" + "'" + escape(key) + "'" + " and  photoTag like '%" + escape(tag) + "%'";
            return Constant.mMainDb.selectBeanArrayList(sql);
        }
    }

    public void setPhoto(String organ, String photoTag, byte[] photoContent) {
        Constant.mMainDb.insertPhoto(organ, photoTag, photoContent);
    }

    public void setPhotoBean(PhotoSelectBean photoSelectBean) {
        Constant.mMainDb.insertPhotoBean(photoSelectBean);
    }

    public void deletePhoto() {
        Constant.mMainDb.deletePhotoBefore();
    }
}
