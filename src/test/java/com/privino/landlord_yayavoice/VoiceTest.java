/*
 * Drives the voice bridge through the static IAudioManager calls that Lua makes, and checks the
 * outcome only through captured logs. Game.lua(n) collects what Lua callback n was handed, and
 * Game.logs(tag) collects the messages of a tag such as YaYaVoiceHandler.TAG. Each test starts
 * from a fresh Game.launch, which clears the voice manager singleton and the channel init flag
 * before building PriviNoActivity. Most calls are followed by Game.idle so that replies queued on
 * the main looper have run before the asserts.
 */
package com.privino.landlord_yayavoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.privino.config.CommonConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Before
    public void start() throws Exception {
        Game.launch();
    }

    /**
     * Logs in as user 42 with callback 1 and runs the queued reply, so later calls see a logged-in
     * user; the upload test depends on this to get 42 in its answer.
     */
    private static void login() {
        IAudioManager.login("42", 1);
        Game.idle();
    }

    /**
     * File.listFiles gives null when the folder is missing or cannot be listed, and the empty
     * array lets callers check the length without a null case.
     */
    private static File[] recordings() {
        File[] files = new File(CommonConfig.voiceFileParentPath).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void loginAndLogoutTellLuaAndKeepTheUser() {
        IAudioManager.login("42", 1);
        Game.idle();
        // singletonList demands exactly one reply, so a duplicate success would also fail.
        assertEquals(Collections.singletonList("success"), Game.lua(1));
        // The string id "42" is kept as the int 42; logout resets it to -1, the value seen when no
        // one is logged in.
        assertEquals(42, BaseApplication.getInstance().getCurrentUserId());
        assertTrue(Game.logs(YaYaVoiceHandler.TAG).contains("login success"));

        IAudioManager.logout(2);
        Game.idle();
        assertEquals(Collections.singletonList("success"), Game.lua(2));
        assertEquals(-1, BaseApplication.getInstance().getCurrentUserId());
        assertFalse(YaYaVoiceManager.getInstance(null).isLogined());
        assertTrue(Game.logs(YaYaVoiceHandler.TAG).contains("logout success"));
    }

    @Test
    public void loginWithAnEmptyIdFailsAndLogoutThenDoesNothing() {
        IAudioManager.login("", 3);
        Game.idle();
        assertEquals(Collections.singletonList("failure"), Game.lua(3));
        // A failed login leaves the user id at -1, and the handler logs only the failure line.
        assertEquals(-1, BaseApplication.getInstance().getCurrentUserId());
        assertEquals(Collections.singletonList("login failure"), Game.logs(YaYaVoiceHandler.TAG));

        IAudioManager.logout(4);
        Game.idle();
        // Logout with no logged-in user sends nothing to callback 4, not even a failure.
        assertEquals(Collections.emptyList(), Game.lua(4));
    }

    @Test
    public void uploadedRecordingReachesLuaAndTheLocalFileIsGone() throws Exception {
        login();
        IAudioManager.startAudioRecord();
        // startAudioRecord creates the file at once, so the only entry is taken here before the
        // upload removes it.
        File recording = recordings()[0];
        // Advances the main looper's clock by 1500 ms, which the answer then reports as the
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        IAudioManager.stopAudioRecord(true, 5);
        Game.idle();

        List<String> answer = Game.lua(5);
        assertEquals(1, answer.size());
        // The answer has the form uri;duration;user, for example <uri>;1500;42 after this login
        // and wait.
        String[] parts = answer.get(0).split(";");
        assertEquals("42", parts[2]);
        assertEquals("1500", parts[1]);
        // parts[0] is a URI string, and its path must name a file this process can read.
        File uploaded = new File(Uri.parse(parts[0]).getPath());
        assertEquals("#!AMR\n", new String(Files.readAllBytes(uploaded.toPath()), "US-ASCII"));
        assertFalse(recording.exists());
        assertTrue(Game.logs(YaYaVoiceHandler.TAG).contains("upload voice message success"));
    }

    @Test
    public void recordingWithoutUploadIsDeleted() {
        IAudioManager.startAudioRecord();
        // No login is needed to record, and starting creates exactly one file.
        assertEquals(1, recordings().length);
        IAudioManager.stopAudioRecord(false, 6);
        Game.idle();
        // Stopping with false deletes the file and sends callback 6 nothing.
        assertEquals(0, recordings().length);
        assertEquals(Collections.emptyList(), Game.lua(6));
    }

    @Test
    public void uploadWithoutLoginSendsNoUser() {
        IAudioManager.startAudioRecord();
        IAudioManager.stopAudioRecord(true, 7);
        Game.idle();
        // Without a login the user part is -1; the clock is not advanced, so the duration is left
        // unchecked.
        assertTrue(Game.lua(7).get(0).endsWith(";-1"));
    }

    @Test
    public void localAndOnlinePlayback() throws Exception {
        File local = new File(BaseApplication.getInstance().getFilesDir(), "message.amr");
        Files.write(local.toPath(), "#!AMR\nlocal".getBytes("US-ASCII"));
        IAudioManager.startLocalAudioPlay(local.getPath());
        Game.idle();
        // Online play copies the URI's file into the cache folder voice_online under the same
        // name, as work posted from a background thread, so the test polls with Game.await instead
        // of a single idle.
        IAudioManager.startOnlineAudioPlay(Uri.fromFile(local).toString());
        File cached = new File(BaseApplication.getInstance().getCacheDir(), "voice_online/message.amr");
        Game.await(() -> Game.logs("AudioAmrFilePlay").contains("playing " + cached.getPath()));
        Game.idle();
        // Each playback logs playing, stopped and released in full before the next one starts,
        // which gives six entries in this order.
        assertEquals(Arrays.asList("playing " + local.getPath(), "stopped", "released",
                "playing " + cached.getPath(), "stopped", "released"), Game.logs("AudioAmrFilePlay"));
        assertEquals("#!AMR\nlocal", new String(Files.readAllBytes(cached.toPath()), "US-ASCII"));
        assertTrue(Game.logs("FenberixVideoTroops").contains("unMute"));

        // After release both play calls are ignored, so the count stays at the six entries from
        // above.
        YaYaVoiceManager.getInstance(null).release();
        IAudioManager.startLocalAudioPlay(local.getPath());
        IAudioManager.startOnlineAudioPlay(Uri.fromFile(local).toString());
        Game.idle();
        assertEquals(6, Game.logs("AudioAmrFilePlay").size());
    }

    @Test
    public void recordVolumeIsOneUnlessRecording() {
        AudioManager audio = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Music volume 5 is set before the first query; each query answers callback 8 without an
        // idle.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        IAudioManager.getAudioRecordVolume(8);
        IAudioManager.startAudioRecord();
        IAudioManager.getAudioRecordVolume(8);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        IAudioManager.getAudioRecordVolume(8);
        IAudioManager.stopAudioRecord(false, 8);
        // Before recording the answer is 1, while recording at volume 5 it is 4, and at volume 0
        // it is 1 again; stopping without upload adds nothing.
        assertEquals(Arrays.asList("1", "4", "1"), Game.lua(8));
    }

    @Test
    public void voiceMessageSentShowsAToast() {
        IAudioManager.voiceMsgSengSuccess();
        assertEquals("语音消息发送成功", ShadowToast.getTextOfLatestToast());
    }
}
