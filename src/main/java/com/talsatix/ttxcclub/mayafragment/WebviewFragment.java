/*
 * Shows a detail page in an HTML5WebView and connects it to native screens. On init the fragment
 * reads the "id" argument and requests GET_DOOR_SHOP_DETAIL. It then builds the web view with a
 * JavascriptBridge, attaches click listeners and registers one more bridge method, and
 * disposeResult loads the returned detail URL into the view. The WebViewClient sends each link the
 * page opens to the dialer, a PDF activity or the same view. A draggable sign-up button uses one
 * touch stream for both moving and clicking, and its click leads to one of two enrollment screens,
 * through a GET_ENROLLMENTORDERS request when the user is logged in.
 */
package com.talsatix.ttxcclub.mayafragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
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
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.ElectronicJournalActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.ttxcclub.fragment.UploadPhotoBaseFragment;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ShareInfo;
import com.talsatix.ttxcclub.result.ResultBaseDetail;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.vallazo.common.util.L;
import com.vallazo.common.view.alertview.OnItemClickListener;

import org.json.JSONObject;

public class WebviewFragment extends UploadPhotoBaseFragment implements View.OnClickListener, OnItemClickListener, ShareMenuForWebViewDialog.OnShareMenuItemClickListener {

    //显示H5资讯消息全文
    private String content;
    //显示H5资讯消息标题
    private String title;
    private TextView share_tv;
    //分享图片
    private String imgUrl;
    private String linkUrl;
    //分享链接
    private String share_Url;

    private HTML5WebView mWebView;

    private Context context;

    //默认的分享图片
    private String defaultSharedLogo = "http://cdn.school-app.example/logo_72_72.png";

    /**
     * Detail page URL taken from the GET_DOOR_SHOP_DETAIL response and loaded into mWebView.
     */
    private String MsgUrl;

    /**
     * Holds the last value chosen by imageUrl; every call overwrites it.
     */
    private String logo;
    private String shareTitle;
    private String categoryId;

    private boolean notShowShare;

    private int articleType = 0;
    private String contentUrl;
    private int articleId;
    /**
     * Created in initWebView; addJavaMethods and exitWeb use it, so initWebView must run before
     * either of them.
     */
    private JavascriptBridge jsb;

    private int drivingSchoolId = 0;
    private RelativeLayout relative_title;

    private boolean showSignUp;
    private ImageView ivSignUpNow;
    /**
     * Raw screen position of the previous touch event. It moves forward after each ACTION_MOVE, so
     * a drag is applied as a series of small steps.
     */
    private int startX;
    private int startY;
    /**
     * Raw position where the finger was lifted.
     */
    private int x2;
    private int y2;
    /**
     * Raw position where the touch began; it stays fixed for the whole gesture and is compared
     * with x2, y2 on release.
     */
    private int x1;
    private int y1;


    /**
     * 是否使用js进行返回
     */
    private boolean mUseJSBack;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void init() {

        // Order matters here: initView creates jsb, which addJavaMethods then uses, and
        // setListener looks up views from the inflated layout.
        loadExtraData();
        initView();
        setListener();
        addJavaMethods();

    }

    private void initView() {
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        share_tv = (TextView) findViewById(R.id.share_tv);

        initWebView();
        initData();
    }


    /**
     * Reads the category id from the fragment arguments and asks for the detail page. With no
     * arguments nothing is requested and the web view stays empty.
     */
    private void loadExtraData() {

        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        categoryId = bundle.getString("id");
        loadData(API.GET_DOOR_SHOP_DETAIL, true);

    }

