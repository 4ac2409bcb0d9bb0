package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() throws Exception {
        StubServer.startDefault();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("天天学车", a.getString(R.string.app_name));
    }
}
