// Stand-in for the recorder screen of the small-video recorder module the app bundles
// (com.galdavo.smallvideorecord2.MediaRecorderActivity; its camera capture and encoder are native
// code that isn't in the tree). Recording needs a camera, and this machine has none: the screen
// says so and closes, so nothing is recorded and the screen named to open after a recording
// (overGotoActivity) is not opened.
package com.galdavo.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;

public class MediaRecorderActivity extends Activity {
    public static final String OVER_ACTIVITY_NAME = "over_activity_name";
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";

    public static void goSmallVideoRecorder(Activity from, String overGotoActivity, MediaRecorderConfig config) {
        from.startActivity(new Intent(from, MediaRecorderActivity.class)
                .putExtra(OVER_ACTIVITY_NAME, overGotoActivity)
                .putExtra(MEDIA_RECORDER_CONFIG_KEY, config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "没有可用的摄像头，无法录制视频", Toast.LENGTH_SHORT).show();
        finish();
    }
}
