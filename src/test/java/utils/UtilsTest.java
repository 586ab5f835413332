/*
 * Exercises the helper classes against Android as Robolectric models it. The update path opens a
 * browser intent, or shows a toast when nothing can handle it. FileHandler downloads into external
 * storage from a local HTTP server and fetches only missing or empty files. The other tests cover
 * LogUtil's log files, PfidControl's mapping from channel names to ids, and FileUtil's directory
 * creation and recursive delete.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.privino.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import data.PfidControl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        // External storage is marked mounted before launch, since the download and log tests write
        // under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Game.launch().get();
    }

    @Test
    public void updateOpensTheBrowserOrToastsWhenThereIsNone() {
        String url = "http://localhost/landlord.apk";
        // No activity resolves the view intent yet, so a toast is shown and nothing is started.
        CheckUpdateUtil.dowload(url);
        assertEquals("当前没有浏览器，无法更新", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        browser.isDefault = true;
        // Registering a handler for this exact view intent and URL lets the package manager
        // resolve it, so the second call starts the browser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        CheckUpdateUtil.dowload(url);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(url), opened.getData());
    }

    @Test
    public void downloadFetchesOnlyMissingOrEmptyFiles() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default;
        // only the loopback address listens.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/head.png", exchange -> {
            // Counts requests so the test can tell whether a download call went to the network.
            requests.incrementAndGet();
            byte[] body = "picture".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/head.png";
            File file = new File(Environment.getExternalStorageDirectory(), "landlord/head/1.png");
            // With false the file is in place when the call returns, so it is read at once.
            FileHandler.download(activity, url, "1.png", "landlord/head", false);
            assertEquals("picture", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            FileHandler.download(activity, url, "1.png", "landlord/head", false);
            // The second call finds a non-empty file and makes no request, so the count stays at
            // 1.
            assertEquals(1, requests.get());
            // The download must not leave the file open in this process.
            assertFalse(isOpen(file));

            Files.write(file.toPath(), new byte[0]);
            // A zero-length file counts as missing, so this call fetches again; with true the test
            // waits for the result instead of reading at once.
            FileHandler.download(activity, url, "1.png", "landlord/head", true);
            // 7 is the byte length of "picture" in UTF-8, the full body the server sends.
            Game.await(() -> file.length() == 7);
            assertEquals(2, requests.get());
            // isExists gives an open stream for a stored file and null for one that is missing;
            // try-with-resources closes it.
            try (InputStream in = FileHandler.isExists(activity, "1.png", "landlord/head")) {
                assertEquals("picture", new String(in.readAllBytes(), "UTF-8"));
            }
            assertNull(FileHandler.isExists(activity, "2.png", "landlord/head"));
        } finally {
            server.stop(0);
        }
    }

    /** Whether this process holds a descriptor on the file. */
    private static boolean isOpen(File file) throws Exception {
        // The canonical path is needed because descriptor links resolve to real paths, so a
        // symlinked storage folder would otherwise never match.
        Path target = file.getCanonicalFile().toPath();
        // Each entry in /proc/self/fd is a symbolic link from one open descriptor to its target,
        // which makes this check Linux-only.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor can close between listing and reading, including the one used
                    // for the listing itself, so an IOException just skips that entry.
                    if (Files.readSymbolicLink(fd).equals(target)) {
                        return true;
                    }
                } catch (IOException closed) {
                }
            }
        }
        return false;
    }

    @Test
    public void logLinesLandInTheirFilesUntilDebugIsOff() throws Exception {
        LogUtil.setParent("landlord");
        // Each line is written as tag:msg under <external storage>/landlord/log, the folder given
        // by setParent.
        LogUtil.d("a", "one");
        LogUtil.e("b", "two");
        // A message with this event-id marker goes to event.txt instead of log.txt.
        LogUtil.i("c", "umeng-->eventId-->win");
        // With debug off nothing is written, and debug is turned back on in finally because
        // LogUtil keeps the setting statically.
        LogUtil.setDebug(false);
        try {
            LogUtil.i("d", "hidden");
        } finally {
            LogUtil.setDebug(true);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "landlord/log");
        assertEquals(Arrays.asList("a:one", "b:two"), Files.readAllLines(new File(dir, "log.txt").toPath()));
        assertEquals(Collections.singletonList("c:umeng-->eventId-->win"), Files.readAllLines(new File(dir, "event.txt").toPath()));
    }

    @Test
    public void channelNamesAndNumbersGiveTheirIds() {
        // Known channel names map to fixed ids; other strings are parsed as numbers, so "77" gives
        // 77 and "UNKNOWN" throws NumberFormatException.
        assertEquals(1, PfidControl.getPfidByString("LANDLORD_CHANNEL_PFID_VALUE"));
        assertEquals(501, PfidControl.getPfidByString("LANDLORD_CHANNEL_SANSHENG_UC_PFID_VALUE"));
        assertEquals(4, PfidControl.getPfidByString("LANDLORD_TENCENT_CHANNEL_PFID_VALUE"));
        assertEquals(3, PfidControl.getPfidByString("LANDLORD_TUIGUANG_CHANNEL_PFID_VALUE"));
        assertEquals(5, PfidControl.getPfidByString("LANDLORD_CHANNEL_NOPAY_PFID_VALUE"));
        assertEquals(504, PfidControl.getPfidByString("LANDLORD_FUHAO_CHANNEL_PFID_VALUE"));
        assertEquals(77, PfidControl.getPfidByString("77"));
        try {
            PfidControl.getPfidByString("UNKNOWN");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void foldersAreCreatedOverFilesAndDeletedWhole() throws Exception {
        File root = new File(activity.getFilesDir(), "tree");
        File leaf = new File(root, "a/b");
        leaf.getParentFile().mkdirs();
        Files.write(leaf.toPath(), new byte[] {1});
        // A plain file already sits at a/b, and createFileDir still returns true and leaves a
        // directory there.
        assertTrue(FileUtil.createFileDir(leaf.getPath()));
        assertTrue(leaf.isDirectory());
        assertFalse(FileUtil.createFileDir(""));
        Files.write(new File(leaf, "c.txt").toPath(), new byte[] {2});
        // deleteFile removes the tree with its contents, and it returns true for a path that is
        // already gone and for null.
        assertTrue(FileUtil.deleteFile(root));
        assertFalse(root.exists());
        assertTrue(FileUtil.deleteFile(root));
        assertTrue(FileUtil.deleteFile(null));
    }
}
