package com.talsatix.ttxcclub;

import java.util.Map;

/** Helpers of the video server's calls (its file upload): the same request headers as F's. */
public final class FV {
    private FV() {
    }

    /** The headers of a call to the video server: the signed-in user's AuthToken. */
    public static Map<String, String> getVolleyHttpHeader() {
        return F.getVolleyHttpHeader();
    }
}
