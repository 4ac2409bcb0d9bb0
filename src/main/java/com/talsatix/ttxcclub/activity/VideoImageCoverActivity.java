/*
 * Cover picker for a local video. The video path arrives as the "videoUri" extra. If
 * F.videoEditInfo already holds a chosen frame, that frame is shown and the adapter is told to set
 * its list. Otherwise a single frame from the file is shown, and an ExtractFrameWorkThread writes
 * thumbnails into an "Extract" folder on external storage. That thread posts MSG_SAVE_SUCCESS
 * messages, which MainHandler adds to the thumbnail strip one by one. Tapping a thumbnail stores
 * it in F.videoEditInfo and marks it checked in F.lists, and the commit button returns RESULT_OK
 * with an empty intent, so callers read the choice from F.videoEditInfo.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.VideoEditAdapter;
import com.talsatix.ttxcclub.videoUtil.DeviceUtils;
import com.talsatix.ttxcclub.videoUtil.ExtractFrameWorkThread;
import com.talsatix.ttxcclub.videoUtil.ExtractVideoInfoUtil;
import com.talsatix.ttxcclub.videoUtil.VideoEditInfo;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoImageCoverActivity extends DataLoadActivity implements View.OnClickListener{
    private String videoUri;
    private String videoScreenshot;
    private final String OutPutFileDirPath = Environment.getExternalStorageDirectory()+"/Extract";

    private ImageView iv_cover_image;
    private RecyclerView mRecyclerView;
    private VideoEditAdapter videoEditAdapter;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private ExtractFrameWorkThread mExtractFrameWorkThread;

    private Bitmap bitmap;
    private final MainHandler mUIHandler = new MainHandler(this);

    @Override
    protected void init() {
        // The path must be read before initView, which uses videoUri to grab frames.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        videoUri = bundle.getString("videoUri");
    }


    private void setListener() {
        findViewById(R.id.login_btn_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }


    /**
     * A missing file shows a toast and closes the screen. Otherwise the video length is read, the
     * retriever is released at once, and frames from 0 to that length are extracted as thumbnails
     * a quarter of the screen wide and 55 dp high.
     */
    private void initImgList(){
        File file = new File(videoUri);
        boolean exists = file.exists();
        if(!exists){
            Toast.makeText(this,"视频文件不存在",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mExtractVideoInfoUtil=new ExtractVideoInfoUtil(videoUri);
        long videoLength=Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
        mExtractVideoInfoUtil.release();
        int thumbnailWidth=DeviceUtils.getScreenWidth(this)/4;//缩略图的宽及高度
        int thumbnailHeight= DeviceUtils.dip2px(this,55);

        //开始抽取视频缩略图
        mExtractFrameWorkThread=new ExtractFrameWorkThread(thumbnailWidth,thumbnailHeight,mUIHandler,videoUri,OutPutFileDirPath,0,videoLength,30);
        mExtractFrameWorkThread.start();
    }


    private void initView() {
        iv_cover_image = ( ImageView ) findViewById(R.id.iv_cover_image);
        mRecyclerView = ( RecyclerView ) findViewById(R.id.id_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is given the same quarter-screen width used for the extracted thumbnails.
        videoEditAdapter = new VideoEditAdapter(this, DeviceUtils.getScreenWidth(this)/4);
        mRecyclerView.setAdapter(videoEditAdapter);


        if (F.videoEditInfo != null) {
            Glide.with(this).load("file://" + F.videoEditInfo.path).into(iv_cover_image);
            videoEditAdapter.setVideoInfoList();
        } else {
            // The retriever is released in finally even if reading the frame throws. If the file
            // is absent, bitmap stays unset and initImgList then closes the screen.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                if (new File(videoUri).exists()) {
                    mmr.setDataSource(videoUri);

                    bitmap = mmr.getFrameAtTime();
                }
            } finally {
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }

            iv_cover_image.setImageBitmap(bitmap);
            initImgList();
        }
        videoEditAdapter.setOnItemClickListener(new VideoEditAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used as an index into F.lists; the loop leaves exactly that
                // entry checked. For example, tapping position 2 of 5 unchecks entries 0, 1, 3 and
                // 4.
                F.videoEditInfo = F.lists.get(position);
                for (int i = 0; i < F.lists.size(); i++) {
                    if (i == position) {
                        F.lists.get(i).setChecked(true);
                    } else {
                        F.lists.get(i).setChecked(false);
                    }
                }
                videoEditAdapter.notifyDataSetChanged();
                Glide.with(VideoImageCoverActivity.this).load("file://" + F.lists.get(position).path).into(iv_cover_image);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_back:
                onBackPressed();
                break;
            case R.id.tv_commit:
                // No data is put in the result; the chosen frame is shared through
                // F.videoEditInfo.
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the activity only weakly, so a message arriving after the activity is gone is dropped
     * instead of touching its views.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<VideoImageCoverActivity> mActivity;

        MainHandler(VideoImageCoverActivity activity) {
            mActivity = new WeakReference<VideoImageCoverActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoImageCoverActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Each saved thumbnail arrives as a VideoEditInfo in msg.obj and is appended
                    // to the strip if the adapter exists.
                    case ExtractFrameWorkThread.MSG_SAVE_SUCCESS:
                        if (activity.videoEditAdapter != null) {
                            VideoEditInfo info = (VideoEditInfo) msg.obj;
                            activity.videoEditAdapter.addItemVideoInfo(info);
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_cover;
    }
}
