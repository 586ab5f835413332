// Stand-in for the voice SDK's recording listener.
package com.fenberix.video.sdk.media.voice;

public interface RecordOnCompleteListener {
    void onComplete(byte[] data, long timeInterval, String fileName);

    void onMaxDuration();
}
