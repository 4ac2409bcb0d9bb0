package com.talsatix.ttxcclub.view.faceView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The face check against the ID card (extras "name", "idNum") before a sign-up order. The face
 * recognition service it needs is not part of this build, so the check never passes: the result's
 * "past" is false and the order is not made.
 */
public class FaceCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String name = extras == null ? "" : extras.getString("name", "");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(name + "，人脸核验服务暂不可用，无法完成身份核验");
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        layout.addView(text);
        layout.addView(back);
        setContentView(layout);
        Intent result = new Intent();
        result.putExtra("past", false);
        setResult(RESULT_OK, result);
    }
}
