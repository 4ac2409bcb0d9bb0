/*
 * Lists video items and routes taps on them. On start it requests a news list of article type 44
 * and, when that list is not empty, one article of type 56. The article becomes one more News
 * entry appended to the news list, and the combined list is copied into the grid's adapter. The
 * two subject buttons need a login and then ask the server to check the chosen subject. A zero
 * status posts a VideoTeachingEvent that this same activity receives to open the subject's videos.
 * subjectId and bindScenario are shared by the click handlers, initParams, disposeResult and the
 * event handler.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MyVideoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.model.VideoTeachingEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetArticleList;
import com.talsatix.ttxcclub.result.ResultGetSubject;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 视频列表
 */
public class VideoPlayActivity extends DataLoadActivity implements View.OnClickListener, MyVideoAdapter.LineOnClickListener {
    private CustomShapeImageView imgAvatar;
    private NoScrollGridView my_video_gridview;
    private MyVideoAdapter myVideoAdapter;
    /**
     * Backing list handed to MyVideoAdapter in initView; it is filled in place with addAll,
     * because assigning a new list to the field would leave the adapter holding the old one.
     */
    private List<News> mlist;
    /**
     * Subject sent with VIDEO_TEACHING_CHECK and passed to VideoSubjectActivity; 1 or 4, set by
     * whichever button started the check.
     */
    private int subjectId = 1;
    /**
     * Passed to StudentSettleActivity when the check returns status 100000; paired with subjectId
     * as 2 for subject 1 and 3 for subject 4.
     */
    private int bindScenario = 2;
    private DisplayImageOptions options;
    private int articleId, articleType, articleTypeLine;
    /**
     * The link and share fields are filled only when the fetched article's video URL contains
     * "http:" or "https"; lineOnListener forwards them to VideoLiveActivity.
     */
    private String link_url, link_title, content, videoUrl, shareTitle, shareCoverImg, shareContent, shareLink;
    /**
     * Items from GET_NEWS_LIST; the GET_ARTICLE handler appends its entry here before copying the
     * whole list into mlist, so GET_ARTICLE is requested only after this is set.
     */
    private List<News> newList;
    private List<String> mLabel = new ArrayList<>();
    /**
     * Set when the article's video URL is non-empty but contains neither "http:" nor "https";
     * lineOnListener then shows the raw URL instead of opening a player.
     */
    private Boolean isNoLineVideoUrl = false;
    /**
     * Set when the article has no video URL; lineOnListener then shows a no-content toast.
     */
    private Boolean noVideoUrl = false;

    @Override
    protected void init() {
        initView();
        setListener();
        // Starts the load chain: GET_NEWS_LIST here, then GET_ARTICLE from disposeResult once the
        // list arrives.
        loadData(API.GET_NEWS_LIST, true);
    }

