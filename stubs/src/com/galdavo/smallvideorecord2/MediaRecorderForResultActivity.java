// Stand-in for the recorder screen that answers its caller
// (com.galdavo.smallvideorecord2.MediaRecorderForResultActivity of the small-video recorder module;
// its camera capture and encoder are native code that isn't in the tree). This machine has no
// camera: the screen says so and closes with RESULT_CANCELED on the caller's request code
// (REQUEST_CODE, 20000), without a video_uri.
package com.galdavo.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;

public class MediaRecorderForResultActivity extends Activity {
    public static final int REQUEST_CODE = 20000;
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";

    public static void goSmallVideoRecorder(Activity from, MediaRecorderConfig config) {
        from.startActivityForResult(new Intent(from, MediaRecorderForResultActivity.class)
                .putExtra(MEDIA_RECORDER_CONFIG_KEY, config), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "没有可用的摄像头，无法录制视频", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
