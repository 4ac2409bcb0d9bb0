/*
 * Wraps the reply's payload as one AppVersion, which getData returns as is.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.AppVersion;

/** Reply of APP_VERSION_LATEST. */
public class ResultGetAppVersion extends Result {
    private AppVersion data;

    public AppVersion getData() {
        return data;
    }
}
