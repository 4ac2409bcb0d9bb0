/*
 * Shows one training-price option whose car type, price name, licence type, real price,
 * description and photo arrive as intent extras, and plays that option's introduction video in an
 * embedded player. Each request is started with loadData and an API constant; initParams adds that
 * API's parameters and disposeResult parses the reply. A video-detail reply starts playback, a
 * token check opens a signup screen picked by enrollmentTemplate, and init data opens a
 * publish-share screen. Player orientation callbacks switch window flags and container size among
 * portrait, tall full screen and landscape, while lifecycle methods resume, pause and release the
 * player.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuForVideoDetailDialog;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.result.ResultGetVideoDetail;
import com.talsatix.ttxcclub.result.ResultLogin;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.google.android.exoplayer2.util.Util;
import com.jarvanmo.exoplayerview.ui.Assets;
import com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlViewDefault;
import com.jarvanmo.exoplayerview.ui.ExoVideoViewDefault;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the back, sign-up, photo and replay views, and as the
 * listener for the share menu dialog's items.
 */
public class CarChooseIntroduceVideoActivity extends ShareBaseActivity implements View.OnClickListener, ShareMenuForVideoDetailDialog.OnShareMenuItemClickListener {
    private String FchrCarTypePhotoPath;
    private String FchrCarTypeName;
    private String FchrTrainPriceName;
    private String FchrPerDriveTypeName;
    private String FlotPrice;
    private String FchrDescription;
    /**
     * Also the source of vodVideoId, and forwarded unchanged to whichever signup screen is opened
     * after the token check.
     */
    private EnrollmentTrainPrice enrollmentTrainPrice;//用户报名页面
    private DisplayImageOptions options;
    private TextView text_cartypename;
    private TextView text_trainpricename;
    private TextView text_driving_license;
    private TextView text_realprice;
    private TextView text_description;
    private ImageView image_car;
    private ImageView iv_play_again;
    /**
     * Taken from the train price at mPosition; when null or empty, no video request is made and
     * the photo stays as the only media.
     */
    private String vodVideoId;
    private ExoVideoViewDefault videoView;
    private RelativeLayout layout_container;
    private ScrollView layout_content;
    private RelativeLayout layout_title;

    private LinearLayout layout_prices;

