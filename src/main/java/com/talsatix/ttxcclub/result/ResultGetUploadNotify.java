package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.UploadNotify;
import java.util.List;

/**
 * Reply of UPLOAD_NOTIFY: where each announced file is to be put.
 */
public class ResultGetUploadNotify extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<UploadNotify> files;

        public List<UploadNotify> getFiles() {
            return files;
        }
    }
}
