/*
 * Plays a lesson's videos in order and lets the user start the lesson's practice only after the
 * last video is watched. Startup reads the lesson from the intent extras, builds the views and
 * resumes playback from the saved progress. The player callbacks notifyStart, notifyEnd and
 * isPlaying drive a server stream session: a start request, a heartbeat every 20 seconds and an
 * end request. They also drive a local progress save every two seconds. currentPlayPos,
 * currentIsPlaying and streamId connect these callbacks, the timers and the request parameters. A
 * draggable floating button fetches evaluation details and opens a review screen with them.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.VideoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Lesson;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PracticeEvent;
import com.talsatix.ttxcclub.model.Video;
import com.talsatix.ttxcclub.model.VideoLearnStatus;
import com.talsatix.ttxcclub.model.VideoWatchEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultEvalVideoObj;
import com.talsatix.ttxcclub.result.ResultGetStreamId;
import com.google.android.exoplayer2.util.Util;
import com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlView;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;
import com.vallazo.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频教学界面
 */
public class VideoTeachingActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ExoVideoView.MyListener {
    /**
     * Overwritten by the "subject_id" extra. Only 1 and 4 lead to a practice screen and an
     * evaluation text; any other value does neither.
     */
    private int subjectId = 1;

    private DisplayImageOptions options;

    private View titleBar;
    private TextView tvTitle;
    private View scrollView;
    private TextView tvLessonDesc;
    private Button btnPractice;
    private NoScrollGridView videoGridView;
    private VideoAdapter videoAdapter;

    private ExoVideoView videoView;

    private Lesson lesson;
    /**
     * Passed on unchanged to the practice screen and in each VideoWatchEvent.
     */
    private int lessonPos;
    private List<Video> videoList;
    /**
     * Index into videoList for the video now loaded. It is used for the adapter highlight, the
     * saved progress and the STREAM_START videoId parameter.
     */
    private int currentPlayPos;
    /**
     * Taken from a successful STREAM_START response and sent with the heartbeat and STREAM_END
     * requests. It keeps its previous value if a start request fails.
     */
    private long streamId;
    /**
     * Mirrors the player's state through isPlaying(). Both the progress save and the heartbeat
     * skip their work while it is false.
     */
    private boolean currentIsPlaying;
    /**
     * Set in notifyEnd and read when the STREAM_END response arrives, to decide whether to unlock
     * the seek bar.
     */
    private boolean finishAll;      //完成全部视频课程
    private boolean isFullScreen;
    /**
     * The two-second progress timer. It is separate from the heartbeat timer kept inside the
     * handler.
     */
    private Timer watchRecordTimer;
    /**
     * Kept so the player's refresh callback can replay the same source.
     */
    private SimpleMediaSource currentMediaSource;

