/*
 * Shows an article or message page in a web view built in code, with a JavaScript bridge, a share
 * menu and a sign-up image that can be dragged. init calls initView, which builds the web view and
 * bridge in initWebView and then loads the page in initData; next it sets the click listeners and
 * registers one more bridge method. addJavaMethods depends on the jsb that initWebView set. Both
 * the back key and the back arrow go through exitWeb, which hands the back step to the page, to
 * the history, or to finish. Tapping sign-up either requests enrollment orders and routes on the
 * reply in disposeResult, or goes straight to car choice when the user is not logged in.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ShareInfo;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.util.L;

import org.json.JSONObject;

public class CommonWebViewActivity extends ShareBaseActivity implements View.OnClickListener, ShareMenuForWebViewDialog.OnShareMenuItemClickListener, View.OnTouchListener {
    /**
     * 文章详情URL，带有分享功能
     */
    private HTML5WebView mWebView;
    private JavascriptBridge jsb;

    /**
     * Fallback share image, used when the intent carried no "imgUrl".
     */
    private String defaultSharedLogo = "http://cdn.example/logo_72_72.png";
    private TextView share_tv;
    private String title;
    private String shareTitle;
    private String imgUrl;
    private String logo;
    private String linkUrl;
    /**
     * When non-empty, this address is loaded as it is, instead of an article address built from
     * "stepUrl".
     */
    private String MsgUrl;

    /**
     * Read from the "articleType" extra. shareUrl uses it to choose the shared link, and
     * initArticleUrl puts it in the query.
     */
    private int articleType = 0;//文章类型
    private int drivingSchoolId = 0;
    private String content;
    private String share_Url;

    private int articleId;
    private String contentUrl;

    private boolean showSignUp;
    private boolean notShowShare;
    private ImageView ivSignUpNow;
    /**
     * When true, back presses go to the page's "backCallback" instead of the web history.
     */
    private boolean mUseJSBack;
    private RelativeLayout relative_title;
    private Context context;

    /**
     * Last raw pointer position during a drag. It is reset after each move so that every offset is
     * relative to the previous step.
     */
    private int startX,startY;
    /**
     * The down point (x1,y1) and the up point (x2,y2), used to tell a drag from a tap.
     */
    private int x1,x2,y1,y2;

    @Override
    protected void init()
    {
        initView();

        setListener();

        addJavaMethods();
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        this.relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        this.share_tv = (TextView) this.findViewById(R.id.share_tv);
        // The web view and bridge must exist before initData loads a URL into the view.
        this.initWebView();
        this.initData();
    }

    /**
     * 添加供js调用的java方法
     */
    private void addJavaMethods()
    {

        jsb.addJavaMethod("openOtherSvcInCulturePlate", new JavascriptBridge.Function()
        {
            @Override
            public Object execute(JSONObject params)
            {
                // The page receives whatever openOtherSvcInCulturePlate returns.
                return openOtherSvcInCulturePlate();
            }
        });
    }


    /**
     * 执行js跳转到其他页面
     */
    private Object openOtherSvcInCulturePlate()
    {
        // Opens the journal screen with no extras and answers the page with a fixed JSON string.
        switchActivity(ElectronicJournalActivity.class, null);
        return "{\"ret\":123}";
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        TextView title_view = (TextView) findViewById(R.id.View_title);
        ((IconFontTextView) findViewById(R.id.back_to)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        ivSignUpNow = (ImageView) findViewById(R.id.iv_sign_up_now);
        ivSignUpNow.setOnTouchListener(this);


        Bundle bundle = this.getIntent().getExtras();
        title = bundle.getString("title");
        shareTitle = bundle.getString("shareTitle");
        imgUrl = bundle.getString("imgUrl");
        content = bundle.getString("content"); //分享内容
        linkUrl = bundle.getString("linkUrl"); //分享链接
        articleType = bundle.getInt("articleType"); //文章类型
        drivingSchoolId = bundle.getInt("drivingSchoolId");
        String stepUrl = bundle.getString("stepUrl");

        articleId = bundle.getInt("articleId");
        contentUrl = bundle.getString("contentUrl");
        showSignUp = bundle.getBoolean("show_sign_up", false); //是否显示报名图片
        notShowShare = bundle.getBoolean("not_show_share",false); //是否显示分享按钮
        mUseJSBack = bundle.getBoolean("useJSBack", false); //是否使用JS的返回
        MsgUrl = bundle.getString("MsgUrl");


        // Missing booleans default to false, so the sign-up image stays hidden and the share
        // button stays shown unless the launcher says otherwise.
        ivSignUpNow.setVisibility(showSignUp ? View.VISIBLE : View.GONE);
        share_tv.setVisibility(notShowShare ? View.GONE : View.VISIBLE);
        // A null or empty "MsgUrl" falls through to "stepUrl" plus the initFileUrl query. That
        // path hides the share button regardless of "not_show_share".
        if (MsgUrl != null && !MsgUrl.equals("")) {
            mWebView.loadUrl(MsgUrl);
            title_view.setText(title);
        } else {

            title_view.setText(title);
            mWebView.loadUrl(stepUrl + initFileUrl(articleId));
            share_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startX/startY follow the drag step by step, while x1/y1 keep the down point for
                // the final distance check.
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                x1 = (int) event.getRawX();
                y1 = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 1. 捕获当前位置
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();

                // 2. 计算偏移量
                int dX = newX - startX;
                int dY = newY - startY;

                // 3. 更新自身的位置
                int l = ivSignUpNow.getLeft() + dX;
                int t = ivSignUpNow.getTop() + dY;
                int r = l + ivSignUpNow.getWidth();
                int b = t + ivSignUpNow.getHeight();
                // Shifts the image by the step offset and keeps its size. For example, a move from
                // raw x 100 to 130 gives dX 30 and moves the left edge 30 px to the right.
                ivSignUpNow.layout(l, t, r, b);

                // 4. 重置位置
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                x2 = (int) event.getRawX();
                y2 = (int) event.getRawY();

                double distance = Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2)
                        + Math.abs(y1 - y2) * Math.abs(y1 - y2));

                // The up event is consumed only when the finger moved more than 15 px, which stops
                // the click listener from firing after a drag. Example: down at (100,200) and up
                // at (109,212) gives sqrt(81+144)=15, which is not above 15, so the tap still
                // reaches signUpNow.
                return distance > 15;
        }
        // Down and move events return false, so the view's own touch handling still sees them and
        // can produce a click.
        return false;
    }

    /**
     * Builds the article query; for example, articleId 42 gives
     * "?articleId=42&DeviceId=…&drivingSchoolId=…&domain=…". The domain value drops the first
     * seven characters and the last one of F.domain, so that string must be at least eight
     * characters long.
     */
    private String initFileUrl(int mArticleId)
    {
        String articleId = "?articleId=" + mArticleId;
        String DeviceId = "&DeviceId=" + F.deviceId;
        String drivingSchoolId = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7,F.domain.length()-1);
        return articleId + DeviceId + drivingSchoolId  + domain;
    }

    /**
     * Same query shape as initFileUrl but keyed by article type. Only shareUrl uses it, to build
     * the fallback shared link.
     */
    private String initArticleUrl()
    {
        String articleType = "?articleType=" + this.articleType;
        String DeviceId = "&DeviceId=" + F.deviceId;
        String drivingSchoolId = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7,F.domain.length()-1);
        return articleType + DeviceId + drivingSchoolId  + domain;
    }

    private void initWebView()
    {
        mWebView = new HTML5WebView(CommonWebViewActivity.this);
        LinearLayout f = (LinearLayout) findViewById(R.id.new_webview);
        f.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
        // The bridge is created here so that both the methods below and addJavaMethods can
        // register on it.
        jsb = new JavascriptBridge(mWebView);

        // 供JS调用，退出WebView
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function()
        {
            @Override
            public Object execute(JSONObject params)
            {
                exitUIWebView();
                // Both bridge methods answer the page with the same fixed JSON string.
                return "{\"ret\":123}";
            }
        });
        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function()
        {
            @Override
            public Object execute(JSONObject params)
            {
                shareInfo(params);
                return "{\"ret\":123}";
            }
        });
        // Text is decoded as UTF-8 by default for pages that declare no encoding.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.toLowerCase().startsWith("tel:"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                else if (url.toLowerCase().endsWith(".pdf"))
                {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    intent.setClass(CommonWebViewActivity.this, WebViewUploadPdfActivity.class);
                    mBundle.putString("stepUrl", url);
                    mBundle.putString("title", "详情");
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                else
                {
                    view.loadUrl(url);
                }
                // Returning true for every URL means the web view never navigates by itself. Tel
                // links go to the system, PDF links to WebViewUploadPdfActivity, and all other
                // links are loaded explicitly in the same view.
                return true;
            }
        });
    }

    protected void shareInfo(JSONObject params)
    {
        L.d("shareInfo", params.toString());
        // The page's JSON is mapped to ShareInfo. Option 1 calls shareViaWeChat and option 2 calls
        // shareViaWeChatMoments; any other option is ignored.
        ShareInfo info = fromJson(params.toString(), ShareInfo.class);
        switch (info.getOption())
        {
            case 1:
                shareViaWeChat(info.getTitle(), info.getText(), info.getImageUrl(), info.getUrl());
                break;
            case 2:
                shareViaWeChatMoments(info.getTitle(), info.getText(), info.getImageUrl(), info.getUrl());
                break;
            default:
                break;
        }
    }

    /**
     * 按返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Only the key-down of the back key is intercepted, and it is always consumed, so that key
        // never closes the activity directly; exitWeb decides instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // 按了返回键，但Activity没有关闭
            exitWeb();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出WebView
     */
    private void exitUIWebView()
    {
        finish();
    }

    private void exitWeb()
    {
        // The page callback takes priority over the history. With it off, the view steps back one
        // page, and the screen closes only when there is no history left.
        if (mUseJSBack)
        {
            jsb.require("backCallback", null, null);
        }
        else if (mWebView.canGoBack())
        {
            mWebView.goBack();
        }
        else
        {
            finish();
        }
    }

    private void setListener()
    {
        findViewById(R.id.share_tv).setOnClickListener(this);
        findViewById(R.id.back_to).setOnClickListener(this);
        findViewById(R.id.web_btn_finish).setOnClickListener(this);
        // Clicks on the sign-up image arrive only when onTouch did not consume the up event.
        findViewById(R.id.iv_sign_up_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.share_tv:
                showShareMenuDialog(); //分享
                break;
            case R.id.back_to:
                exitWeb();
                break;
            case R.id.web_btn_finish:
                finish();
                break;
            case R.id.iv_sign_up_now:
                signUpNow();
                break;
            default:
                break;
        }
    }



    private void signUpNow() {
        // Records a statistics event before choosing the route.
        StatService.onEvent(this, "click_enrollment", "在线报名", 1);
            // Logged-in users fetch their enrollment orders first, and the reply arrives in
            // disposeResult. Other users go straight to car selection.
            if (F.isLogin()) {
                loadData(API.GET_ENROLLMENTORDERS,true);
            }else {
                switchActivity(CarChooseActivity.class,null);
            }

    }


    @Override
    protected void initParams(MParam param)
    {
        // Every API, GET_ENROLLMENTORDERS included, is passed on to loadData unchanged.
        switch (param.getApi())
        {
            case GET_ENROLLMENTORDERS:
                loadData(param);
                break;
            default:
                loadData(param);
        }

    }

    @Override
    protected void disposeResult(API api, String result) {

        // A null result is ignored, so the user stays on this page.
        if (result==null) {
            return;
        }
        Bundle bundle;
        switch (api) {
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // With no enrollment history the user goes to car selection. Otherwise the parsed
                // orders are passed on as a Serializable under "enrollmentOrders".
                if (enrollmentOrders.getData().getEnrollmentHistorys().size()==0) {
                    switchActivity(CarChooseActivity.class,null);
                }else {
                    bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders",enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, bundle);
                }

                break;
            default:
                break;
        }
    }

    private void showShareMenuDialog()
    {
        ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(CommonWebViewActivity.this);
        dialog.setOnShareMenuItemClickListener(CommonWebViewActivity.this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // 宽度全屏
        params.width = defaultDisplay.getWidth();

        // Writing the changed attributes back before show is what makes the full-width setting
        // take effect.
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private String imageUrl()
    {
        // A null "imgUrl" falls back to the default logo; the chosen value is also stored in logo.
        if (imgUrl != null)
        {
            logo = imgUrl;
        }
        else
        {
            logo = defaultSharedLogo;
        }
        return logo;
    }

    private String paramsUrl() //params参数拼接
    {
        if (articleId != 0) //详情页面才有的参数
        {
            String articleId = "?articleId=" + this.articleId; //文章id
            String DeviceId = "&DeviceId=" + F.deviceId; //设备Id
            String domain = "&domain=" + F.domain.substring(0,F.domain.length()-1);
            return articleId + DeviceId + "&isShare=true" + domain;
        }
        else
        {
            return "";
        }
    }

    private String shareUrl()
    {
        // Order of choice: an explicit "linkUrl" first, then "contentUrl" for article types 22 and
        // 36, then a fixed shared page with the initArticleUrl query.
        if (linkUrl != null)
        {
            share_Url = linkUrl;
        }
        else if(articleType == 22 || articleType == 36){
            share_Url = contentUrl;
        }
        else
        {

            share_Url = "http://api.example/H5App/Shared/index.html#/newsDetail" + initArticleUrl();
        }

        return share_Url;
    }


    @Override
    public void onWeChatShare()
    {
        shareViaWeChat(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onWeChatMomentsShare()
    {
        // The moments share passes content as both title and text, while the other targets use
        // shareTitle as the title.
        shareViaWeChatMoments(content, content, imageUrl(), shareUrl());
    }

    @Override
    public void onSinaWeiboShare()
    {
        shareViaSinaWeibo(shareTitle, content, imageUrl(), shareUrl());

    }

    @Override
    public void onQqShare()
    {
        shareViaQq(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onEmailShare()
    {
        shareViaEmail(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onQZoneShare()
    {
        shareViQZone(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onRefresh()
    {
        // Re-requests the page that is currently shown in the embedded view.
        mWebView.reload();
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_common_webview;
    }

}