    private void initView() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mlist = new ArrayList<>();
        imgAvatar = findViewById(R.id.prepare_exam_img_avatar);
        my_video_gridview = findViewById(R.id.my_video_gridview);
        myVideoAdapter = new MyVideoAdapter(this, mlist);
        my_video_gridview.setAdapter(myVideoAdapter);
    }

    private void setListener() {
        int[] IDS_STYLE_2 = {R.id.practice_btn_back, R.id.video_dfss_advertising,
                R.id.video_three_lose_advertising, R.id.prepare_exam_ll_video_subject_1, R.id.prepare_exam_ll_video_subject_4};
        for (int viewId : IDS_STYLE_2)
            findViewById(viewId).setOnClickListener(this);
        myVideoAdapter.setLineOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int viewId = view.getId();
        switch (viewId) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
            case R.id.prepare_exam_ll_video_subject_1:

                StatService.onEvent(this, "click_video_subject1", "科目一视频", 1);

                // Without a login the check is deferred: request code 18 here (19 for subject 4)
                // lets onActivityResult run the check after LoginActivity returns RESULT_OK.
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 18, null);
                    break;
                }
                // Read later by initParams and by the result and event handlers, so both must be
                // set before loadData.
                subjectId = 1;
                bindScenario = 2;
                loadData(API.VIDEO_TEACHING_CHECK, true);
                break;
            case R.id.prepare_exam_ll_video_subject_4:
                StatService.onEvent(this, "click_video_subject4", "科目四视频", 1);
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 19, null);
                    break;
                }
                subjectId = 4;
                bindScenario = 3;
                loadData(API.VIDEO_TEACHING_CHECK, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login repeats the subject choice; any other result code leaves
        // subjectId and bindScenario as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    subjectId = 1;
                    bindScenario = 2;
                    loadData(API.VIDEO_TEACHING_CHECK, false);
                    break;
                case 19:
                    subjectId = 4;
                    bindScenario = 3;
                    loadData(API.VIDEO_TEACHING_CHECK, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar on every resume, so a change to F.mUser made while another screen was
        // in front shows on return.
        ImageLoaderUtil.display(this, F.mUser.getAvatar(), imgAvatar, options);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initParams(MParam p) {
        // Adds the per-API parameters to p. Both article APIs send the school id and TAKE_COUNT
        // and differ in articleType (44 for the news list, 56 for the single article).
        // GET_NEWS_LIST also sends an empty takenId.
        switch (p.getApi()) {
            case BANNER_LIST:
                p.addParam("displayPosition", BannerDisplayPosition.INDEX.getPosition());
                break;
            case VIDEO_TEACHING_CHECK:
                p.addParam("subjectId", subjectId);
                break;
            case SUBJECT_GET_BY_ID:
                p.addParam("subjectId", subjectId);
                break;
            case GET_ARTICLE:
                p.addParam("drivingSchoolId", F.drivingSchoolId);
                p.addParam("takeCount", TAKE_COUNT);
                p.addParam("articleType", 56);
                break;
            case GET_NEWS_LIST:
                p.addParam("drivingSchoolId", F.drivingSchoolId);
                p.addParam("takeCount", TAKE_COUNT);
                p.addParam("takenId", "");
                p.addParam("articleType", 44);
                break;
            default:
                break;
        }
        // Hands the filled parameters on to issue the request; an API without a case goes out with
        // only what p already holds.
        loadData(p);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is dropped silently, with no toast.
        if (result == null) return;
        switch (api) {
            case VIDEO_TEACHING_CHECK:
                Result resultRegister = fromJson(result, Result.class);
                // Status 0 posts VideoTeachingEvent, status 100000 opens StudentSettleActivity
                // with bindScenario, and any other status shows the server's friendly message.
                if (resultRegister.getStatus() == 0) {
                    EventBus.getDefault().post(new VideoTeachingEvent());
                } else {
                    if (resultRegister.getStatus() == 100000) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bindScenario", bindScenario);
                        switchActivity(StudentSettleActivity.class, bundle);
                    } else {
                        showToast(resultRegister.getFriendlyMessage());
                    }
                }
                break;
            case SUBJECT_GET_BY_ID:
                ResultGetSubject resultGetSubject = fromJson(result, ResultGetSubject.class);
                // Checks run in order: failed call, missing subject data, unfinished subject; only
                // a finished subject posts VideoTeachingEvent.
                if (!resultGetSubject.isSuccess()) {
                    showToast(resultGetSubject.getFriendlyMessage());
                    break;
                }
                if (resultGetSubject.getData() == null) {
                    showToast("建设中");
                    return;
                }
                if (!resultGetSubject.getData().isFinished()) {
                    showToast("您还未完成科目一视频学习");
                    return;
                }
                EventBus.getDefault().post(new VideoTeachingEvent());
                break;
            case GET_NEWS_LIST:
                ResultGetArticleList resultGetArticleList = fromJson(result, ResultGetArticleList.class);
                if (!resultGetArticleList.isSuccess()) {
                    showToast(resultGetArticleList.getFriendlyMessage());
                    return;
                }
                // With no data nothing is added and GET_ARTICLE is not requested, so the grid
                // stays empty.
                if (resultGetArticleList.getData() == null || resultGetArticleList.getData().equals("")) {
                    return;
                } else {
                    newList = resultGetArticleList.getData().getNews();
                    // An empty news list also stops the chain, leaving the grid unfilled.
                    if (newList.size() > 0) {
                        loadData(API.GET_ARTICLE, true);
                    }
                }
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                News news = new News();
                // Without article data the news items are shown on their own.
                if (resultArticle.getData() == null || resultArticle.getData().equals("")) {
                    mlist.addAll(newList);
                    myVideoAdapter.notifyDataSetChanged();
                    return;
                } else {
                    videoUrl = resultArticle.getData().getVideoUrl();

                    // Sorts the video URL into one of three cases. Each case appends a type-56
                    // News entry to newList, but only the third one stores the fields
                    // lineOnListener needs to open VideoLiveActivity.
                    if (videoUrl == null || videoUrl.isEmpty()) {
                        news.articleType = 56;
                        news.title = resultArticle.getData().getTitle();
                        news.videoUrl = videoUrl;
                        news.label = resultArticle.getData().getLabel();
                        news.titleImg = resultArticle.getData().getTitleImg();
                        news.childArticleType = 56;
                        noVideoUrl = true;
                        newList.add(news);
                    } else {
                        String http = videoUrl;
                        // This is a substring test, not a prefix test. A bare file name matches
                        // neither substring and takes this branch, while any value containing
                        // "https" anywhere takes the other.
                        if (!http.contains("http:") && !http.contains("https")) {
                            news.articleType = 56;
                            news.title = resultArticle.getData().getTitle();
                            news.videoUrl = videoUrl;
                            news.label = resultArticle.getData().getLabel();
                            news.titleImg = resultArticle.getData().getTitleImg();
                            news.childArticleType = 56;
                            isNoLineVideoUrl = true;
                            newList.add(news);
                        } else {
                            // Kept in fields because lineOnListener runs later, when the user taps
                            // the line item, and sends them as extras.
                            mLabel = resultArticle.getData().getLabel();
                            link_title = resultArticle.getData().getTitle();
                            link_url = videoUrl;
                            articleId = resultArticle.getData().getArticleId();
                            articleTypeLine = resultArticle.getData().getArticleType();

                            news.articleType = 56;
                            news.title = link_title;
                            news.videoUrl = link_url;
                            news.label = mLabel;
                            news.titleImg = resultArticle.getData().getTitleImg();
                            news.childArticleType = 56;

                            newList.add(news);
                            content = resultArticle.getData().getContent();
                            shareTitle = resultArticle.getData().getSharedData().getTitle();
                            shareCoverImg = resultArticle.getData().getSharedData().getCoverImg();
                            shareContent = resultArticle.getData().getSharedData().getContent();
                            shareLink =resultArticle.getData().getSharedData().getLink();
                        }
                    }
                    // newList already ends with the article entry, so the grid shows the news
                    // items followed by it.
                    mlist.addAll(newList);
                    myVideoAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives the
        // VideoTeachingEvent that disposeResult posts for as long as the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each VideoTeachingEvent. It reads the current
     * subjectId, which is the subject whose check or completion triggered the post.
     */
    public void onEventMainThread(VideoTeachingEvent event) {
        // 进入所选科目的视频
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subjectId);
        switchActivity(VideoSubjectActivity.class, bundle);
    }

    @Override
    public void lineOnListener() {
        // The flags are checked in this order, so a non-http URL takes precedence over an empty
        // one. When neither is set, the stored article fields are sent to VideoLiveActivity. Those
        // fields stay null or zero if GET_ARTICLE never took the http branch.
        if (isNoLineVideoUrl) {
            showToast(videoUrl);
        } else if (noVideoUrl) {
            showToast("暂无内容");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("link_url", link_url);
            bundle.putString("link_title", link_title);
            bundle.putString("content", content);
            bundle.putInt("articleId", articleId);
            bundle.putInt("articleType", articleTypeLine);
            bundle.putString("shareTitle", shareTitle);
            bundle.putString("shareCoverImg", shareCoverImg);
            bundle.putString("shareContent", shareContent);
            bundle.putString("shareLink", shareLink);
            Intent intent = new Intent(VideoPlayActivity.this, VideoLiveActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