    /**
     * Stays null until a video-detail reply with a non-empty play URL arrives; onClick uses this
     * to choose between replaying and requesting the detail again.
     */
    private SimpleMediaSource mediaSource;
    /**
     * Shared with the player through setAssetList; refilled on each detail reply, and checkAsset
     * indexes into it.
     */
    private ArrayList<Assets> assetList = new ArrayList<Assets>();
    private String videoUrl;
    private String extension;
    /**
     * Set by the orientation handlers; disposeResult reads it to decide whether the player title
     * must be shown right away.
     */
    private boolean isFull = false;
    private boolean isVertical = false;
    private String strTitle;
    /**
     * Holds the last successful detail reply; every share callback and the GET_INIT_DATA branch
     * read its shared data, so they rely on a detail having loaded first.
     */
    private ResultGetVideoDetail.Data video;
    private long snsClubId;
    /**
     * title, summary and coverImg are filled from the detail reply and sent with the
     * add-to-favourite request.
     */
    private String title;
    private String summary;
    private String coverImg;
    private String FlotRealPrice;
    private String contractTemplateUrl;
    /**
     * Selects the signup screen in disposeResult and hides the price block when it equals 2.
     */
    private int enrollmentTemplate;
    private int mPosition;

    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        initView();
        setListener();
    }
    private void loadExtraData() {
        Bundle data = this.getIntent().getExtras();
        // With no extras every field keeps its default (null strings, zero ints), and initView
        // then runs on those defaults.
        if(data==null)
            return;
        FchrCarTypePhotoPath = data.getString("FchrCarTypePhotoPath");
        FchrCarTypeName = data.getString("FchrCarTypeName");
        FchrTrainPriceName = data.getString("FchrTrainPriceName");
        FchrPerDriveTypeName = data.getString("FchrPerDriveTypeName");
        FlotPrice = data.getString("FlotPrice");
        FchrDescription = data.getString("FchrDescription");
        enrollmentTrainPrice = (EnrollmentTrainPrice) data.getSerializable("enrollmentTrainPrice");
        mPosition = data.getInt("position");
        FlotRealPrice = data.getString("FlotRealPrice");
        // The video id comes from the train-price list inside the serialized object, indexed by
        // the passed position rather than sent as its own extra.
        vodVideoId = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getVodVideoId();
        enrollmentTemplate = data.getInt("enrollmentTemplate");
        contractTemplateUrl = data.getString("contractTemplateUrl");
    }

    private void setListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sign_up).setOnClickListener(this);
        findViewById(R.id.iv_play_again).setOnClickListener(this);
        findViewById(R.id.image_car).setOnClickListener(this);
    }

    private void initView() {
        // The same placeholder image is used while loading, for an empty URI and on failure;
        // RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        layout_content = (ScrollView) findViewById(R.id.layout_content);
        image_car = (ImageView) this.findViewById(R.id.image_car);
        iv_play_again = (ImageView) this.findViewById(R.id.iv_play_again);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_prices = (LinearLayout) findViewById(R.id.layout_prices);

        // Template 2 hides the price block; any other value, including the default 0, shows it.
        if (enrollmentTemplate == 2) {
            layout_prices.setVisibility(View.GONE);
        } else {
            layout_prices.setVisibility(View.VISIBLE);
        }

        text_cartypename = (TextView) this.findViewById(R.id.text_cartypename);
        text_trainpricename = (TextView) this.findViewById(R.id.text_trainpricename);
        text_driving_license = (TextView) this.findViewById(R.id.text_driving_license);
        text_realprice = (TextView) this.findViewById(R.id.text_realprice);
        text_description = (TextView) this.findViewById(R.id.text_description);


        text_cartypename.setText(FchrCarTypeName);
        text_trainpricename.setText(FchrTrainPriceName);
        text_driving_license.setText(FchrPerDriveTypeName);
        text_realprice.setText("￥" + FlotRealPrice);
        // Compares against the literal text "null", so a description serialized that way leaves
        // the view's layout text in place.
        if(!FchrDescription.equals("null")){
            text_description.setText(FchrDescription);
        }


        ImageLoaderUtil.display(this, FchrCarTypePhotoPath, image_car, options);

        // Called last because initVideo toggles image_car and iv_play_again, which must already be
        // found.
        initVideo();
    }
    private void initVideo(){
        // Autoplay only on Wi-Fi: on Wi-Fi the photo and replay button are hidden and the detail
        // is requested; otherwise both stay visible so the user can tap to start.
        if (vodVideoId != null && !vodVideoId.isEmpty()) {
            //先判断网络状态
            if (NetworkUtil.isWifiConnected(CarChooseIntroduceVideoActivity.this)) {
                image_car.setVisibility(View.GONE);
                iv_play_again.setVisibility(View.GONE);
                // The GET_VOD_VIDEO_DETAIL branches of initParams and disposeResult handle this
                // request and start playback.
                loadData(API.GET_VOD_VIDEO_DETAIL, true);
            } else {
                image_car.setVisibility(View.VISIBLE);
                iv_play_again.setVisibility(View.VISIBLE);
            }
        } else {
            iv_play_again.setVisibility(View.GONE);
        }
        layout_container = (RelativeLayout) findViewById(R.id.layout_container);
        videoView = (ExoVideoViewDefault) findViewById(R.id.videoView);
        videoView.setHideTitle(true);
        videoView.setSeekBarEnable(true);
        // Integer division keeps a near 16:9 box: width 1080 gives 1080 / 16 = 67, then 67 * 9 =
        // 603 pixels high.
        layout_container.setLayoutParams(new RelativeLayout.LayoutParams(F.mScreenWidth, F.mScreenWidth / 16 * 9));
        videoView.setResizeMode(0);
        videoView.setBackListener(new ExoVideoPlaybackControlViewDefault.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean flag) {
                // Finishes the activity only when the flag is set and the player is not in
                // vertical-screen mode; returning false either way.
                if (flag && !videoView.isVerticalScreen()) {
                    finish();
                }
                return false;
            }
        });
        videoView.setOrientationListener(new ExoVideoPlaybackControlViewDefault.OrientationListener() {
            @Override
            public void onOrientationChange(int i) {
                // The player reports 0 for portrait, 1 for landscape and 2 for tall full-screen;
                // other values are ignored.
                if (i == 0) {
                    changeToPortrait();
                } else if (i == 1) {
                    changeToLandscape();
                } else if (i == 2) {
                    changeToPortrait2();
                }
            }
        });
        videoView.setFullScreenListener(new ExoVideoPlaybackControlViewDefault.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean v) {
                return false;
            }
        });
        videoView.setShareListenr(new ExoVideoPlaybackControlViewDefault.MyVideoListenr() {
            @Override
            public void share() {
                showShareMenuDialog();
            }

            @Override
            public void checkAsset(int i, String string) {
                // Switches to the chosen asset, reusing the extension from the last detail reply,
                // and marks index i as current in the player's list.
                mediaSource = new SimpleMediaSource(string, extension);
                videoView.setAssetList(assetList, i);
                videoView.ChangeVideo(mediaSource);
                videoView.setDisplayName(strTitle);
                iv_play_again.setVisibility(View.GONE);
            }

            @Override
            public void collection() {
                // Favourites need a login; without one the login screen opens and no request is
                // made.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                } else {
                    loadData(API.POST_VOD_VIDEO_ADD_TO_FAVOURITE, true);
                }
            }
        });
        videoView.setMyListener(new ExoVideoViewDefault.MyListener() {
            @Override
            public void notifyStart() {
                // Any playback start hides both the photo and the replay button; only the replay
                // button comes back at the end.
                iv_play_again.setVisibility(View.GONE);
                image_car.setVisibility(View.GONE);
            }

            @Override
            public void notifyEnd() {
                iv_play_again.setVisibility(View.VISIBLE);
            }

            @Override
            public void isPlaying(Boolean flag) {
            }
        });
    }
    @Override
    protected void initParams(MParam param) {
        // Both requests send vodVideoId; the favourite request also sends title, summary and
        // coverImg, which are null until a detail reply has succeeded.
        switch (param.getApi()) {
            case GET_VOD_VIDEO_DETAIL:
                param.addParam("vodVideoId", vodVideoId);
                break;
            case POST_VOD_VIDEO_ADD_TO_FAVOURITE:
                param.addParam("vodVideoId", vodVideoId);
                param.addParam("title", title);
                param.addParam("summary", summary);
                param.addParam("coverImg", coverImg);
                break;
        }
        // The request is sent only after its parameters are added; an API without a case here is
        // sent with none.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is dropped with no message to the user.
        if (json == null)
            return;
        Result result;
        Bundle bundle;
        switch (api) {
            case CHECK_AUTHTOKEN:
                result = fromJson(json, ResultLogin.class);
                // On success the same extras are forwarded: templates 0 and 5 open
                // OnlineSignupActivity, 1, 3 and 4 open OnlineSignupNeedPhotoActivity, 2 opens
                // OnlineSignupForGaoAnActivity, and any other value shows a toast. A failed check
                // does nothing here.
                if (result.isSuccess()) {
                    bundle = new Bundle();
                    bundle.putSerializable("enrollmentTrainPrice", enrollmentTrainPrice);
                    bundle.putInt("position", mPosition);
                    bundle.putInt("enrollmentTemplate", enrollmentTemplate);
                    bundle.putString("contractTemplateUrl", contractTemplateUrl);
                    if (enrollmentTemplate == 0) {
                        switchActivity(OnlineSignupActivity.class, bundle);
                    } else if (enrollmentTemplate == 1) {
                        switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
                    } else if (enrollmentTemplate == 2) {
                        switchActivity(OnlineSignupForGaoAnActivity.class, bundle);
                    } else if (enrollmentTemplate == 3) {
                        switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
                    } else if (enrollmentTemplate == 4) {
                        switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
                    } else if (enrollmentTemplate == 5) {
                        switchActivity(OnlineSignupActivity.class, bundle);
                    } else {
                        showToast("建设中");
                    }
                }
                break;
            case GET_VOD_VIDEO_DETAIL:
                ResultGetVideoDetail resultGetVideoDetail = fromJson(json, ResultGetVideoDetail.class);
                if (!resultGetVideoDetail.isSuccess())
                    return;
                // Title, cover, summary and video are stored before the play URL is checked, so
                // favourite and share data exist even when there is no URL to play.
                title = resultGetVideoDetail.getData().getTitle();
                coverImg = resultGetVideoDetail.getData().getCoverImg();
                summary = resultGetVideoDetail.getData().getSummary();
                video = resultGetVideoDetail.getData();
                videoUrl = resultGetVideoDetail.getData().getPlayUrl();
                extension = resultGetVideoDetail.getData().getExtension();
                if (TextUtils.isEmpty(videoUrl))
                    return;
                // Cleared before adding so a second detail load, such as from the replay button,
                // does not duplicate assets.
                assetList.clear();
                assetList.addAll(resultGetVideoDetail.getData().getAssets());
                isVertical = resultGetVideoDetail.getData().isIsVertical();
                videoView.setNeedVerticalScreen(isVertical);
                mediaSource = new SimpleMediaSource(videoUrl, extension);
                // The first asset is marked as current to match the main play URL.
                videoView.setAssetList(assetList, 0);
                strTitle = resultGetVideoDetail.getData().getTitle();
                NetworkUtil.isWifiConnected(this);
                videoView.play(mediaSource);
                // In portrait the player title is hidden, so the name is set only when already
                // full screen; the orientation handlers set it on later switches.
                if (isFull) {
                    videoView.setDisplayName(strTitle);
                }
                break;
            case POST_VOD_VIDEO_ADD_TO_FAVOURITE:
                result = fromJson(json, Result.class);
                // The server's message is shown whether or not the request succeeded.
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess())
                    return;
                break;
            case GET_INIT_DATA:
                ResultGetInitData resultGetInitData = fromJson(json, ResultGetInitData.class);
                if (!resultGetInitData.isSuccess())
                    return;
                // Stores the init data in F.initData, takes the snsClubId of the first club
                // option, and opens the publish screen with the loaded video's share title,
                // content and id.
                F.initData = resultGetInitData.getData();
                snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                bundle = new Bundle();
                bundle.putString("title", video.getSharedData().getTitle());
                bundle.putString("content", video.getSharedData().getContent());
                bundle.putString("vodVideoId", video.getVodVideoId());
                bundle.putLong("snsClubId", snsClubId);
                switchActivity(PublishVideoShareActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_sign_up:
                // Signup first verifies the auth token; navigation happens in the CHECK_AUTHTOKEN
                // branch of disposeResult.
                loadData(API.CHECK_AUTHTOKEN, false);
                break;
            // The photo and the replay button share one handler.
            case R.id.image_car:
            case R.id.iv_play_again: {
                // With a video id and a loaded source the video replays at once; with an id but no
                // source the detail is requested again; with no id nothing happens.
                if (vodVideoId != null && !vodVideoId.isEmpty() && mediaSource != null && videoView != null) {
                    iv_play_again.setVisibility(View.GONE);
                    image_car.setVisibility(View.GONE);
                    videoView.play(mediaSource);
                    videoView.setDisplayName(strTitle);
                    iv_play_again.setVisibility(View.GONE);
                } else if(mediaSource==null && vodVideoId != null && !vodVideoId.isEmpty()){
                    loadData(API.GET_VOD_VIDEO_DETAIL, true);
                    iv_play_again.setVisibility(View.GONE);
                    image_car.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private void showShareMenuDialog() {
        ShareMenuForVideoDetailDialog dialog = new ShareMenuForVideoDetailDialog(this);
        dialog.setOnShareMenuItemClickListener(this);
        // Stretches the dialog to the full display width before showing it.
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // set the window with the whole screen
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    // 点击竖屏按钮时竖屏显示
    private void changeToPortrait() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        layout_container.setLayoutParams(new RelativeLayout.LayoutParams(F.mScreenWidth, F.mScreenWidth / 16 * 9));
        layout_content.setVisibility(View.VISIBLE);
        videoView.setHideTitle(true);
        layout_title.setVisibility(View.VISIBLE);
        isFull = false;
    }

    /**
     * Full screen with a tall box: width 1080 gives 16 * 1080 / 9 = 1920 pixels high; the title
     * bar stays visible while the scrolling content is hidden.
     */
    private void changeToPortrait2() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        layout_container.setLayoutParams(new RelativeLayout.LayoutParams(F.mScreenWidth, 16 * F.mScreenWidth / 9));
        layout_content.setVisibility(View.GONE);
        videoView.setHideTitle(false);
        layout_title.setVisibility(View.VISIBLE);
        videoView.setDisplayName(strTitle);
        isFull = true;
    }

    /**
     * Full screen landscape: the box fills the parent's width with a height equal to
     * F.mScreenWidth, and both the title bar and content are hidden.
     */
    private void changeToLandscape() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        layout_container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, F.mScreenWidth));
        layout_content.setVisibility(View.GONE);
        videoView.setHideTitle(false);
        layout_title.setVisibility(View.GONE);
        videoView.setDisplayName(strTitle);
        isFull = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Above API 23 the player resumes in onStart, at or below it in onResume, so it resumes
        // once per visible cycle; pausing happens in both onPause and onStop.
        if (Util.SDK_INT > 23) {
            videoView.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Pushes the current login state on each resume, so returning from LoginActivity
            // updates the player.
            videoView.setLoginState(F.isLogin());
        }
        if (Util.SDK_INT <= 23) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null)
            videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null)
            videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player once the activity is gone; after this it must not be used.
        super.onDestroy();
        // 释放视频
        videoView.releaseSelfPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, back leaves vertical-screen mode if active and consumes the key, otherwise
        // finishes; in landscape it rotates the controller back and consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (videoView.isPortrait()) {
                if (videoView.isVerticalScreen()) {
                    videoView.setVertical();
                    return true;
                } else {
                    finish();
                }
                return false;
            } else {
                videoView.toggleControllerOrientation();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWeChatShare() {
        // Each share target reads the loaded video's shared data, so these callbacks depend on a
        // successful detail reply.
        shareViaWeChat(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(video.getSharedData().getContent(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onQqShare() {
        shareViaQq(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onDfssShare() {
        // Requires a login first; the share screen opens only after GET_INIT_DATA is handled in
        // disposeResult.
        if (!F.isLogin()) {
            switchActivity(LoginActivity.class, null);
            return;
        }
        loadData(API.GET_INIT_DATA, true);
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_choose_video;
    }
}