    /**
     * The order matters: initView reads lesson and videoList, which loadExtraData sets, and
     * setListener uses views that initView looks up.
     */
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        initFloatViewListener();
    }

    ///////////////////////获取评价详情所需参数定义////////////////////////
    String strEva; 			//评价内容

    /**
     * With no extras this returns at once, leaving lesson and videoList unset. lesson_position
     * defaults to 0 when absent.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        this.subjectId = bundle.getInt("subject_id", 1);
        this.lessonPos = bundle.getInt("lesson_position");
        this.lesson = (Lesson) bundle.getParcelable("video_lesson");
        this.videoList = lesson.getVideos();
    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_driving_school_default)
                .showImageForEmptyUri(R.mipmap.ic_driving_school_default)
                .showImageOnFail(R.mipmap.ic_driving_school_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        titleBar = findViewById(R.id.video_teaching_title_bar);
        tvTitle = (TextView) findViewById(R.id.video_teaching_tv_title);
        tvTitle.setText(this.lesson.getLessonName());

        videoView = (ExoVideoView) findViewById(R.id.videoView);
        // Fixes a 16:9 box using integer division. A 1080 px wide screen gives 1080 / 16 = 67, and
        // 67 * 9 = 603 px high, not 607.5.
        videoView.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, F.mScreenWidth / 16 * 9));
        videoView.setResizeMode(0);
        // The refresh action replays the stored media source; the share action does nothing.
        videoView.setShareListenr(new ExoVideoPlaybackControlView.MyVideoListenr() {
            @Override
            public void refresh() {
                if (currentMediaSource != null && videoView != null)
                    videoView.reFresh(currentMediaSource);
            }

            @Override
            public void share() {
            }
        });
        // In fullscreen the player's back control closes the whole screen.
        videoView.setBackListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isFullScreen) {
                if (isFullScreen)
                    finish();
                return false;
            }
        });
        // Orientation code 0 switches the layout to portrait and 1 to landscape. Other codes
        // change nothing.
        videoView.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChange(int orientation) {
                if (orientation == 0) changeToPortrait();
                else if (orientation == 1) changeToLandscape();
            }
        });
        videoView.setFullScreenListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isFullScreen) {
                return false;
            }
        });

        scrollView = findViewById(R.id.video_teaching_sv);
        tvLessonDesc = (TextView) findViewById(R.id.video_teaching_tv_lesson_desc);
        tvLessonDesc.setText(lesson.getLessonDesc());
        btnPractice = (Button) findViewById(R.id.video_teaching_btn_practice);
        videoGridView = (NoScrollGridView) findViewById(R.id.video_teaching_video_grid);
        videoAdapter = new VideoAdapter(this, videoList);
        videoGridView.setAdapter(videoAdapter);
        videoGridView.setFocusable(false);

        // The first unwatched video is the default. Saved progress overrides it only if its index
        // is in range and the video id at that index still matches. For example, a saved status
        // {index 2, id 57, 30000 ms} resumes video 2 at 30000 ms only when videoList[2] has id 57.
        // Otherwise playback starts at the default video from 0.
        this.currentPlayPos = getCurrentWatchPos();
        long currentPos = 0;
        VideoLearnStatus status = fromJson(getString("videoLearnStatus", ""), VideoLearnStatus.class);
        if (status != null) {
            int playPos = status.getCurrentPlayPos();
            if (playPos < videoList.size() && videoList.get(playPos) != null
                    && status.getVideoId() == videoList.get(playPos).getVideoId()) {
                this.currentPlayPos = playPos;
                currentPos = status.getTime();
            }
        }
        startPlayVideo(currentPos);
    }

    /**
     * 获取当前应观看的位置（第一个未看完的视频）
     *
     * @return 当前播放位置
     */
    private int getCurrentWatchPos() {
        for (int i = 0; i < videoList.size(); i++) {
            if (!videoList.get(i).isWatched()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Routes the back and practice buttons to onClick, grid taps to onItemClick, and player
     * callbacks to notifyStart, notifyEnd and isPlaying.
     */
    private void setListener() {
        int ids[] = {R.id.video_teaching_btn_back, R.id.video_teaching_btn_practice};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        videoGridView.setOnItemClickListener(this);

        videoView.setMyListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_teaching;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_teaching_btn_back:
                onBackPressed();
                break;
            case R.id.video_teaching_btn_practice:
                // The watched flag of the last video serves as the check that the lesson is
                // complete.
                if (!videoList.get(videoList.size() - 1).isWatched()) {
                    showHintDialog("请先完成该课视频学习！\nPlease finish this video course first!", "确定（OK）", null);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putLong("lesson_id", lesson.getLessonId());
                bundle.putInt("lesson_position", lessonPos);
                bundle.putParcelable("practice", lesson.getPractice());
                // For a subject other than 1 or 4 the bundle is built but no screen opens.
                if (subjectId == 1) {
                    switchActivity(PracticeSub1Activity.class, bundle);
                } else if (subjectId == 4) {
                    switchActivity(PracticeSub4Activity.class, bundle);
                }

                break;
        }
    }

    /**
     * Tapping the video now loaded toggles play and pause. Tapping another one plays it from the
     * start, but only if the one before it is watched. Position 0 is always allowed. With videos 0
     * and 1 watched and 2 not, tapping 3 shows the hint, while tapping 2 plays it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's position is kept in step with currentPlayPos by startPlayVideo.
        if (videoAdapter.getCurrentPlayPos() == position) {
            videoView.palyorPause();
        } else {
            if (position != 0 && !videoList.get(position - 1).isWatched()) {
                showHintDialog("请先完成上一节视频学习！\nPlease finish the previous section of the video course first!", "确定（OK）", null);
                return;
            }

            this.currentPlayPos = position;
            startPlayVideo(0);
        }
    }

    /**
     * Seeking is enabled only for an already watched video, so a first viewing cannot skip ahead.
     * The adapter highlight and the stored source are updated before play starts at pos
     * milliseconds.
     */
    private void startPlayVideo(long pos) {
        videoView.setSeekBarEnable(videoList.get(currentPlayPos).isWatched());
        SimpleMediaSource mediaSource = new SimpleMediaSource(videoList.get(currentPlayPos).getPlayUrl(), videoList.get(currentPlayPos).getExtension());
        videoAdapter.setCurrentPlay(currentPlayPos);
        currentMediaSource = mediaSource;
        videoView.play(mediaSource, pos);
    }

    /**
     * 每两秒存一次当前学习进度，以便下次进入时从本次暂停的位置开始播放
     */
    private void startTimerTask() {
        // Cancelling first keeps a single progress timer running even if playback restarts.
        cancelTimerTask();
        watchRecordTimer = new Timer();
        watchRecordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (videoView != null && currentIsPlaying) {
                    long videoId = videoList.get(currentPlayPos).getVideoId();
                    long time = videoView.getPlayer().getCurrentPosition();
                    // Written on the timer's thread as JSON under the key that initView reads on
                    // the next launch. The time comes from the player position, in milliseconds.
                    putString("videoLearnStatus", toJson(new VideoLearnStatus(videoId, time, currentPlayPos)));
                }
            }
        }, 2000, 2000);
    }

    /**
     * Timer.cancel may be called more than once, so calling this repeatedly, as notifyEnd and
     * onDestroy do, has no further effect.
     */
    private void cancelTimerTask() {
        if (watchRecordTimer != null) {
            watchRecordTimer.cancel();
        }
    }

    /**
     * Created while the activity is being built, so it runs on the main thread. Message 1 starts
     * the heartbeat timer, message 2 stops it, and message 3 sends one heartbeat.
     */
    private Handler handler = new Handler() {
        // Separate from watchRecordTimer. The private startTimerTask and cancelTimerTask below
        // hide the activity's methods of the same name inside this handler.
        private Timer timer;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startTimerTask();
                    break;
                case 2:
                    cancelTimerTask();
                    break;
                case 3:
                    // While paused the timer keeps ticking, but no heartbeat is sent.
                    if (videoView != null && currentIsPlaying)
                        loadData(API.STREAM_HEART_BEAT, false);
                    break;
            }
        }

        private void startTimerTask() {
            cancelTimerTask();
            timer = new Timer();
            // The heartbeat timer runs off the main thread, so it posts message 3 to send each
            // request from the handler. The first heartbeat goes 20 s after the stream starts,
            // then every 20 s.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(3);
                }
            }, 20000, 20000);
        }

        private void cancelTimerTask() {
            if (timer != null) {
                timer.cancel();
            }
        }
    };

    /**
     * Adds parameters by API from the current state, then sends the request. STREAM_START takes
     * the current video's id, while heartbeat and end take streamId. Any other API, such as the
     * evaluation request, is sent without added parameters.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case STREAM_START:
                param.addParam("videoId", videoList.get(currentPlayPos).getVideoId());
                break;
            case STREAM_HEART_BEAT:
                param.addParam("streamId", streamId);
                break;
            case STREAM_END:
                param.addParam("streamId", streamId);
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String string) {
        // A null response is ignored for every API.
        if (string == null) return;

        switch (api) {
            case STREAM_START:
                ResultGetStreamId resultGetStreamId = fromJson(string, ResultGetStreamId.class);
                if (!resultGetStreamId.isSuccess()) return;
                streamId = resultGetStreamId.getData().getStreamId();
                // The heartbeat loop starts only after the server returns a stream id, so a failed
                // start sends no heartbeats.
                handler.sendEmptyMessage(1);
                break;
            case STREAM_END:
                Result result = fromJson(string, Result.class);
                if (!result.isSuccess()) return;
                // Only after the last video's end is acknowledged does the seek bar unlock. For
                // earlier videos, startPlayVideo has already set the seek bar for the next video.
                if (finishAll)
                    videoView.setSeekBarEnable(true);
                break;
            // On failure only a toast is shown. On success the evaluation text strEva, built in
            // the floating button's click handler, is passed with the returned fields.
            case GET_EVALUATION_VIDEOTEACHING_EVALOBJ://获取评价详情信息
                ResultEvalVideoObj myResulRecord = fromJson(string, ResultEvalVideoObj.class);
                if (!myResulRecord.isSuccess()) {
                    showToast(myResulRecord.getFriendlyMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", strEva);
                bundle.putString("fchrDatingCarID", myResulRecord.getData().getFchrDatingCarID());
                bundle.putString("fchrEvalClass", myResulRecord.getData().getFchrEvalClass());
                bundle.putString("fchrCoachName", myResulRecord.getData().getFchrCoachName());
                bundle.putString("fchrEvalTargetID", myResulRecord.getData().getFchrEvalTargetID());
                bundle.putString("fchrLessonName", myResulRecord.getData().getFchrLessonName());
                bundle.putString("fdtmTraining", myResulRecord.getData().getFdtmTraining());
                bundle.putString("fchrPhoto", myResulRecord.getData().getFchrPhoto());
                bundle.putString("fchrDepartmentName", myResulRecord.getData().getFchrDepartmentName());
                bundle.putString("fchrEvalTargetID", myResulRecord.getData().getFchrEvalTargetID());
                bundle.putString("fchrCoachID", myResulRecord.getData().getFchrCoachID());
                switchActivity(ReviewDetailForVideoActivity.class, bundle);
                break;
        }
    }

    /**
     * Registering here lets onEventMainThread receive a PracticeEvent; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API levels above 23 the player resumes in onStart and pauses in onStop. On 23 and
        // below it uses onResume and onPause, so each level resumes and pauses once per visible
        // cycle.
        if (Util.SDK_INT > 23) {
            videoView.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            videoView.pause();
        }
    }

    /**
     * Message 2 is queued, so the heartbeat timer stops when the handler processes it, after the
     * player has been released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.releaseSelfPlayer();
        handler.sendEmptyMessage(2);
        EventBus.getDefault().unregister(this);
        cancelTimerTask();
    }

    /**
     * In portrait, back closes the screen. In landscape, it only turns the player back to portrait
     * and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (videoView.isPortrait()) {
                finish();
                return false;
            } else {
                videoView.toggleControllerOrientation();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A PracticeEvent closes this screen.
     */
    public void onEventMainThread(PracticeEvent event) {
        finish();
    }

    /**
     * 当屏幕切换为竖屏
     */
    private void changeToPortrait() {
        titleBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        btnPractice.setVisibility(View.VISIBLE);

        WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Window window = this.getWindow();
        window.setAttributes(attr);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoView.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, F.mScreenWidth / 16 * 9));
    }

    /**
     * 当屏幕切换为横屏
     */
    private void changeToLandscape() {
        titleBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        btnPractice.setVisibility(View.GONE);

        WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        final Window window = this.getWindow();
        window.setAttributes(attr);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoView.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenHeight, F.mScreenWidth));
    }

    /**
     * Asks the server to open a stream and starts the progress save. The heartbeat waits for the
     * STREAM_START response.
     */
    @Override
    public void notifyStart() {
        loadData(API.STREAM_START, false);
        startTimerTask();
    }

    /**
     * Marks the video watched, announces it with a VideoWatchEvent and stops the heartbeat. With
     * three videos, ending index 1 closes the stream and plays index 2 from 0; ending index 2 sets
     * finishAll and only closes the stream. STREAM_END is sent before the index advances and uses
     * streamId, not the index. The progress save stops here, and the next video's notifyStart
     * starts it again.
     */
    @Override
    public void notifyEnd() {
        videoList.get(currentPlayPos).setIsWatched(true);
        EventBus.getDefault().post(new VideoWatchEvent(lessonPos, currentPlayPos));
        handler.sendEmptyMessage(2);
        if (currentPlayPos < videoList.size() - 1) {
            finishAll = false;
            loadData(API.STREAM_END, false);
            currentPlayPos++;
            startPlayVideo(0);
        } else if (currentPlayPos == videoList.size() - 1) {
            finishAll = true;
            loadData(API.STREAM_END, false);
        }
        cancelTimerTask();
    }

    /**
     * Drives both the adapter's play state and the flag that gates the two timers.
     */
    @Override
    public void isPlaying(Boolean isPlaying) {
        videoAdapter.setIsPlaying(isPlaying);
        currentIsPlaying = isPlaying;
    }

    /**
     * 浮动评价的移动和点击监听实现方法
     */
    private RelativeLayout mMainContent;				//内容的父容器
    /**
     * Dragged by changing its translation; the layout position stays the same.
     */
    private ImageView mFloatRiskBtn;					//浮动按钮
    /**
     * Raw screen position of the ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int mStartX, mStartY;						//移动处理数据
    /**
     * Raw position of the previous touch event, updated after every event.
     */
    private int mRiskLastX, mRiskLastY;					//移动处理数据
    /**
     * Set on ACTION_UP and read by the click listener, which runs after the touch listener.
     */
    private boolean isRiskMove;							//移动处理数据

    private void initFloatViewListener() {
        mMainContent = (RelativeLayout) findViewById(R.id.layout_mMainContent);
        //初始化浮动按钮点击监听事件（这里主要是代码直接设置控件属性实现指定效果）
        mFloatRiskBtn = (ImageView) findViewById(R.id.btn_evaluate);
        mFloatRiskBtn.setTranslationX(-30);									//向左偏移30个单位
        mFloatRiskBtn.setTranslationY(-120);        							//向上偏移120个单位
        // The touch listener always returns false, so the view's own handling still runs and
        // delivers the click after ACTION_UP.
        mFloatRiskBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                final int x = (int) ev.getRawX();
                final int y = (int) ev.getRawY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN://获取按钮移动触发初始位置
                        mStartX = x;
                        mStartY = y;
                        break;
                    case MotionEvent.ACTION_MOVE://在移动过程中计算移动位置
                        // Each move is measured from the previous event. Because ACTION_DOWN also
                        // records the last position, the first move is measured from the down
                        // point.
                        int dx = x - mRiskLastX;
                        int dy = y - mRiskLastY;
                        int xx = (int) (mFloatRiskBtn.getTranslationX() + dx);
                        int yy = (int) (mFloatRiskBtn.getTranslationY() + dy);
                        mFloatRiskBtn.setTranslationX(xx);
                        mFloatRiskBtn.setTranslationY(yy);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The snap relies on getX being the layout left plus the translation. With
                        // a parent 1080 wide and a button 120 wide, a drop left of 0 sets
                        // translationX to -960. That places the button at x 0 when its layout left
                        // is 960.
                        if (mFloatRiskBtn.getX() < 0.0) {
                            mFloatRiskBtn.setTranslationX(-(mMainContent.getMeasuredWidth() - mFloatRiskBtn.getMeasuredWidth()));
                        } else if (mFloatRiskBtn.getX() > (mMainContent.getMeasuredWidth() - mFloatRiskBtn.getMeasuredWidth())) {
                            mFloatRiskBtn.setTranslationX(0);
                        }

                        // The vertical snap uses the same rule with heights.
                        if (mFloatRiskBtn.getY() < 0.0) {
                            mFloatRiskBtn.setTranslationY(-(mMainContent.getMeasuredHeight() - mFloatRiskBtn.getMeasuredHeight()));
                        } else if (mFloatRiskBtn.getY() > (mMainContent.getMeasuredHeight() - mFloatRiskBtn.getMeasuredHeight())) {
                            mFloatRiskBtn.setTranslationY(0);
                        }
                        //移动距离小于3像素时视为点击而非拖动
                        if ((Math.abs(mStartX - mRiskLastX) < 3) && (Math.abs(mStartY - mRiskLastY) < 3)) {
                            isRiskMove = false;
                        } else {
                            isRiskMove = true;
                        }
                        break;
                }
                mRiskLastX = x;
                mRiskLastY = y;
                // Returning false leaves click detection to the view.
                return false;
            }
        });
        //点击浮动按钮要执行的方法
        mFloatRiskBtn.setOnClickListener(new View.OnClickListener() {
            // A release that ended a drag opens nothing. Otherwise this requests the evaluation
            // details and builds the tag text from the subject, the lesson name and the current
            // video's name.
            @Override
            public void onClick(View v) {
                if (isRiskMove) {
                    isRiskMove = true;
                    return;
                }
                loadData(API.GET_EVALUATION_VIDEOTEACHING_EVALOBJ, true);
                if (subjectId == 4) {
                    strEva = "#科目三理论" + lesson.getLessonName() + videoList.get(currentPlayPos).getVideoName() + "#";
                } else if (subjectId == 1) {
                    strEva = "#科目一理论" + lesson.getLessonName() + videoList.get(currentPlayPos).getVideoName() + "#";
                }
            }
        });
    }
}
