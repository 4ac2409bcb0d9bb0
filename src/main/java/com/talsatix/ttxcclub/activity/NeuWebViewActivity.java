/*
 * Shows an H5 page in a DWebView, taking the URL pieces, the title-bar text and the share data
 * from the launching Intent's extras, and appending device, school and domain query parameters to
 * most URLs. init runs initView, which builds the WebView (JS bridges and link handling) before
 * initData loads a URL into it, and then setListener. Page scripts reach native code through the
 * un-namespaced JsApi, through JsNeuApi under "neu", and through the JavascriptBridge methods
 * exitUIWebView and shareInfo; both routes lead to the same finish and shareInfo1 paths. The share
 * button opens a menu dialog whose callbacks send shareTitle, content, imageUrl() and shareUrl()
 * to the share methods of the base class.
 */
package com.talsatix.ttxcclub.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.ttxcclub.dsbridge.JsNeuApi;
import com.talsatix.ttxcclub.model.ShareInfo;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.util.L;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 新的通用的WebView Activity
 * 基于dsBridge库的H5调用本地Android代码通用WebView Activity
 */
public class NeuWebViewActivity extends ShareBaseActivity implements
        View.OnClickListener, ShareMenuForWebViewDialog.OnShareMenuItemClickListener {
    private DWebView mWebView;
    private String title;
    private String shareTitle;
    private String imgUrl;
    private String content;
    private String linkUrl;
    private String logo;
    private String share_Url;
    private Context context;
    /**
     * Logo sent with every menu share when the Intent carried no imgUrl extra.
     */
    private String defaultSharedLogo = "http://cdn.example/logo_72_72.png";
    private int articleType = 0;
    private int articleId;
    private String contentUrl;
    /**
     * When true, back navigation is handed to the page's neujs.navBack handler instead of the
     * WebView history.
     */
    private boolean mUseJSBack;
    private TextView share_tv;
    private RelativeLayout relative_title;
    private JavascriptBridge jsb;
    /**
     * Filled from the extras, but the query strings built below use F.drivingSchoolId, because
     * their local variable of the same name hides this field.
     */
    private int drivingSchoolId = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_news_dwebview;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        share_tv = (TextView) findViewById(R.id.share_tv);

        initWebView();
        // initWebView has to run first: initData calls loadUrl on mWebView, which is assigned only
        // in initWebView.
        initData();
    }

    private void initData() {
        TextView title_text = (TextView) findViewById(R.id.View_title);
        IconFontTextView back = (IconFontTextView) findViewById(R.id.back_to);
        // setListener runs after initView and sets this Activity as the listener for back_to,
        // replacing this one, so a tap on back_to ends up in exitWeb rather than onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Missing int extras come back as 0, so an Intent without articleType falls through to the
        // final else branch below and loads stepUrl plus initFileUrl(0).
        Bundle bundle = this.getIntent().getExtras();
        title = bundle.getString("title");
        imgUrl = bundle.getString("imgUrl");
        shareTitle = bundle.getString("shareTitle");
        content = bundle.getString("content");
        linkUrl = bundle.getString("linkUrl");
        articleType = bundle.getInt("articleType");
        drivingSchoolId = bundle.getInt("drivingSchoolId");
        String stepUrl = bundle.getString("stepUrl");
        articleId = bundle.getInt("articleId");
        contentUrl = bundle.getString("contentUrl");
        mUseJSBack = bundle.getBoolean("useJSBack", false);

        if (title != null && !title.equals("")) {
            // 如果标题非空，显示标题栏
            relative_title.setVisibility(View.VISIBLE);
        } else {
            // 如果标题没有，隐藏标题栏
            relative_title.setVisibility(View.GONE);
        }
        // Type 16 also sets the same text in its own branch below.
        if (articleType == 16) {
            title_text.setText("报名须知");
        }
        Log.i("获取到的name值为", stepUrl);
        // Branches are tested in order, so the title check for "投资者关系" wins over types 22, 36, 24,
        // 16 and 48. Types 22 and 36 load contentUrl on its own, type 48 loads stepUrl without any
        // query, and every other type gets either the articleType query or the articleId query.
        if (articleType == 8) {//优惠活动
            title_text.setText("优惠活动");

            mWebView.loadUrl(stepUrl + initArticleUrl());

        } else if (articleType == 9) {
            title_text.setText("大客户团报");
            mWebView.loadUrl(stepUrl + initFileUrl(articleId));

        } else if (articleType == 13) {
            title_text.setText(title);
            mWebView.loadUrl(stepUrl + initArticleUrl());


        } else if (title != null && title.equals("投资者关系")) {
            title_text.setText(title);
            mWebView.loadUrl(stepUrl + initArticleUrl());

        } else if (articleType == 22 || articleType == 36) {
            mWebView.loadUrl(contentUrl);
        } else if (articleType == 24) {
            mWebView.loadUrl(stepUrl + initFileUrl(articleId));
        } else if (articleType == 16) {
            title_text.setText("报名须知");
            mWebView.loadUrl(stepUrl + initFileUrl(articleId));
        } else if (articleType == 48) {
            title_text.setText(title);
            mWebView.loadUrl(stepUrl);
        } else {
            title_text.setText(title);
            mWebView.loadUrl(stepUrl + initFileUrl(articleId));

        }
        // The share button is hidden for these titles; the checks for types 46 and 48 come after
        // this one, so they hide it whatever the title.
        if (title != null && (title.equals("科目三理论") || title.equals("科目一")
                || title.equals("学员培训协议") || title.equals("摩托车科目一")
                || title.equals("摩托车科目三") || title.equals("货车专用题")
                || title.equals("客车专用题"))) {
            share_tv.setVisibility(View.GONE);
        } else {
            share_tv.setVisibility(View.VISIBLE);
        }
        if (articleType == 46) {
            share_tv.setVisibility(View.GONE);
        }
        if (articleType == 48) {
            share_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the articleId query; for articleId 5 it gives "?articleId=5&DeviceId=" + F.deviceId +
     * "&drivingSchoolId=" + F.drivingSchoolId + "&domain=" + the trimmed domain.
     */
    private String initFileUrl(int articleId) {
        String url = "?articleId=" + articleId;
        String DeviceId = "&DeviceId=" + F.deviceId;
        String drivingSchoolId = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        url += DeviceId + drivingSchoolId + domain;
        return url;
    }

    /**
     * Same as initFileUrl but keyed by the articleType field; shareUrl also uses it to build the
     * share link.
     */
    private String initArticleUrl() {
        String url = "?articleType=" + articleType;
        String DeviceId = "&DeviceId=" + F.deviceId;
        String drivingSchoolId = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        url += DeviceId + drivingSchoolId + domain;
        return url;
    }

    private void initWebView() {
        mWebView = (DWebView) findViewById(R.id.new_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setDisplayZoomControls(false);
        // 开启debug模式，正式上线版本时要关闭
        DWebView.setWebContentsDebuggingEnabled(true);
        // JS对话框不阻塞调用
        mWebView.disableJavascriptDialogBlock(true);
        // 添加部分JS的API
        mWebView.addJavascriptObject(new JsApi(), null);
        // 添加通用JS API，命名空间为neu
        mWebView.addJavascriptObject(new JsNeuApi(), "neu");

        /* ========================================================================================= */
        // !!!: 允许file URL中的JS访问任意来源
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        /* ========================================================================================= */

        /***********************************************************************************/
        // !!!: 部分初始化API在这里添加
        jsb = new JavascriptBridge(mWebView);
        /** 退出 WebView*/
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject params) {
                exitUIWebView();//退出 WebView
                // The page receives this fixed JSON string whatever happened natively.
                return "{\"ret\":123}";
            }
        });

        /** shareInfo 分享到 微信*/
        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {

            @Override
            public Object execute(JSONObject params) {
                shareInfo1(params);
                return "{\"ret\":123}";
            }
        });
        /** 处理页面内链接*/
        mWebView.setWebViewClient(new WebViewClient() {

            // Decides, for every in-page navigation, whether to dial, open a PDF screen or keep
            // loading in this view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理拨打电话
                if (url.toLowerCase().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.toLowerCase().endsWith(".pdf")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(NeuWebViewActivity.this,
                            WebViewUploadPdfActivity.class);
                    bundle.putString("stepUrl", url);
                    bundle.putString("title", "详情");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Always returns true, so the WebView never navigates by itself; each load here
                // goes through view.loadUrl or another Activity.
                return true;
            }
        });
    }

    /************************************************************************************/
    private void openOtherSvcInCulturePlate1() {
        switchActivity(ElectronicJournalActivity.class, null);
    }

    /**
     * Reached both from JsApi.shareInfo and from the JavascriptBridge "shareInfo" method; the JSON
     * is mapped onto ShareInfo through fromJson.
     */
    protected void shareInfo1(JSONObject params) {
        L.d("shareInfo", params.toString());
        ShareInfo share = fromJson(params.toString(),
                ShareInfo.class);
        // Option 1 shares to WeChat and option 2 to WeChat Moments; any other value is ignored
        // without feedback.
        switch (share.getOption()) {
            case 1:
                shareViaWeChat(share.getTitle(), share.getText(),
                        share.getImageUrl(), share.getUrl());
                break;
            case 2:
                shareViaWeChatMoments(share.getTitle(), share.getText(),
                        share.getImageUrl(), share.getUrl());
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on ACTION_DOWN, so the default back handling never runs; exitWeb
        // decides whether to go back or close.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            exitWeb();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitUIWebView()//退出 WebView
    {
        finish();
    }

    /**
     * Shared by the back key and the back_to button.
     */
    private void exitWeb() {
        if (mUseJSBack) {
            // 调用JS的回退功能
            mWebView.callHandler("neujs.navBack", new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {

                }
            });
        } else {
            // Without JS back, history is walked first and the Activity closes only when the
            // WebView has no page to go back to.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    private void setListener() {
        // back_to is also set up in initData; since this runs later, this Activity becomes its
        // listener.
        int[] ids = {R.id.share_tv, R.id.back_to, R.id.web_btn_finish};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 通用的JS API接口
     */
    class JsApi {
        /**
         * Methods callable from page script through the dsBridge object registered without a
         * namespace; shareInfo casts its argument to JSONObject, so callers must pass an object.
         */
        @JavascriptInterface
        public void exitWebView(Object msg) throws JSONException {
            exitUIWebView();
        }

        @JavascriptInterface
        public void shareInfo(Object msg) throws JSONException {
            shareInfo1((JSONObject) msg);
        }

        @JavascriptInterface
        public void openOtherSvcInCulturePlate(Object msg) throws JSONException {
            openOtherSvcInCulturePlate1();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to:
                exitWeb();
                break;
            case R.id.share_tv:
                showShareMenuDialog();
                break;
            case R.id.web_btn_finish:
                finish();
                break;
            default:
                break;
        }
    }

    private void showShareMenuDialog() {
        // The dialog reports menu picks back to this Activity through the
        // OnShareMenuItemClickListener callbacks below.
        ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
        dialog.setOnShareMenuItemClickListener(this);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        p.width = display.getWidth();
        dialog.getWindow().setAttributes(p);

        dialog.show();
    }

    /**
     * Returns the imgUrl extra if present, otherwise defaultSharedLogo, and stores the result in
     * logo.
     */
    private String imageUrl() {
        if (imgUrl != null) {
            logo = imgUrl;
        } else {
            logo = defaultSharedLogo;
        }
        return logo;
    }

    private String paramsUrl() {
        String params = "";
        if (articleId != 0) {
            params = "?articleId=" + articleId;
            String DeviceId = "&DeviceId=" + F.deviceId;
            String domain = "&domain=" + F.domain.substring(0, F.domain.length() - 1);

            params += DeviceId + "&isShare=true" + domain;
        }
        return params;
    }

    /**
     * Picks the share link: the linkUrl extra if given; otherwise, for types other than 22 and 36,
     * a newsDetail page URL with the articleType query; for 22 and 36, contentUrl.
     */
    private String shareUrl() {
        if (linkUrl != null) {
            share_Url = linkUrl;
        } else if (articleType != 22 && articleType != 36) {
            share_Url = "http://api.example/H5App/Shared/index.html#/newsDetail"
                    + initArticleUrl();
        } else {
            share_Url = contentUrl;
        }
        return share_Url;
    }

    /**
     * Each menu callback below hands the extras-based title, text, image and link to the matching
     * share method of the base class.
     */
    @Override
    public void onWeChatShare() {
        shareViaWeChat(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(content, content, imageUrl(), shareUrl());
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onQqShare() {
        shareViaQq(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(shareTitle, content, imageUrl(), shareUrl());
    }

    /**
     * Reloads the current page in the WebView.
     */
    @Override
    public void onRefresh() {
        mWebView.reload();
    }
}
