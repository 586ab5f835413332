// Stand-in for the voice SDK's AMR player: no speaker here, so a file that exists plays and
// completes at once; online audio is first fetched from its URL (http or file) into the cache.
// Like any player, a released one can't play again.
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AudioAmrFilePlayService {
    public static final String TAG = "AudioAmrFilePlay";

    private final Context context;
    private volatile boolean playing;
    private boolean released;

    public AudioAmrFilePlayService(Context context) {
        this.context = context;
    }

    /**
     * No sound plays here: an existing file reports result 0 with playTime 0 on the next main-loop
     * turn, and a missing one reports -1.
     */
    public void playAudio(final String path, final VoicePlayCompletionListener listener) {
        checkNotReleased();
        playing = true;
        final boolean exists = new File(path).isFile();
        Log.i(TAG, (exists ? "playing " : "missing ") + path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                playing = false;
                listener.playCompletion(exists ? 0 : -1, path, 0);
            }
        });
    }

    public void playOnlineAudio(final String url, final VoicePlayCompletionListener listener) {
        checkNotReleased();
        playing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadOnlineVoiceProgress is never called and duration is always 0 in this stub;
                // the cached file is named after the URL's last path segment.
                final String name = url.substring(url.lastIndexOf('/') + 1);
                final File target = new File(new File(context.getCacheDir(), "voice_online"), name);
                int state = 0;
                try (InputStream in = new URL(url).openStream()) {
                    target.getParentFile().mkdirs();
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    Log.e(TAG, "cannot load " + url, e);
                    state = -1;
                }
                final int loadState = state;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadOnlineVoiceFinished(loadState, target.getPath(), name, 0);
                        playAudio(target.getPath(), listener);
                    }
                });
            }
        }).start();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopAudio() {
        playing = false;
        Log.i(TAG, "stopped");
    }

    public void release() {
        released = true;
        Log.i(TAG, "released");
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("player released");
        }
    }
}
