/*
 * Shows a grid of device images for multi-select, starting with the 100 newest, plus a finish
 * button that reports the chosen paths. init reads max_number_selectable from the arguments
 * (default 9), builds the grid and wires the buttons. The album button passes the latest-image
 * count and first path to the listener, on the first tap only. updateAlbumPhotos switches the grid
 * between a folder (code 100) and the latest images (code 200), the same codes PhotoAlbumFragment
 * sends. Adapter callbacks keep the finish button's count and enabled state current.
 */
package com.talsatix.ttxcclub.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.PhotoSelectAdapter;
import com.talsatix.ttxcclub.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片列表的Fragment
 *
 */
public class PhotoSelectFragment extends DataLoadFragment implements View.OnClickListener,
        PhotoSelectAdapter.ImageSelectListener {

    //显示被选中图片的个数
    private Button btnFinishSelect;
    //图片网格
    private GridView photoGridView;
    //当前显示的图片路径
    private List<String> photoList;

    private OnPhotoSelectListener listener;

    private PhotoSelectAdapter adapter;

    private TextView tvTitle;

    /**
     * True while the grid shows the latest images rather than a folder.
     */
    private boolean isLatest = true;

    /**
     * Only the first album tap builds the extras bundle; later taps pass null.
     */
    private boolean firstIn = true;

    /**
     * The folder currently shown, compared against new requests so the same folder is not
     * reloaded.
     */
    private String currentFolder = null;

    /**
     * Upper limit passed to the adapter and shown in the button text and the limit toast.
     */
    private int mMaxNumberSelectable = 9;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extra = getArguments();
        if (extra == null)
            return;
        // A missing key also falls back to 9.
        mMaxNumberSelectable = extra.getInt("max_number_selectable", 9);
    }

    /**
     * 初始化图片列表，默认显示最新的图片
     */
    @SuppressLint("StringFormatMatches")
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.photo_select_tv_title);

        //默认取最新的100张图片显示
        photoList = getLatestImagePaths(100);
        adapter = new PhotoSelectAdapter(mContext, photoList);
        // The limit is set before any selection can happen.
        adapter.setMaxNumber(mMaxNumberSelectable);

        photoGridView = (GridView) findViewById(R.id.photo_select_grid);
        //没找到任何图片
        if (photoList == null || photoList.size() == 0) {
            return;
        }

        // When no images are found the method returns before this, so the grid gets no adapter and
        // btnFinishSelect stays unassigned, though the adapter itself exists for setListener.
        photoGridView.setAdapter(adapter);

        btnFinishSelect = (Button) findViewById(R.id.photo_select_btn_ok);
        // Starts with 0 selected out of the limit, for example 0 and 9.
        btnFinishSelect.setText(String.format(getString(R.string.finish_select_btn_txt), 0, mMaxNumberSelectable));
    }

    /**
     * 设置控件的按钮点击事件
     */
    private void setListener() {
        int btnIDs[] = {R.id.photo_select_btn_album, R.id.photo_select_btn_cancel, R.id.photo_select_btn_ok};
        for (int id : btnIDs) {
            findViewById(id).setOnClickListener(this);
        }

        // The adapter reports selection changes and limit hits back through onImageSelected and
        // onImageNumMax.
        adapter.setImageSelectListener(this);
    }

    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.photo_select_btn_ok:
                ArrayList<String> selectedImages = adapter.getSelectedImages();
                if (listener != null) {
                    listener.onPhotoSelect(selectedImages);
                }
                break;
            case R.id.photo_select_btn_cancel:
                if (listener != null) {
                    listener.onPhotoCancel();
                }
                break;
            case R.id.photo_select_btn_album:
                //从相册中选择
                Bundle extra = null;
                if (firstIn) {
                    extra = new Bundle();
                    // Without images the bundle carries no latest_count, and PhotoAlbumFragment
                    // then skips building its list.
                    if (photoList != null && photoList.size() > 0) {
                        extra.putInt("latest_count", photoList.size());
                        extra.putString("latest_first_img", photoList.get(0));
                    }
                    firstIn = false;
                }
                if (listener != null) {
                    listener.onPhotoSelectAlbum(extra);
                }
                break;
        }
    }

    public interface OnPhotoSelectListener {

        void onPhotoSelectAlbum(Bundle extra);

        void onPhotoSelect(ArrayList<String> imageList);

        void onPhotoCancel();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.photo_select_fragment;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {

        this.listener = listener;

    }

    // bundle 中包含要显示图片的文件夹路径
    public void updateAlbumPhotos(Bundle extra) {
        // A missing code gives -1, which matches neither branch and changes nothing.
        int code = extra.getInt("code", -1);
        if (code == 100) {
            String pathFile = extra.getString("folderPath");
            // Reloads when coming from the latest images or when the folder differs; picking the
            // same folder twice does nothing the second time.
            if (isLatest || (pathFile != null && !pathFile.equals(currentFolder))) {
                currentFolder = pathFile;
                updateView(100, currentFolder);
                isLatest = false;
            }
        } else if (code == 200) {
            // Switches back only if a folder is showing, so repeated latest taps are ignored.
            if (!isLatest) {
                updateView(200, null);
                isLatest = true;
            }
        }
    }

    private void updateView(int code, String pathFile) {

        // The old images and any selection are cleared before the list is refilled, so no
        // selection refers to a path no longer shown.
        photoList.clear();
        adapter.clearSelectionList();
        adapter.notifyDataSetChanged();

        if (code == 100) {
            // The title is the text after the last separator; for example, "/sdcard/DCIM/Camera"
            // gives "Camera".
            int index = pathFile.lastIndexOf(File.separator);
            String folderName = pathFile.substring(index + 1);
            tvTitle.setText(folderName);
            photoList.addAll(getAllImagePathsByFolder(pathFile));
        } else if (code == 200) {
            tvTitle.setText(R.string.latest_image);
            photoList.addAll(getLatestImagePaths(100));
        }

        adapter.notifyDataSetChanged();

        if (photoList.size() > 0) {
            // Scrolls only when there is something to show, and returns to the top of the new
            // contents.
            photoGridView.smoothScrollToPosition(0);
        }
    }

    //获取指定文件夹下面的所有图片
    private ArrayList<String> getAllImagePathsByFolder(String folderFullPath) {
        // File.list returns null for a path that is not a directory, and that gives an empty list.
        File file = new File(folderFullPath);
        String[] fileNames = file.list();
        if (fileNames == null || fileNames.length == 0) {
            return new ArrayList<>();
        }

        ArrayList<String> pathList = new ArrayList<>();
        //是图片将其保存到列表中
        for (int i = fileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(fileNames[i])) {
                pathList.add(folderFullPath + File.separator + fileNames[i]);
            }
        }
        return pathList;
    }

    private ArrayList<String> getLatestImagePaths(int count) {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String projection[] = {MediaStore.Images.Media.DATA};

        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";

        String selectArg[] = {"image/jpg", "image/jpeg", "image/png"};

        // Rows come back oldest first, so moveToLast and moveToPrevious below walk from newest to
        // oldest.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

        Cursor cursor = mContext.getContentResolver().query(uri, projection,
                selection, selectArg, sortOrder);

        ArrayList<String> imagePathList = new ArrayList<>();
        if (cursor != null) {

            if (cursor.moveToLast()) {
                String path;
                imagePathList = new ArrayList<>();
                do {
                    //获取图片的路径
                    path = cursor.getString(0);

                    //加入到列表中
                    imagePathList.add(path);

                    // Stops once count paths are collected; with count 100 the 100th path ends the
                    // loop.
                    if (imagePathList.size() >= count) {
                        break;
                    }
                } while (cursor.moveToPrevious());
            }

            cursor.close();
        }
        // Empty when the query gives no cursor or no rows.
        return imagePathList;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onImageSelected(boolean isSelect) {
        // The finish button is enabled only while at least one image is selected.
        int size = adapter.getSelectedImages().size();
        btnFinishSelect.setEnabled(size > 0);
        btnFinishSelect.setText(String.format(getString(R.string.finish_select_btn_txt), size, mMaxNumberSelectable));
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onImageNumMax() {
        // Tells the user the limit, for example 9, when the adapter reports it has been reached.
        String str = String.format(getString(R.string.max_num_photo_select), mMaxNumberSelectable);
        showToast(str);
    }
}
