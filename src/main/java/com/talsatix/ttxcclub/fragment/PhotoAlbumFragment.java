/*
 * Lists the folders that hold images on external storage, headed by a "latest images" entry built
 * from the arguments passed in. initView needs a usable SD card and a latest_count argument. It
 * then queries MediaStore for jpg, jpeg and png images, newest first, and collapses them into one
 * entry per parent folder, each with its image count and a cover path. Clicks are reported to an
 * OnPhotoAlbumListener: code 200 for the latest entry, and code 100 plus folderPath for a folder.
 * The cancel button calls onAlbumCancel.
 */
package com.talsatix.ttxcclub.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.PhotoAlbumAdapter;
import com.talsatix.ttxcclub.model.PhotoAlbumItem;
import com.talsatix.ttxcclub.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 显示所有相册的Fragment
 *
 */
public class PhotoAlbumFragment extends DataLoadFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    //相册显示列表
    private ListView albumListView;

    /**
     * Element 0 is always the latest-images entry; folder entries follow in the order the query
     * found them.
     */
    private List<PhotoAlbumItem> albumList;

    /**
     * May be null, in which case cancel and selection events are dropped.
     */
    private OnPhotoAlbumListener listener;

    private PhotoAlbumAdapter adapter;

    /**
     * 相册选择取消事件的回调接口
     */
    public interface OnPhotoAlbumListener {

        void onAlbumCancel();

        void onAlbumSelect(Bundle extra);

    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    /**
     * 初始化相册列表
     */
    private void initView() {

        if(!Utility.isSDcardOK()){
            showToast("SD卡不可用");
            return;
        }

        //获取传递过来的参数
        Bundle bundle = getArguments();
        // Without latest_count, albumList stays null and no adapter is set; setListener then skips
        // item clicks.
        if(!bundle.containsKey("latest_count")) return;

        //把最近相片放入列表中
        albumList = new ArrayList<>();
        PhotoAlbumItem latest = new PhotoAlbumItem(
                getResources().getString(R.string.latest_image),
                bundle.getInt("latest_count", -1),
                bundle.getString("latest_first_img"));

        albumList.add(latest);
        albumList.addAll(getImagePathsByContentProvider());

        //初始化相册列表UI
        albumListView = (ListView) findViewById(R.id.photo_album_listView);
        adapter = new PhotoAlbumAdapter(mContext, albumList);
        if (albumList == null || albumList.size() == 0) {
            return;
        }

        albumListView.setAdapter(adapter);
    }

    /**
     * 设置控件的按钮点击事件
     */
    private void setListener() {
        int btnIDs[] = {R.id.photo_album_btn_cancel};
        for (int id : btnIDs) {
            findViewById(id).setOnClickListener(this);
        }
        // albumList is null when initView returned early, and albumListView was never looked up in
        // that case.
        if (albumList == null || albumList.size() == 0) {
            return;
        }
        albumListView.setOnItemClickListener(this);
    }

    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.photo_album_btn_cancel) {
            if (listener != null) {
                listener.onAlbumCancel();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle extra = new Bundle();
        // Position 0 is the latest-images entry, so it carries no folder path.
        if(position == 0){
            extra.putInt("code", 200);
        }else{
            extra.putInt("code", 100);
            extra.putString("folderPath",albumList.get(position).getPathName());
        }
        if(listener != null){
            listener.onAlbumSelect(extra);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.photo_album_fragment;
    }

    public void setOnPhotoAlbumListener(OnPhotoAlbumListener listener) {

        this.listener = listener;

    }

    //计算某文件夹下图片的数目
    private int getImageCount(File pathFile) {
        // Counts the entries whose names Utility.isImage accepts; when listFiles returns null (for
        // example, the path is not a directory), the count is 0.
        int count = 0;
        File[] files = pathFile.listFiles();
        if (files == null) {
            return count;
        }

        for (File item : files) {
            //当前文件是图片文件
            if (Utility.isImage(item.getName())) {
                count++;
            }
        }
        return count;
    }

    private String getFirstImagePath(File pathFile) {
        File[] files = pathFile.listFiles();
        if (files == null) {
            return null;
        }

        // Scans from the end of the listing and returns the first image found, or null if there is
        // none; File does not fix the listing order.
        for (int i = files.length - 1; i >= 0; i--) {
            File item = files[i];
            //当前文件是图片文件
            if (Utility.isImage(item.getName())) {
                return item.getAbsolutePath();
            }
        }
        return null;
    }

    private ArrayList<PhotoAlbumItem> getImagePathsByContentProvider() {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String projection[] = {MediaStore.Images.Media.DATA};

        // Matches any of the three MIME types given in selectArg.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";

        String selectArg[] = {"image/jpg", "image/jpeg", "image/png"};

        // No direction is given, so rows come back oldest first, and the walk below starts from
        // the last row to visit the newest first.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

        Cursor cursor = mContext.getContentResolver().query(uri, projection,
                selection, selectArg, sortOrder);

        // Stays null when the query gives no cursor or no rows.
        ArrayList<PhotoAlbumItem> imagePathList = null;
        if (cursor != null) {

            if (cursor.moveToLast()) {
                //set用于记录文件夹，防止重复计数
                HashSet<String> pathSet = new HashSet<>();
                String path = null;
                File pathFile = null;

                imagePathList = new ArrayList<>();
                do {
                    //获取图片的路径
                    path = cursor.getString(0);
                    // Each image is reduced to its parent folder, which is the unit the list
                    // shows.
                    pathFile = new File(path).getParentFile();
                    path = pathFile.getAbsolutePath();

                    // Only a folder's first appearance adds an entry, so folders are ordered by
                    // their newest image; for example, newest-first images /a/1, /b/2, /a/3 give
                    // entries /a and /b.
                    if (!pathSet.contains(path)) {
                        PhotoAlbumItem albumItem = new PhotoAlbumItem(
                                path,
                                getImageCount(pathFile),
                                getFirstImagePath(pathFile));
                        imagePathList.add(albumItem);
                        pathSet.add(path);
                    }

                } while (cursor.moveToPrevious());

            }

            cursor.close();
        }

        return imagePathList;
    }
}
