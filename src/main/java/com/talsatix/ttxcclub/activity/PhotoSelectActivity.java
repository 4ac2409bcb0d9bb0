/*
 * Shows a grid of image paths, either the most recently modified images from the media store or
 * the images in a folder picked in PhotoAlbumActivity. The adapter tracks which images are
 * selected, up to a maximum, and the chosen paths are sent to PublishTopicActivity.
 * PhotoAlbumActivity comes back through onNewIntent with code 100 and a folderPath, or with code
 * 200 to show the latest images again. updateView then refills photoList in place, so the adapter
 * that shares that list refreshes. isLatest and currentFolder prevent a reload when the same
 * source is picked twice, and init reads the extras before building views because the adapter
 * limit and button label depend on mMaxNumberSelectable.
 */
package com.talsatix.ttxcclub.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.PhotoSelectAdapter;
import com.talsatix.ttxcclub.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity - 相册图片选择
 */
public class PhotoSelectActivity extends DataLoadActivity implements View.OnClickListener,
        PhotoSelectAdapter.ImageSelectListener {
    /**
     * Folder shown while isLatest is false; onNewIntent compares against it to skip reloading the
     * same folder.
     */
    private String currentFolder = null;
    /**
     * True while the grid holds the latest-images list rather than a folder.
     */
    private boolean isLatest = true;
    /**
     * Only the first trip to the album carries the latest-images count and first path; backAction
     * clears this flag afterwards.
     */
    private boolean firstIn = true;
    /**
     * Selection limit, default 9, replaced by the "max_number_selectable" extra when the launching
     * intent has extras.
     */
    private int mMaxNumberSelectable = 9;

    private TextView tvTitle;
    private GridView photoGridView;
    private Button btnFinishSelect;

    private PhotoSelectAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so updateView must clear and refill it
     * rather than assign a new list.
     */
    private List<String> photoList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        mMaxNumberSelectable = bundle.getInt("max_number_selectable", 9);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.photo_select_tv_title);
        // Reads at most the 100 newest images before the adapter is built, because the adapter
        // wraps this list.
        photoList = getLatestImagePaths(100);

        adapter = new PhotoSelectAdapter(this, photoList);
        adapter.setMaxNumber(mMaxNumberSelectable);
        photoGridView = (GridView) findViewById(R.id.photo_select_grid);
        photoGridView.setAdapter(adapter);

        btnFinishSelect = (Button) findViewById(R.id.photo_select_btn_ok);
        // The label starts at zero selected out of the maximum, for example 0 and 9;
        // onImageSelected rewrites it on each change.
        btnFinishSelect.setText(String.format(getString(R.string.finish_select_btn_txt), 0, mMaxNumberSelectable));
    }

    private void setListener() {
        // All three buttons are routed to onClick by id.
        int[] noTransViewId = new int[]{R.id.photo_select_btn_album, R.id.photo_select_btn_cancel,
                R.id.photo_select_btn_ok};
        for (int id : noTransViewId) {
            findViewById(id).setOnClickListener(this);
        }

        adapter.setImageSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_select_btn_album:
                // 返回按钮
                backAction();
                break;
            case R.id.photo_select_btn_cancel:
                // 取消按钮
                cancelSelect();
                break;
            case R.id.photo_select_btn_ok:
                // 完成按钮
                finishSelect();
                break;
        }
    }


    /**
     * Brings the album list forward with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance
     * in the task is reused instead of stacking a new one.
     */
    private void backAction() {
        Intent intent = new Intent(this, PhotoAlbumActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // On the first call only, the count and first path of the latest list are attached when
        // the list is non-empty; later calls send no extras.
        if (firstIn) {
            if (photoList != null && photoList.size() > 0) {
                intent.putExtra("latest_count", photoList.size());
                intent.putExtra("latest_first_img", photoList.get(0));
            }
            firstIn = false;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }


    private void cancelSelect() {
        Intent intent = new Intent(this, PublishTopicActivity.class);
        // CLEAR_TOP finishes everything above an existing PublishTopicActivity in the task,
        // dropping this screen without sending any paths.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void finishSelect() {
        ArrayList<String> list = adapter.getSelectedImages();
        Intent intent = new Intent(this, PublishTopicActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "code" extra is 101 when the adapter returns null and 100 otherwise, and the "path"
        // extra carries that same list.
        intent.putExtra("code", list == null ? 101 : 100);
        intent.putStringArrayListExtra("path", list);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key opens the album list instead of finishing this screen; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换图片目录
     *
     * @param code
     * @param folderPath
     */
    private void updateView(int code, String folderPath) {
        // Empties the list and selections and notifies right away, so stale cells and checks are
        // gone before the new source loads.
        photoList.clear();
        adapter.clearSelectionList();
        adapter.notifyDataSetChanged();

        if (code == 100) {
            // Takes the text after the last separator as the title, for example
            // "/sdcard/DCIM/Camera" gives "Camera".
            String folderName = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
            tvTitle.setText(folderName);
            photoList.addAll(getAllImagePathsByFolder(folderPath));

        } else if (code == 200) {
            tvTitle.setText(R.string.latest_image);
            photoList.addAll(getLatestImagePaths(100));
        }
        adapter.notifyDataSetChanged();

        // Scrolls back to the top only when the new source has images.
        if (photoList.size() > 0) {
            photoGridView.smoothScrollToPosition(0);
        }
    }

    /**
     * 获取指定目录下的所有图片
     *
     * @param folderPath
     * @return
     */
    private ArrayList<String> getAllImagePathsByFolder(String folderPath) {
        File mFolder = new File(folderPath);
        String[] filenames = mFolder.list();
        // Returns an empty list when the folder cannot be listed or has no entries.
        if (filenames != null && filenames.length != 0) {
            ArrayList<String> mImagePaths = new ArrayList<>();

            // Walks the names from last to first, so paths come out in reverse of File.list order,
            // skipping names that Utility.isImage rejects.
            for (int i = filenames.length - 1; i >= 0; i--) {
                if (!Utility.isImage(filenames[i])) {
                    continue;
                }
                mImagePaths.add(folderPath + File.separator + filenames[i]);
            }
            return mImagePaths;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取最后100个图片（如果有那么多的话）
     *
     * @return
     */
    private ArrayList<String> getLatestImagePaths(int limit) {
        // Stays empty when the query returns no cursor or no rows.
        ArrayList<String> paths = new ArrayList<>();

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        // 只查询png、jpg格式的图片
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpg",
                        "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        // Rows are sorted ascending by DATE_MODIFIED, so starting at the last row and stepping
        // back gives newest first; with 250 rows and limit 100 the loop stops after the 100
        // newest.
        if (mCursor != null) {
            if (mCursor.moveToLast()) { // 移动到最后一行
                paths = new ArrayList<>();

                do {
                    // 获取图片的路径
                    String path = mCursor.getString(0);
                    paths.add(path);
                } while (paths.size() < limit && mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return paths;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

        // A missing code gives -1, which matches neither branch and leaves the grid unchanged.
        int code = intent.getIntExtra("code", -1);

        if (code == 100) {
            String folderPath = intent.getStringExtra("folderPath");

            // Reloads when coming from the latest list, or when a non-null path differs from the
            // current folder; picking the same folder again does nothing.
            if (isLatest || (folderPath != null && !folderPath.equals(currentFolder))) {
                currentFolder = folderPath;
                updateView(100, currentFolder);
                isLatest = false;
            }

        } else if (code == 200) {
            // Reloads the latest images only when a folder is currently shown.
            if (!isLatest) {
                updateView(200, null);
                isLatest = true;
            }
        }
    }

    @Override
    public void onImageSelected(boolean showToast) {
        // The finish button is enabled only while at least one image is selected, and its label
        // shows the count against the maximum.
        int size = adapter.getSelectedImages().size();

        btnFinishSelect.setEnabled(size > 0);
        btnFinishSelect.setText(String.format(getString(R.string.finish_select_btn_txt), size,
                mMaxNumberSelectable));
    }

    @Override
    public void onImageNumMax() {
        // Called by the adapter when a selection would go past the limit; the toast shows the
        // maximum.
        showToast(String.format(getString(R.string.max_num_photo_select), mMaxNumberSelectable));
    }

}
