/*
 * Plain holder for one tab_appphoto row, which insertPhotoBean writes column by column without
 * changing any value.
 */
package com.welvotec.postmanofzyet.db;

/**
 * tab_appphoto的一行，字段名与列名相同
 */
public class PhotoSelectBean {
    public String photoOrgan;
    public String photoTag;
    public byte[] photoEntity;
    /** yyyy-MM-dd HH:mm:ss */
    public String photoTime;
}
