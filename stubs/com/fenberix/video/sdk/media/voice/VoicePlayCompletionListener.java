// Stand-in for the voice SDK's playback listener.
package com.fenberix.video.sdk.media.voice;

public interface VoicePlayCompletionListener {
    void playCompletion(int result, String filePath, int playTime);

    /**
     * Never called by this stub's player.
     */
    void loadOnlineVoiceProgress(int state, int totalSize, String filePath, int currentSize);

    void loadOnlineVoiceFinished(int state, String filePath, String fileName, int duration);
}
