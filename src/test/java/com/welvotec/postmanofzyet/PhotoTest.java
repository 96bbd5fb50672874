/*
 * Drives the page's getCamera and getPhoto calls end to end: a JS call starts the picker for a
 * result, the test answers with a LocalMedia whose path is a content Uri, and the page's answer is
 * read from the last URL it loaded. The Uri is served by the nested Media provider under the
 * "media" authority, backed through the static Media.dir by the activity's files directory. Setup
 * must therefore register the provider and set that directory before writing photo.png there. The
 * camera path is expected to re-encode the PNG as JPEG, overwrite the file and toast its path,
 * while the gallery path sends the bytes unchanged.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** JS getCamera and getPhoto: the picker's answer, as content Uris (Android Q and later). */
public class PhotoTest extends AppTest {
    /** The test's MediaStore: content://media/external/images/media/NAME is the file NAME in dir. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each setup points it at
         * the new activity's files directory.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always exactly one row whose DATA column is the file's path, even when no such file
            // exists; for .../images/media/photo.png the last segment gives dir/photo.png.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{new File(dir, uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opening is where a missing file fails: ParcelFileDescriptor.open throws
            // FileNotFoundException, which the missing.png test relies on.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not served: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Page page;
    private File photo;

    @Before
    public void pictures() throws Exception {
        // lastClickTime is a static field (set through a null receiver), so it outlives each test;
        // zeroing it keeps one test's click time from carrying into the next.
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        page = new Page();
        Robolectric.setupContentProvider(Media.class, "media");
        // Set only after the provider is registered and the Page exists, because the directory
        // belongs to the page's activity.
        Media.dir = page.activity.getFilesDir();
        photo = new File(Media.dir, "photo.png");
        // A 40x30 solid red bitmap saved as PNG; the quality of 100 has no effect on PNG, which is
        // lossless.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private String pick(String call, int requestCode, String name) throws Exception {
        page.call(call, "");
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/" + name);
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Polls every 10 ms for at most 1000 rounds (about 10 s) until the page loads a new URL or
        // a toast appears; if neither happens, the unchanged Constant.mWebUrl is returned.
        for (int i = 0; i < 1000 && page.lastUrl().equals(Constant.mWebUrl) && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
        }
        return page.lastUrl();
    }

    private static byte[] sent(String url) {
        assertTrue(url, url.startsWith("javascript:receiveBase64StrData('[") && url.endsWith("]')"));
        // Strips the 34-character prefix and the trailing "]')" (3 characters) before decoding;
        // for example "...Data('[QUJD]')" leaves QUJD, which decodes to the bytes of "ABC".
        return Base64.decode(url.substring("javascript:receiveBase64StrData('[".length(), url.length() - 3), Base64.DEFAULT);
    }

    @Test
    public void cameraPhotoIsSavedAsJpegAndSent() throws Exception {
        byte[] jpeg = sent(pick("getCamera", 501, "photo.png"));
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG was re-encoded rather than
        // passed through.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        // The JPEG sent must also be what now sits in photo.png, so the camera path overwrites the
        // same file.
        assertArrayEquals(jpeg, Files.readAllBytes(photo.toPath()));
        assertEquals("照片已保存到" + photo.getPath(), Page.toastText());
    }

    @Test
    public void anUnreadablePhotoWarns() throws Exception {
        // A Uri whose file cannot be opened leaves the page on its start URL and shows a warning
        // toast instead.
        assertEquals(Constant.mWebUrl, pick("getCamera", 501, "missing.png"));
        assertTrue(Page.toastText(), Page.toastText().startsWith("照片拍摄异常，文件操作异常。"));
    }

    @Test
    public void galleryPhotoIsSentAsItIs() throws Exception {
        // The gallery path sends the stored PNG byte for byte, with no re-encoding.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), sent(pick("getPhoto", 301, "photo.png")));
    }
}
