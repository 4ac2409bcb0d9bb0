package com.talsatix.ttxcclub.util;

import java.io.File;

/** Progress of a DownLoader download, reported on the main thread. */
public interface DownLoadStateListener {
    void onStart();

    /** prog bytes of max so far (max is at least 1). */
    void onDowning(int max, int prog);

    void onFinish();

    void onSuccessful(File file);
}