    /**
     * Every request passes through here and on to loadData(param). Only GET_DOOR_SHOP_DETAIL gets
     * extra parameters: the id plus the current coordinates held in F.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_DOOR_SHOP_DETAIL:
                param.addParam("id", categoryId);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null body is ignored for every API.
        if (null == result) return;
        switch (api) {
            case GET_DOOR_SHOP_DETAIL:
                ResultBaseDetail resultBaseDetail = fromJson(result, ResultBaseDetail.class);
                // A failed call only shows its message; the code still goes on to check the data
                // and may load a URL.
                if (!resultBaseDetail.isSuccess()) {
                    showToast(resultBaseDetail.getFriendlyMessage());
                }
                // Without data there is no URL to load, so a placeholder toast is shown and the
                // view is left as it is.
                if (resultBaseDetail.getData() == null) {
                    showToast("暂无");
                    return;
                }
                MsgUrl = resultBaseDetail.getData().getDetailedURL();
                mWebView.loadUrl(MsgUrl);
                break;
            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultGetUploadNotify = fromJson(result, ResultGetUploadNotify.class);
                if (!resultGetUploadNotify.isSuccess()) {
                    showToast(resultGetUploadNotify.getFriendlyMessage());
                    return;
                }
                // Stores the file list in the inherited uploadNotifies and starts the upload
                // chain.
                uploadNotifies = resultGetUploadNotify.getData().getFiles();
                uploadNextPhoto(false);
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // With no past enrollment the user goes to car choice; with any past enrollment
                // the order list opens.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    switchActivity(EnrollmentOrdersActivity.class, null);
                }
                break;
        }
    }

    @Override
    protected int getMaxPhotoNum() {
        return 0;
    }

    @Override
    protected void onFinishUpload() {

    }

    @Override
    public void onItemClick(Object o, int position) {

    }

    /**
     * Registers openOtherSvcInCulturePlate on the bridge. jsb must already exist, which init
     * ensures by calling initView first.
     */
    private void addJavaMethods() {

        jsb.addJavaMethod("openOtherSvcInCulturePlate", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject message) {
                openOtherSvcInCulturePlate();
                // Each bridge handler answers the page with the same fixed JSON string.
                return "{\"ret\":123}";
            }
        });


    }

    private void openOtherSvcInCulturePlate() {
        switchActivity(ElectronicJournalActivity.class, null);
    }

    /**
     * Routes the sign-up button's touch stream to onTouch so the button can be dragged; the click
     * listener set in setListener still receives taps.
     */
    private void initData() {
        TextView title = (TextView) findViewById(R.id.View_title);
        ivSignUpNow = (ImageView) findViewById(R.id.iv_sign_up_now);
        ivSignUpNow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return WebviewFragment.this.onTouch(v, event);
            }
        });

    }


    /**
     * 拖动报名按钮
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move return false, so the view's own handling still runs. On release the method
        // returns true only for a drag, which hides the release from the view and so no click
        // fires.
        int action = event.getAction();
        boolean flag = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // startX/startY follow the latest point, while x1/y1 keep the starting point for
                // the click test.
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                x1 = (int) event.getRawX();
                y1 = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) event.getRawX();
                int endY = (int) event.getRawY();
                // The delta is measured from the previous event, not from the press. Example: the
                // button sits at left 100, top 200 and the finger goes from (50, 60) to (58, 55),
                // so dx is 8, dy is -5 and the button moves to left 108, top 195.
                int dx = endX - startX;
                int dy = endY - startY;
// 更新iv控件的位置
                int l = ivSignUpNow.getLeft();
                // r holds the top edge, not the right edge.
                int r = ivSignUpNow.getTop();
                l = l + dx;
                r = r + dy;
                int k = l + ivSignUpNow.getWidth();
                int p = r + ivSignUpNow.getHeight();
                // layout() sets the view's bounds directly and leaves its layout params unchanged.
                ivSignUpNow.layout(l, r, k, p);
                // Resets the reference point so the next move adds only its own delta.
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = (int) event.getRawX();
                y2 = (int) event.getRawY();
                // Straight-line distance from press to release; a shift of 3 by 4 pixels gives 5,
                // which counts as a tap.
                double length = Math.sqrt((Math.abs(x1 - x2) * (Math.abs(x1 - x2)) + Math.abs(y1 - y2) * (Math.abs(y1 - y2))));
                // A distance of more than 15 pixels counts as a drag.
                if (length > 15) {
                    //点击事件抬起时不执行操作
                    return true;
                }
                break;
        }
        return flag;
    }

    private String initFileUrl(int articleId) {
        String head = "?articleId=" + articleId;
        String rear = "&DeviceId=" + F.deviceId;
        String rear2 = "&drivingSchoolId=" + F.drivingSchoolId;
        String rear3 = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        return head + rear + rear2 + rear3;
    }

    /**
     * Builds the same query as initFileUrl but keyed by articleType; shareUrl uses it.
     */
    private String initArticleUrl() {
        String head = "?articleType=" + articleType;
        String rear = "&DeviceId=" + F.deviceId;
        String rear2 = "&drivingSchoolId=" + F.drivingSchoolId;
        String rear3 = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        return head + rear + rear2 + rear3;
    }

    //交互初始化
    private void initWebView() {
        // The web view is built in code and added to the new_webview container, which it fills.
        mWebView = new HTML5WebView(getContext());
        LinearLayout window = (LinearLayout) findViewById(R.id.new_webview);
        window.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);

        // Bridge methods must be registered on this instance after it is created.
        jsb = new JavascriptBridge(mWebView);

        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject message) {
                exitUIWebView();
                return "{\"ret\":123}";
            }
        });

        //请求H5资讯页面的显示各内容。
        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject message) {
                shareInfo(message);
                return "{\"ret\":123}";
            }
        });
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Every link click is handled here and the method always returns true, so the WebView
        // never loads a URL by itself; plain links are loaded back into the same view explicitly.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The scheme test ignores case, so TEL: also opens the dialer view.
                if (url.toLowerCase().startsWith("tel:")) {
                    //处理拨电话的操作。点击页面上的拨打电话。跳转拨打电话页面。
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.toLowerCase().endsWith(".pdf")) {

                    // Links ending in .pdf open WebViewUploadPdfActivity with the URL as stepUrl.
                    // A URL with text after .pdf, such as a query, does not match and loads in the
                    // view instead.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(getContext(), WebViewUploadPdfActivity.class);
                    bundle.putString("stepUrl", url);
                    bundle.putString("title", "详情");
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    view.loadUrl(url);
                }

                return true;

            }
        });
    }

    /**
     * H5页面内容分享
     */


    protected void shareInfo(JSONObject message) {
        L.d("shareInfo", message.toString());

        // The bridge message is turned back into text and mapped onto ShareInfo.
        ShareInfo info = fromJson(message.toString(), ShareInfo.class);

        switch (info.getOption()) {
            default:

                break;
        }

    }


    /**
     * 页面的返回处理
     */

    private void exitUIWebView() {

    }

    private void exitWeb() {
        // With JS back on, the page decides what to do through its backCallback. Otherwise the
        // view steps back in its history, and does nothing when there is no history.
        if (mUseJSBack) {
            jsb.require("backCallback", null, null);

        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    }


    /**
     * Registers this fragment as the click listener for the three views. Each id must exist in the
     * layout, or findViewById returns null and the loop throws.
     */
    private void setListener() {
        int[] ids = {
                R.id.iv_sign_up_now,
                R.id.back_to,
                R.id.share_tv,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        //返回按钮点击事件



        switch (v.getId()) {
            case R.id.back_to:
                exitWeb();
                break;
            //分享按钮事件
            case R.id.share_tv:
                showShareMenuDialog();
                break;
            case R.id.iv_sign_up_now:
                signUpNow();
                break;

            default:
                break;
        }
    }


    /**
     * Reports a click event through StatService before routing. Logged-out users go straight to
     * car choice; logged-in users wait for the GET_ENROLLMENTORDERS result, which disposeResult
     * handles.
     */
    private void signUpNow() {
        StatService.onEvent(getActivity(), "click_enrollment", "在线报名", 1);
        if (!F.isLogin()) {
            switchActivity(CarChooseActivity.class, null);
        } else {
            loadData(API.GET_ENROLLMENTORDERS, true);
        }
    }

    /**
     * 分享菜单对话框
     */

    private void showShareMenuDialog() {

        // The fragment itself receives the share menu callbacks.
        ShareMenuForWebViewDialog shareMenuWebViewDialog = new ShareMenuForWebViewDialog(getActivity());
        shareMenuWebViewDialog.setOnShareMenuItemClickListener(this);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = shareMenuWebViewDialog.getWindow().getAttributes();  //获取dialog布局的参数对象
        // The dialog width is set to the full screen width before show().
        params.width = display.getWidth();   //宽度为屏幕宽度
        shareMenuWebViewDialog.getWindow().setAttributes(params); //设置dialog布局的参数
        shareMenuWebViewDialog.show();
    }


    //图片链接
    private String imageUrl() {
        // Stores the choice in logo and returns it.
        if (imgUrl != null) {
            logo = imgUrl;
        } else {
            logo = defaultSharedLogo;
        }
        return logo;
    }

    //单个咨询的链接
    private String paramsUrl() {
        String url = "";
        if (articleId != 0) {
            String head = "?articleId=" + articleId;
            String rear = "&DeviceId=" + F.deviceId;
            String rear3 = "&isShare=true";
            String rear4 = "&domain=" + F.domain.substring(0, F.domain.length() - 1);
            url = head + rear + rear3 + rear4;
        }

        return url;
    }

    //分享资讯的链接，按类型选择不同的页面
    private String shareUrl() {
        // A non-null linkUrl comes first. Otherwise articleType 22 and 36 share contentUrl, and
        // every other type shares the fixed news page with initArticleUrl appended; the result is
        // also stored in share_Url.
        if (linkUrl != null) {
            share_Url = linkUrl;
        } else {
            if (articleType == 22 || articleType == 36) {
                share_Url = contentUrl;
            } else {

                share_Url = "http://api.school-app.example/H5App/Shared/index.html#/newsDetail" + initArticleUrl();
            }
        }
        return share_Url;
    }


    @Override
    public void onWeChatShare() {

    }

    @Override
    public void onWeChatMomentsShare() {

    }

    @Override
    public void onQqShare() {

    }

    @Override
    public void onQZoneShare() {

    }

    @Override
    public void onSinaWeiboShare() {

    }

    @Override
    public void onEmailShare() {

    }


    @Override
    public void onRefresh() {
        // Reloads the current page in place.
        mWebView.reload();
    }

}
