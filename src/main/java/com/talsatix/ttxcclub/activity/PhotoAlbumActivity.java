package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.PhotoAlbumFragment;

/**
 * Activity - 相册列表 (opened by PhotoSelectActivity; shows PhotoAlbumFragment). A picked album
 * goes back to PhotoSelectActivity as "code" (200 latest images, 100 one folder) and "folderPath".
 */
public class PhotoAlbumActivity extends DataLoadActivity implements PhotoAlbumFragment.OnPhotoAlbumListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_photo_select2;
    }

    @Override
    protected void init() {
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        // PhotoSelectActivity sends latest_count and latest_first_img only the first time.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        fragment.setOnPhotoAlbumListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.photo_select_content, fragment).commit();
    }

    @Override
    public void onAlbumSelect(Bundle extra) {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(extra);
        startActivity(intent);
    }

    @Override
    public void onAlbumCancel() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
