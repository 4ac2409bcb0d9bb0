package com.talsatix.ttxcclub.mayactivity;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.fragment.CommunityFragment;

/**
 * The community (topics, clubs, my zone) as a screen of its own, opened from the "Mine" tab: it
 * shows the same CommunityFragment that the main screen can host.
 */
public class CommunityActivity extends DataLoadActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_community;
    }

    @Override
    protected void init() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.community_activity_content, new CommunityFragment()).commit();
    }
}
