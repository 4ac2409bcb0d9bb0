/*
 * Hosts PhotoSelectFragment and PhotoAlbumFragment in one container and swaps between them by
 * hiding the visible one and showing or adding the other. The select fragment receives the
 * launching intent's extras. A picked album is handed to it through updateAlbumPhotos before
 * switching back. The chosen images go back to the caller through setResult with "code" and "path"
 * extras, and the activity then finishes.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.PhotoAlbumFragment;
import com.talsatix.ttxcclub.fragment.PhotoSelectFragment;

import java.util.ArrayList;

/**
 * Activity - 相册图片选择
 */
public class PhotoSelectNewActivity extends DataLoadActivity implements PhotoSelectFragment.OnPhotoSelectListener,
        PhotoAlbumFragment.OnPhotoAlbumListener {
    private PhotoSelectFragment photoSelectFragment;
    private PhotoAlbumFragment photoAlbumFragment;
    /**
     * Tracks which fragment is visible; switchContent and onBackPressed both decide from it.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_photo_select2;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        photoSelectFragment = new PhotoSelectFragment();
        photoSelectFragment.setArguments(getIntent().getExtras());
        photoAlbumFragment = new PhotoAlbumFragment();

        // Only the select fragment is added at start; the album fragment is added on the first
        // switch to it.
        getSupportFragmentManager().beginTransaction().add(R.id.photo_select_content, photoSelectFragment).commit();
        currentFragment = photoSelectFragment;
    }

    private void setListener() {
        photoSelectFragment.setOnPhotoSelectListener(this);
        photoAlbumFragment.setOnPhotoAlbumListener(this);
    }

    public void switchContent(Fragment to) {
        // Returns early when the target is already visible, so no empty transaction or animation
        // runs.
        if (currentFragment == to) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Going to the album slides in from the left, and going back to the grid slides in from
        // the right.
        if (to == photoAlbumFragment) {
            transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_from_right);
        } else {
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_from_left);
        }

        // The first switch to a fragment adds it, and later switches only show it, so a hidden
        // fragment keeps its views and state.
        if (!to.isAdded()) {
            transaction.hide(currentFragment).add(R.id.photo_select_content, to).commit();
        } else {
            transaction.hide(currentFragment).show(to).commit();
        }

        currentFragment = to;
    }

    @Override
    public void onBackPressed() {
        // Back from the album returns to the grid; only from the grid does the default back
        // handling close the activity.
        if (currentFragment != photoSelectFragment) {
            switchContent(photoSelectFragment);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onAlbumSelect(Bundle args) {
        photoSelectFragment.updateAlbumPhotos(args);
        switchContent(photoSelectFragment);

    }

    @Override
    public void onAlbumCancel() {
        switchContent(photoSelectFragment);
    }

    @Override
    public void onPhotoSelectAlbum(Bundle args) {
        if (args != null) {
            // Arguments are replaced only when the select fragment passes some, so earlier ones
            // stay otherwise.
            photoAlbumFragment.setArguments(args);
        }

        switchContent(photoAlbumFragment);
    }

    @Override
    public void onPhotoSelect(ArrayList<String> images) {
        Intent intent = new Intent();
        // The code is 101 for a null list and 100 otherwise, as the caller receives it with the
        // path list.
        intent.putExtra("code", images == null ? 101 : 100);
        intent.putStringArrayListExtra("path", images);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPhotoCancel() {
        finish();
    }

}
