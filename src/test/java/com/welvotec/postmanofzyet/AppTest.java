/*
 * Base class for the Robolectric tests of the app. After each test it closes any opened database
 * and forgets the singleton, so the next test's getMainDb opens a fresh one.
 */
package com.welvotec.postmanofzyet;

import com.welvotec.postmanofzyet.db.MainDb;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a new application, as a new process would; a new process would not see the last
 * one's database singleton either, so it is closed and forgotten after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void forgetDatabase() throws Exception {
        // This lookup depends on the private field name in MainDb; renaming that field makes every
        // test fail here with NoSuchFieldException.
        Field instance = MainDb.class.getDeclaredField("mMainDb");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((MainDb) instance.get(null)).close();
        }
        instance.set(null, null);
    }
}
