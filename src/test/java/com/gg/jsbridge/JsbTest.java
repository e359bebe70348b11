/*
 * Runs Jsb.sync under Robolectric with JSON requests naming a module, a function and data, and
 * checks the numeric code in each JSON reply. Asynchronous zip extraction is followed by watching
 * standard output, where the calls back to JS appear, until a finish status shows up.
 */
package com.gg.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsbTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ByteArrayOutputStream js = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void captureJs() {
        out = System.out;
        // Output is captured because the JS callbacks are checked as printed text; the previous
        // stream is kept so restore can put it back.
        System.setOut(new PrintStream(js, true));
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    private static int code(String reply) throws Exception {
        return new JSONObject(reply).getInt("code");
    }

    @Test
    public void zipExtractReportsProgressToJs() throws Exception {
        // Two entries of 5 and 6 bytes, one in a subdirectory, so the uncompressed total is 11,
        // the value passed as zip_uncompressed_bytes.
        File zip = tmp.newFile("module.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("dir/a.txt"));
            zos.write("hello".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("b.txt"));
            zos.write("world!".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        File dest = new File(tmp.getRoot(), "out");
        JSONObject data = new JSONObject().put("id", "z1").put("zip_file_abs_path", zip.getAbsolutePath())
                .put("zip_dest_dir_abs_path", dest.getAbsolutePath()).put("zip_uncompressed_bytes", 11);
        String reply = Jsb.sync(new JSONObject().put("module", "zip").put("function", "extract_async").put("data", data).toString());
        // Code 1 only means the job was accepted; extraction goes on after sync returns.
        assertEquals(1, code(reply));

        String finish = "\"status\":3";
        // Polls for up to 10 s until status 3, the last update, appears in the captured output.
        long end = System.currentTimeMillis() + 10000;
        while (!js.toString().contains(finish) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        String printed = js.toString();
        assertTrue(printed, printed.contains("ggJsb.onNativeCallBack(`zip.OnExtractUpdated`"));
        assertTrue(printed, printed.contains("\"id\":\"z1\",\"status\":1"));
        // The last update reports all 11 of the 11 expected bytes.
        assertTrue(printed, printed.contains("\"status\":3,\"total_bytes\":11,\"extracted_Bytes\":11"));
        assertEquals("hello", new String(Files.readAllBytes(new File(dest, "dir/a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("world!", new String(Files.readAllBytes(new File(dest, "b.txt").toPath()), StandardCharsets.UTF_8));
        // Releasing the same id is accepted once extraction is done.
        assertEquals(1, code(Jsb.sync("{\"module\":\"zip\",\"function\":\"release\",\"data\":{\"id\":\"z1\"}}")));
    }

    @Test
    public void errorReplies() throws Exception {
        // 102 covers an unknown module and unparsable input, 103 an unknown function in a known
        // module, and 104 a call missing required data fields.
        assertEquals(102, code(Jsb.sync("{\"module\":\"nope\",\"function\":\"x\",\"data\":{}}")));
        assertEquals(102, code(Jsb.sync("not json")));
        assertEquals(103, code(Jsb.sync("{\"module\":\"zip\",\"function\":\"explode\",\"data\":{}}")));
        assertEquals(104, code(Jsb.sync("{\"module\":\"zip\",\"function\":\"extract_async\",\"data\":{\"id\":\"z2\"}}")));
        assertEquals(104, code(Jsb.sync("{\"module\":\"zip\",\"function\":\"cancel\",\"data\":{}}")));
    }
}
