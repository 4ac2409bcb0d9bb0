package com.talsatix.ttxcclub.result;

/** Reply of STREAM_START: the id of the watch stream that heart-beats and ends refer to. */
public class ResultGetStreamId extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private long streamId;

        public long getStreamId() {
            return streamId;
        }
    }
}
