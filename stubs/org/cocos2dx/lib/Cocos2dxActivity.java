// Stand-in for the Cocos2d-x engine's activity: keeps the running activity and has no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Activity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Activity getContext() {
        return sContext;
    }

    /** No GL thread here: the runnable runs on the calling thread. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
