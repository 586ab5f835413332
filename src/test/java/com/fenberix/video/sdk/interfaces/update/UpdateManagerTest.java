/*
 * Robolectric tests that drive UpdateManager end to end against a local HTTP update server serving
 * jars from a temporary folder. Each test places signed jars there, optionally with a .force
 * marker, sets the expected signature, runs init and requestUpdateInfo, and checks what was
 * downloaded, stored in preferences and set in the VideoTroopsConstants statics. Every path must
 * end in exactly one UpdateSuccessEvent, which the test counts through its own EventBus
 * subscription.
 */
package com.fenberix.video.sdk.interfaces.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.AppConfig;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateStore;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Names carry versions 2.1.0 and 2.1.1; a successful 2.1.1 install is expected to store
     * version 211.
     */
    private static final String JAR_210 = "voicesdk_2.1.0_old.jar";
    private static final String JAR_211 = "voicesdk_2.1.1_new.jar";
    /**
     * The jar name in effect before any update; start restores it, since installs change the
     * static.
     */
    private static final String FIRST_JAR = VideoTroopsConstants.jarFileName;
    /**
     * Static so the key pair is made once per run and every test signs with the same certificate.
     */
    private static File keystore;
    /**
     * Hex of that certificate, the form SignatureReader produces.
     */
    private static String certificate;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Counts UpdateSuccessEvents from whichever thread posts them.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private File serverDir;
    private HttpServer server;
    private Activity activity;

    @Subscribe
    public void onUpdateSuccess(UpdateSuccessEvent event) {
        finished.incrementAndGet();
    }

    @Before
    public void start() throws Exception {
        activity = Game.launch().get();
        FenberixVideoTroops.initApplicationOnCreate(RuntimeEnvironment.getApplication(), "1001");
        // Resets the statics a previous test's install may have changed.
        VideoTroopsConstants.jarFileName = FIRST_JAR;
        VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = 210;
        serverDir = temp.newFolder("server");
        // Port 0 lets the system choose a free port, read back below for the update URL.
        server = UpdateServer.start(serverDir, 0);
        AppConfig.getInstance().setUpdateUrl("http://localhost:" + server.getAddress().getPort() + "/update");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // The singleton's subscription is dropped too, so the next test's init starts
        // unregistered.
        UpdateManager.getInstance().unregisterEventBus();
        server.stop(0);
    }

    /** Runs the flow as the SDK does and waits for its one UpdateSuccessEvent. */
    private void runUpdate() throws Exception {
        UpdateManager.getInstance().init(activity);
        UpdateManager.getInstance().requestUpdateInfo(activity, "519241");
        // Stops at the end of the flow or at an optional-update dialog, whichever comes first.
        Game.await(() -> finished.get() == 1 || ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    private void awaitFinished() throws Exception {
        Game.await(() -> finished.get() == 1);
        // The pause and idle give a second, unwanted event time to arrive before the count is
        // checked.
        Thread.sleep(100);
        Game.idle();
        assertEquals(1, finished.get());
    }

    /** A jar signed by this run's key, whose certificate becomes the expected signature. */
    private File signedJar(File dir, String name) throws Exception {
        File jar = new File(dir, name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // One entry whose content is the jar's name, so each jar has distinct bytes.
            out.putNextEntry(new ZipEntry("sdk/Voice.class"));
            out.write(name.getBytes("UTF-8"));
        }
        // keytool and jarsigner are taken from the running JDK.
        String bin = System.getProperty("java.home") + "/bin/";
        if (keystore == null) {
            File keyDir = Files.createTempDirectory("sdk").toFile();
            keyDir.deleteOnExit();
            keystore = new File(keyDir, "sdk.p12");
            keystore.deleteOnExit();
            // A self-signed RSA key in a PKCS12 store, valid for a year.
            run(bin + "keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
                    "-alias", "sdk", "-dname", "CN=sdk", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keystore)) {
                store.load(in, "secret".toCharArray());
            }
            StringBuilder hex = new StringBuilder();
            // Encoded the same way as SignatureReader.toHex, so it equals what the reader returns
            // for a jar signed with this key.
            for (byte b : store.getCertificate("sdk").getEncoded()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            certificate = hex.toString();
        }
        // Signs the jar in place, adding the signature files under META-INF.
        run(bin + "jarsigner", "-keystore", keystore.getPath(), "-storepass", "secret", jar.getPath(), "sdk");
        return jar;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is drained so the tool cannot block on a full pipe.
        process.getInputStream().readAllBytes();
        // Any nonzero exit fails the test.
        assertEquals(0, process.waitFor());
    }

    private static File jarDir() {
        return new File(AppConfig.getInstance().getJarDir());
    }

    private static LocalStroeUpdateInfo stored() {
        return UpdateManager.getInstance().getLocalUpdateInfo();
    }

    private void assertInstalled211(File offered) throws Exception {
        // The installed jar must be byte-identical to the one offered.
        assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(new File(jarDir(), JAR_211).toPath()));
        assertEquals(211, stored().getVerSionNumber());
        assertEquals(JAR_211, stored().getVerSionName());
        // The statics now point at the new jar and version.
        assertEquals(JAR_211, VideoTroopsConstants.jarFileName);
        assertEquals(211, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
    }

    @Test
    public void forcedUpdateIsDownloadedVerifiedAndStored() throws Exception {
        File offered = signedJar(serverDir, JAR_211);
        // The .force marker makes the server offer this jar as forced.
        new File(serverDir, JAR_211 + ".force").createNewFile();
        VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = certificate;
        runUpdate();
        awaitFinished();
        // A forced update shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertInstalled211(offered);
    }

    @Test
    public void optionalUpdateIsDownloadedOnConfirm() throws Exception {
        File offered = signedJar(serverDir, JAR_211);
        VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = certificate;
        runUpdate();
        // Nothing finishes while the dialog waits for an answer.
        assertEquals(0, finished.get());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitFinished();
        assertInstalled211(offered);
    }

    @Test
    public void optionalUpdateCancelledGoesOnWithTheVersionInHand() throws Exception {
        signedJar(serverDir, JAR_211);
        runUpdate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitFinished();
        // The jar folder is never created, so no download began.
        assertFalse(jarDir().exists());
        assertNull(stored());
        assertEquals(FIRST_JAR, VideoTroopsConstants.jarFileName);
    }

    @Test
    public void sameVersionWithTheJarPresentDownloadsNothing() throws Exception {
        // The offered version equals the current 210 and the current jar is present.
        signedJar(serverDir, JAR_210);
        jarDir().mkdirs();
        Files.write(new File(jarDir(), FIRST_JAR).toPath(), "in hand".getBytes("UTF-8"));
        runUpdate();
        awaitFinished();
        // Only the jar written above is in the folder.
        assertEquals(1, jarDir().list().length);
        assertNull(stored());
    }

    private void storeJarInfo(String name) {
        LocalStroeUpdateInfo info = new LocalStroeUpdateInfo();
        // Points at the server's file path for that name, at version 210.
        info.setUpdateUrl("http://localhost:" + server.getAddress().getPort() + "/files/" + name);
        info.setVerSionName(name);
        info.setVerSionNumber(210);
        // Key comes before store in save's parameters.
        LocalUpdateStore.save(AppConfig.getInstance().getUpdateInfoKey(), AppConfig.getInstance().getUpdateInfoStore(), info);
    }

    @Test
    public void missingJarIsDownloadedAgainFromTheStoredInfo() throws Exception {
        File offered = signedJar(serverDir, JAR_210);
        VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = certificate;
        // The stored info names a jar that is missing locally, so it is fetched again from the
        // stored URL.
        storeJarInfo(JAR_210);
        runUpdate();
        awaitFinished();
        assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(new File(jarDir(), JAR_210).toPath()));
        assertEquals(JAR_210, VideoTroopsConstants.jarFileName);
    }

    @Test
    public void storedJarThatTheServerLacksFailsWithAToast() throws Exception {
        signedJar(serverDir, JAR_210);
        // The stored name has no file on the server, so its download gets a non-200 answer.
        storeJarInfo("voicesdk_2.0.9_gone.jar");
        runUpdate();
        awaitFinished();
        // The toast text is the server-failure message.
        assertEquals("服务器响应失败！", ShadowToast.getTextOfLatestToast());
        // No partial or final file is left.
        assertFalse(new File(jarDir(), "voicesdk_2.0.9_gone.jar").exists());
        assertEquals(FIRST_JAR, VideoTroopsConstants.jarFileName);
    }

    @Test
    public void updateWithoutAVersionCountsAsUpToDate() throws Exception {
        // Replaces the update handler with one whose reply has no version key.
        server.removeContext("/update");
        server.createContext("/update", exchange -> {
            byte[] body = "{\"OBJ\":{\"xUpdateDown\":{\"force\":1,\"file_url\":\"http://localhost/x.jar\",\"file_info\":\"x.jar\"}}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        runUpdate();
        awaitFinished();
        // A reply without a version downloads nothing.
        assertFalse(jarDir().exists());
        assertNull(stored());
    }

    @Test
    public void serverDownTakesTheFailurePath() throws Exception {
        // With the server stopped, the request fails with a connection error, which is not a
        // timeout and so is not retried.
        server.stop(0);
        runUpdate();
        awaitFinished();
        // UpdateManager logs the network-error result and its message.
        assertTrue(Game.logs("UpdateManager").contains("获取更新信息失败的情况处理：Result:-3Msg:版本更新请求网络错误！"));
        assertNull(stored());
    }

    @Test
    public void signatureMismatchDeletesTheDownloadAndStoresNothing() throws Exception {
        signedJar(serverDir, JAR_211);
        new File(serverDir, JAR_211 + ".force").createNewFile();
        // The expected signature differs from this run's certificate.
        VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = "";
        runUpdate();
        awaitFinished();
        // The rejected download is deleted.
        assertFalse(new File(jarDir(), JAR_211).exists());
        assertNull(stored());
        assertEquals(FIRST_JAR, VideoTroopsConstants.jarFileName);
    }
}
