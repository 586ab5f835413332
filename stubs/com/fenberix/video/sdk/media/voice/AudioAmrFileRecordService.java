// Stand-in for the voice SDK's AMR recorder: no microphone here, so a recording is a new .amr file
// that holds only the AMR header.
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AudioAmrFileRecordService {
    public static final String TAG = "AudioAmrFileRecord";
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);

    private RecordOnCompleteListener listener;
    private File file;
    private long startTime;
    private boolean recording;

    public AudioAmrFileRecordService(Context context) {
    }

    /**
     * minMillis and maxMillis are ignored here, so onMaxDuration never fires; if the header can't
     * be written, nothing records and no listener is told.
     */
    public void startRecord(String dir, RecordOnCompleteListener listener, int minMillis, int maxMillis) {
        File folder = new File(dir);
        folder.mkdirs();
        file = new File(folder, System.currentTimeMillis() + ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AMR_HEADER);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return;
        }
        this.listener = listener;
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        Log.i(TAG, "recording " + file);
    }

    public boolean isRecording() {
        return recording;
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        Log.i(TAG, "stopped " + file);
        listener.onComplete(AMR_HEADER.clone(), SystemClock.elapsedRealtime() - startTime, file.getPath());
    }
}
