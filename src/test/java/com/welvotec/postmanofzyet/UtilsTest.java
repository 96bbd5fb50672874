/*
 * Unit checks for the app's standalone helpers, each driven directly on the Robolectric
 * application: JSON conversion in GsonUtils, file and storage calls in FileHelper, window sizing
 * in MyDialog, height capping in MaxHeightScrollView and curve maths in Bezier. Tests share only
 * the application context and build everything else themselves.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import com.welvotec.postmanofzyet.db.PhotoSelectBean;
import com.welvotec.postmanofzyet.utils.FileHelper;
import com.welvotec.postmanofzyet.utils.GsonUtils;
import com.welvotec.postmanofzyet.view.Bezier;
import com.welvotec.postmanofzyet.view.MaxHeightScrollView;
import com.welvotec.postmanofzyet.view.MyDialog;
import com.welvotec.postmanofzyet.view.TimedPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The public helpers: GsonUtils, FileHelper, MyDialog, MaxHeightScrollView, Bezier. */
public class UtilsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gsonBeansListsAndMaps() throws Exception {
        String json = "{\"photoTag\":\"a\",\"photoEntity\":[1,2]}";
        PhotoSelectBean bean = GsonUtils.getModelfromJson(json, PhotoSelectBean.class);
        assertArrayEquals(new byte[]{1, 2}, bean.photoEntity);
        // Serialising back gives the same text, so null fields are left out and fields keep the
        // order photoTag, photoEntity.
        assertEquals(json, GsonUtils.getJsonString(bean));
        String array = "[{\"photoTag\":\"a\"},{\"photoTag\":\"b\"}]";
        ArrayList<PhotoSelectBean> list = GsonUtils.getListfromJson(array, PhotoSelectBean.class);
        assertEquals("b", list.get(1).photoTag);
        List<PhotoSelectBean> beans = GsonUtils.jsonToBeanList(array, PhotoSelectBean.class);
        assertEquals("b", beans.get(1).photoTag);
        // Bad input is not an error: unparsable text gives an empty list and an empty string gives
        // null.
        assertEquals(0, ((List<?>) GsonUtils.jsonToBeanList("oops", PhotoSelectBean.class)).size());
        assertNull(GsonUtils.jsonToBean("", PhotoSelectBean.class));
        // Numbers read into an untyped map become Double, so 3 comes back as 3.0.
        assertEquals(3.0, GsonUtils.getListMapFromJson("[{\"n\":3}]").get(0).get("n"));
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "2");
        assertEquals("{\"a\":\"1\",\"b\":\"2\"}", GsonUtils.simpleMapToJsonStr(map));
        // A null map serialises to the text "null".
        assertEquals("null", GsonUtils.simpleMapToJsonStr(null));
        assertEquals(map, GsonUtils.jsonToMap("{\"a\":\"1\",\"b\":\"2\"}"));
        assertEquals("1", GsonUtils.getValue("a", new JSONObject(map)));
        assertNull(GsonUtils.getValue("z", new JSONObject(map)));
        // A value with quotes and a newline must survive the trip out to JSON and back unchanged.
        map.put("c", "\"x\"\n");
        assertEquals(map, GsonUtils.jsonToMap(GsonUtils.simpleMapToJsonStr(map)));
        // A single JSON object, not an array, still yields a list of one.
        assertEquals(1, GsonUtils.stringToArray(json, PhotoSelectBean.class).size());
    }

    @Test
    public void fileHelperFilesFoldersAndSizes() throws Exception {
        FileHelper files = new FileHelper(app);
        OutputStream out = files.writeFile("note.txt");
        out.write('h');
        out.close();
        assertEquals('h', files.readFile("note.txt").read());
        assertTrue(files.removeFile("note.txt"));
        String system = FileHelper.getSystemPath(app);
        assertTrue(system.endsWith(File.separator) && new File(system).isDirectory());

        File from = new File(app.getFilesDir(), "from");
        new File(from, "sub").mkdirs();
        FileOutputStream a = new FileOutputStream(new File(from, "sub/a.txt"));
        a.write("abc".getBytes());
        a.close();
        new File(from, "sub/b.txt").createNewFile();
        File to = new File(app.getFilesDir(), "to");
        to.mkdir();
        // Counting this process's open descriptors before and after the copy checks that
        // copyFileList closes every stream it opens; this needs a Linux /proc.
        int open = new File("/proc/self/fd").list().length;
        assertTrue(FileHelper.copyFileList(from.getPath(), to.getPath()));
        assertEquals(open, new File("/proc/self/fd").list().length);
        assertEquals("abc", new String(Files.readAllBytes(new File(to, "sub/a.txt").toPath())));

        // With Robolectric's 4096-byte blocks, 524288 blocks are 2048 MB and 262144 are 1024 MB,
        // so both sizes come back in megabytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 262144, 262144);
        assertEquals(1024, FileHelper.getSDFreeSize());
        assertEquals(2048, FileHelper.getSDAllSize());
    }

    @Test
    public void dialogSizeAndGravity() {
        // Width 300, height 200 and BOTTOM gravity must land in the dialog window's layout
        // attributes.
        MyDialog dialog = new MyDialog(app, 300, 200, new View(app), Gravity.BOTTOM, 0);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
    }

    @Test
    public void scrollViewNeverTallerThanMaxHeight() {
        MaxHeightScrollView scroll = new MaxHeightScrollView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build());
        View content = new View(app);
        content.setMinimumHeight(500);
        scroll.addView(content);
        // Even under an EXACTLY 1000 spec the height is capped at maxHeight: 500 of content gives
        // 100, while 50 of content gives 50.
        scroll.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        assertEquals(100, scroll.getMeasuredHeight());
        content.setMinimumHeight(50);
        scroll.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        assertEquals(50, scroll.getMeasuredHeight());
    }

    @Test
    public void bezierPointAndLength() {
        // Control points evenly spaced on y = 0 make a straight segment from 0 to 15.
        Bezier line = new Bezier(new TimedPoint(0, 0), new TimedPoint(5, 0), new TimedPoint(10, 0), new TimedPoint(15, 0));
        // At t = 0.5 the cubic weights are 1/8, 3/8, 3/8, 1/8, so 8 in the first slot gives 1 and
        // 8 in the second gives 3.
        assertEquals(1.0, line.point(0.5f, 8, 0, 0, 0), 1e-9);
        assertEquals(3.0, line.point(0.5f, 0, 8, 0, 0), 1e-9);
        // The measured length of the straight segment is its span, 15.
        assertEquals(15f, line.length(), 1e-3);
    }
}
