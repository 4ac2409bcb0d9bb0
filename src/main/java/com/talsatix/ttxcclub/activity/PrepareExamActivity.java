/*
 * Serves the exam-preparation menu: question-bank entries open bundled BeiKao pages in
 * NeuWebViewActivity, the textbook entry downloads a PDF or opens it in PdfViewActivity, and two
 * video entries run login, system-version and payment checks. Clicks store subjectId, bindScenario
 * or articleType in fields before calling loadData. initParams copies those fields into the
 * request, and disposeResult routes on the response. A passed video check is posted as a
 * VideoTeachingEvent and comes back through onEventMainThread, which depends on the EventBus
 * registration made in onCreate. The appointment and safe-door buttons request a news list and
 * open PrepareProcedureActivity when its first item has a video.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.VideoTeachingEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetArticleList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;

import okhttp3.Call;

/**
 * 考试准备
 */
public class PrepareExamActivity extends DataLoadActivity implements
        View.OnClickListener {

    /* 用户头像 */
    private CustomShapeImageView imgAvatar;

    /* 显示头像的 */
    private DisplayImageOptions options;

    private DisplayImageOptions options2;

    /**
     * Video address of the first news item in the last GET_NEWS_LIST response. Only whether it is
     * null or empty matters, since that decides if PrepareProcedureActivity opens.
     */
    private String videoUrl;

    /**
     * Subject of the video check, 1 or 4. It is set before each VIDEO_TEACHING_CHECK request, sent
     * as the subjectId parameter, and later passed to VideoSubjectActivity as subject_id.
     */
    private int subjectId = 1;

    private String titleImg;

    private String title;

    private boolean isHaveVideo = false;

    private ImageView iv_safe_open;

    /**
     * Paired with subjectId: 2 for subject 1 and 3 for subject 4. It is handed to
     * StudentSettleActivity when the video check answers with status 100000.
     */
    private int bindScenario = 2;

    /**
     * Article category sent with GET_NEWS_LIST and GET_ARTICLE requests. The two list buttons set
     * it to ARRANGE_EXAM or 60 just before requesting, and a usable response forwards it to
     * PrepareProcedureActivity.
     */
    private int articleType = 60;

    private TextView mTvTextbook;
    /**
     * Source of the textbook PDF. The download saves it under mFileName in F.downloadFolder, which
     * is the same path mTextbookFile points at.
     */
    private String mFileUrl = "http://www.school.example/web/UpFile/dlaqfgwlb.pdf";
    private String mFileName = "dlaqfgwlb.pdf";
    private File mTextbookFile;
    /**
     * Cached result of mTextbookFile.exists(), set in initView and again after each finished
     * download. It decides between opening and downloading, and it drives the button label.
     */
    private boolean mIsTextbookExit;


    /**
     * 初始化
     *
     * @return void
     */
    @Override
    protected void init() {
        // initView sets up the textbook file and flag that the textbook click reads in onClick.
        initView();
        setListener();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_prepare_exam;
    }

    /**
     * 初始化视图组件
     *
     * @return void
     */
    private void initView() {
        // Avatar options: the default avatar shows while loading, for an empty URI and on failure.
        // RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 would need.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                        // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_avatar_default)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.line)
                        // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.line)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.line)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);

        mTvTextbook = (TextView) findViewById(R.id.prepare_exam_tv_textbook);
        // Checks the same folder and name that downloadTextbook writes to, so a PDF left by an
        // earlier download is found at startup and the label offers to open it.
        mTextbookFile = new File(F.downloadFolder, mFileName);
        mIsTextbookExit = mTextbookFile.exists();
        mTvTextbook.setText(mIsTextbookExit ? "打开教材" : "教材下载");
    }

    /**
     * 设置监听器
     *
     * @return void
     */
    private void setListener() {
        // Every entry shares this activity as its listener; onClick tells them apart by view id.
        findViewById(R.id.practice_btn_back).setOnClickListener(this);
        findViewById(R.id.prepare_exam_img_avatar).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_subject_1).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_subject_2).setOnClickListener(this);
        findViewById(R.id.btn_appointment_exam).setOnClickListener(this);
        findViewById(R.id.btn_safe_open_door).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_truck).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_passenger_car).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_motorcycle_subject_1).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_motorcycle_subject_3).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_video_subject_1).setOnClickListener(this);
        findViewById(R.id.prepare_exam_ll_video_subject_4).setOnClickListener(this);
        findViewById(R.id.prepare_exam_tv_textbook).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Intent and Bundle are built on every click, but only the web-view cases fill and
        // use them.
        Intent intent = new Intent();
        Bundle params = new Bundle();

        switch (v.getId()) {
            case R.id.prepare_exam_img_avatar:
                // 个人信息
                break;
            // Each question-bank entry opens the bundled BeiKao page at its own submenu route (1,
            // 4, 5, 6, 7 or 8) with newsId 0 and useJSBack true. The cases differ only in title
            // and route.
            case R.id.prepare_exam_ll_subject_1:
                // 科目一
                params.putInt("newsId", 0);
                params.putString("title", "科目一");
                params.putString(
                        "stepUrl",
                        "file:///android_asset/BeiKao/index.html#/treasury/submenu/1");
                params.putBoolean("useJSBack", true);

                intent.putExtras(params);
                intent.setClass(this, NeuWebViewActivity.class);
                startActivity(intent);

                break;
            case R.id.prepare_exam_ll_subject_2:
                // 科目三理论
                params.putInt("newsId", 0);
                params.putString("title", "科目三理论");
                params.putString(
                        "stepUrl",
                        "file:///android_asset/BeiKao/index.html#/treasury/submenu/4");
                params.putBoolean("useJSBack", true);

                intent.putExtras(params);
                intent.setClass(this, NeuWebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.prepare_exam_tv_textbook:
                // If the file is on disk it opens at once. Otherwise it downloads, and the user
                // must tap again after the label changes to open it.
                if (mIsTextbookExit) {
                    openPdfFile(mTextbookFile);
                } else {
                    downloadTextbook();
                }
                break;


            case R.id.prepare_exam_ll_truck:
                //货车专用题
                params.putInt("newsId", 0);
                params.putString("title", "货车专用题");
                params.putString(
                        "stepUrl",
                        "file:///android_asset/BeiKao/index.html#/treasury/submenu/5");
                params.putBoolean("useJSBack", true);

                intent.putExtras(params);
                intent.setClass(this, NeuWebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.prepare_exam_ll_passenger_car:
                //客车专用题
                params.putInt("newsId", 0);
                params.putString("title", "客车专用题");
                params.putString(
                        "stepUrl",
                        "file:///android_asset/BeiKao/index.html#/treasury/submenu/6");
                params.putBoolean("useJSBack", true);

                intent.putExtras(params);
                intent.setClass(this, NeuWebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.prepare_exam_ll_motorcycle_subject_1:
                //摩托车科目一
                params.putInt("newsId", 0);
                params.putString("title", "摩托车科目一");
                params.putString(
                        "stepUrl",
                        "file:///android_asset/BeiKao/index.html#/treasury/submenu/7");
                params.putBoolean("useJSBack", true);

                intent.putExtras(params);
                intent.setClass(this, NeuWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.prepare_exam_ll_motorcycle_subject_3:
                //摩托车科目三
                params.putInt("newsId", 0);
                params.putString("title", "摩托车科目三");
                params.putString(
                        "stepUrl",
                        "file:///android_asset/BeiKao/index.html#/treasury/submenu/8");
                params.putBoolean("useJSBack", true);

                intent.putExtras(params);
                intent.setClass(this, NeuWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.prepare_exam_ll_video_subject_1:
                // 学员-视频教学-科目一
                //百度统计
                StatService.onEvent(this, "click_video_subject1", "科目一视频", 1);
                // A user who is not logged in goes to LoginActivity with request code 18, and
                // onActivityResult picks subject one back up when the result is RESULT_OK.
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 18, null);
                } else {
                    //Android 4.3 及以下系统不进行视频播放
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        showOldSystemDialog();
                    } else {
                        // 获取当前用户是否缴费
                        subjectId = 1;
                        bindScenario = 2;
                        // Both fields are set first because initParams sends subjectId with this
                        // request, and disposeResult later reads bindScenario and subjectId.
                        loadData(API.VIDEO_TEACHING_CHECK, false);

                    }
                }
                break;
            case R.id.prepare_exam_ll_video_subject_4:
                StatService.onEvent(this, "click_video_subject4", "科目四视频", 1);
                // 学员-视频教学-科目四
                if (!F.isLogin()) {
                    // Request code 19 marks the subject-four login, so onActivityResult can
                    // restore subjectId 4 and bindScenario 3.
                    switchActivityForResult(LoginActivity.class, 19, null);
                } else {
                    //Android 4.3 及以下系统不进行视频播放
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        showOldSystemDialog();
                    } else {
                        // 获取当前用户是否缴费
                        subjectId = 4;
                        bindScenario = 3;
                        loadData(API.VIDEO_TEACHING_CHECK, false);
                    }
                }
                break;
            case R.id.btn_appointment_exam:
                // 约考入口
                articleType = ArticleType.ARRANGE_EXAM;
                // articleType must already hold ARRANGE_EXAM here, because initParams sends it
                // with GET_NEWS_LIST and disposeResult forwards it to PrepareProcedureActivity.
                loadData(API.GET_NEWS_LIST, true);
                break;
            case R.id.btn_safe_open_door:
                // The safe-door entry uses the same list request with article type 60, which is
                // also the field's initial value.
                articleType = 60;
                loadData(API.GET_NEWS_LIST, true);
                break;
            case R.id.practice_btn_back:
                onBackPressed();
                break;

        }

    }


    /**
     * Downloads the PDF asynchronously behind a progress HUD. Both callbacks dismiss the HUD. On
     * error the flag and label stay unchanged, so the next tap tries the download again.
     */
    private void downloadTextbook() {
        showProgressHUD();
        OkHttpUtils.get().url(mFileUrl).build().execute(new FileCallBack(F.downloadFolder, mFileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressHUD();
                showToast("下载文件失败");
            }

            @Override
            public void onResponse(File response, int id) {
                dismissProgressHUD();
                // Re-reads existence from disk instead of trusting the callback's file, so the
                // label changes only if the file really landed at mTextbookFile's path.
                mIsTextbookExit = mTextbookFile.exists();
                mTvTextbook.setText(mIsTextbookExit ? "打开教材" : "教材下载");
            }
        });
    }

    /**
     * Passes the file's absolute path to PdfViewActivity under the key pdf_file_path.
     */
    private void openPdfFile(File file) {
        Bundle params = new Bundle();
        params.putString("pdf_file_path", file.getAbsolutePath());
        switchActivity(PdfViewActivity.class, params);
    }

    /*
    * android 4.3 及其以下版本对视频播放不支持，提示客户继续到web端登陆
    * */
    private void showOldSystemDialog() {
        // The dialog content is a centered 16sp text view that fills the width.
        final ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(PrepareExamActivity.this);
        TextView textView = new TextView(PrepareExamActivity.this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("系统检测到您的系统较老，目前Android4.3及其以下版本不支持视频教学，建议从PC电脑访问官网www.school.example，点击网络授课入口进行网上学习。\nThe system detects that your system is older. At present, Android 4.3 and below don't support video teaching. It is recommended to visit the official website www.school.example from PC and click on the online teaching portal for online learning.");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        confirmAlertDialog.addContentView(textView);
        confirmAlertDialog.setTitle("提示");
        // However the notice is dismissed, this activity finishes, so an old device leaves the
        // menu instead of staying on it.
        confirmAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        confirmAlertDialog.show();
    }

    //提交 requestCode 來判斷回傳的依據
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login resumes the video check; any other result code leaves the screen
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 18 and 19 match those given to switchActivityForResult in onClick. Here
                // the check loads with true, whereas the direct click path passes false.
                case 18:
                    // 科目一
                    subjectId = 1;
                    bindScenario = 2;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
                case 19:
                    // 科目四
                    subjectId = 4;
                    bindScenario = 3;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
            }
        }
    }

    /**
     * 加载状态的头像。
     *
     * @return void
     */
    @Override
    public void onResume() {
        super.onResume();

        // 设置头像
        String headUrl = F.mUser.getAvatar();
        // Runs every time the screen resumes, not only on creation, so the avatar follows whatever
        // F.mUser holds at that moment, for example after returning from the login screen.
        ImageLoaderUtil.display(this, headUrl, imgAvatar, options);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * 额外添加参数
     *
     * @param param
     * @return void
     */
    @Override
    protected void initParams(MParam param) {
        // Adds parameters for the given API from the current field values, then loadData(param)
        // sends the request. An API not listed here is sent without extra parameters.
        switch (param.getApi()) {
            case BANNER_LIST:
                param.addParam("displayPosition",
                        BannerDisplayPosition.INDEX.getPosition());
                break;
            case VIDEO_TEACHING_CHECK:
                // subjectId is 1 or 4, depending on which video entry or login return last set it.
                param.addParam("subjectId", subjectId);
                break;
            case SUBJECT_GET_BY_ID:
                param.addParam("subjectId", subjectId);
                break;
            case GET_ARTICLE:
                //参数一，驾校id
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                //参数二显示几条信息
                param.addParam("takeCount", TAKE_COUNT);
                //参数三，文章类型
                param.addParam("articleType", articleType);
                break;
            case GET_NEWS_LIST:
                //参数一，驾校id
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                //参数二显示几条信息
                param.addParam("takeCount", TAKE_COUNT);
                //参数三，id值；
                param.addParam("takenId", "");
                //参数四，文章类型
                param.addParam("articleType", articleType);
                break;
        }

        loadData(param);
    }

    /**
     * 网络请求回传的结果
     *
     * @param api
     * @param result
     */
    @Override
    protected void disposeResult(API api, String result) {
        // A null body is dropped silently, with no toast.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ARTICLE:
                // 获取新闻详情接口
                ResultArticle resultArticle = fromJson(result,
                        ResultArticle.class);

                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                } else {


                    // Only the PRE_EXAM type acts on an article. Its content is parsed as a URI
                    // and opened with ACTION_VIEW in whichever app handles it.
                    if (articleType == ArticleType.PRE_EXAM) {
                        if (resultArticle.getData() == null) {
                            showToast("暂无数据");
                            return;
                        }
                        String videoUrl = resultArticle.getData().getContent();
                        if (videoUrl == null || videoUrl.isEmpty()) {
                            showToast("暂无数据");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(videoUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case GET_NEWS_LIST:
                //获取新闻列表请求接口
                final ResultGetArticleList result2 = fromJson(result, ResultGetArticleList.class);

                if (!result2.isSuccess()) {
                    showToast(result2.getFriendlyMessage());
                } else {
                    if (result2.getData() == null || result2.getData().equals("")) {
                        showToast("正在建设中");
                    } else {
                        // Only the first news item is checked. A non-empty video URL there opens
                        // PrepareProcedureActivity, which fetches the same list again itself, and
                        // every other outcome shows the under-construction toast.
                        if (result2.getData().getNews().size() > 0) {
                            videoUrl = result2.getData().getNews().get(0).getVideoUrl();
                            if (videoUrl == null || videoUrl.isEmpty()) {
                                showToast("正在建设中");
                            } else {
                                Bundle params = new Bundle();
                                params.putInt("article_type", articleType);
                                switchActivity(PrepareProcedureActivity.class, params);
                            }

                        } else {
                            showToast("正在建设中");
                        }
                    }
                }
                break;
            case VIDEO_TEACHING_CHECK:
                // 预约教学-视频教学-判断是否进行过付款
                Result result1 = fromJson(result, Result.class);
                // Status 0 posts a VideoTeachingEvent that this activity receives in
                // onEventMainThread, which opens the video screen. Status 100000 opens
                // StudentSettleActivity with bindScenario, and any other status shows the server's
                // friendly message.
                if (result1.getStatus() == 0) {
                    //发送通知刷新视频教学界面
                    EventBus.getDefault().post(new VideoTeachingEvent());

                } else if (result1.getStatus() == 100000) {
                    // 尚未付款进行跳转至付款效果图
                    Bundle params = new Bundle();
                    params.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, params);
                } else {
                    showHintDialog(result1.getFriendlyMessage(), "确定（OK）", null);
                }
                break;
            default:
                break;
        }
    }


    /**
     * onCreate 中注册监听
     *
     * @param savedInstanceState
     * @return void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive the VideoTeachingEvent posted by
        // disposeResult. onDestroy undoes it, so a destroyed activity receives no events.
        EventBus.getDefault().register(this);
    }

    /**
     * onDestroy 中取消监听
     *
     * @return void
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转到视频教学
     *
     * @return void
     */
    public void onEventMainThread(VideoTeachingEvent event) {

        // EventBus calls this on the main thread for each VideoTeachingEvent posted while the
        // activity is registered, including events posted elsewhere. It opens VideoSubjectActivity
        // for whichever subjectId was set last.
        Bundle params = new Bundle();
        params.putInt("subject_id", subjectId);
        switchActivity(VideoSubjectActivity.class, params);
    }
}
