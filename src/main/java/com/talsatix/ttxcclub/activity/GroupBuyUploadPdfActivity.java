/*
 * Shows a group-buy contract PDF taken from the intent's contractUrl. The file is stored under the
 * external storage root, named after the last segment of the URL, and downloaded with progress
 * through DownLoader when not already there. The PDF is then shown in a GroupPdfFragment. When
 * that fragment sends a message, a sign button appears that opens GroupSignNameActivity for a
 * result. A successful result with a new URL swaps in the signed PDF on its last page and shows a
 * commit button. Confirming commit posts POST_GROUP_ON_CONTRACT; on success the app moves to
 * GroupSuccessActivity and this screen closes.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.fragment.GroupPdfFragment;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.util.DownLoadStateListener;
import com.talsatix.ttxcclub.util.DownLoader;
import com.vallazo.common.dialog.OnNewClickListener;

import java.io.File;

public class GroupBuyUploadPdfActivity extends DataLoadActivity implements View.OnClickListener {

    private FrameLayout framePdf;
    private FragmentManager fragmentManager;
    private TextView webTitle;
    private CustomProgressDialog dialog;
    private String contractUrl;
    /**
     * Argument key under which GroupPdfFragment receives the local PDF path.
     */
    private String FILE_PATH = "filepath";
    private ProgressBar progDown;
    TextView tvText;
    RelativeLayout ret;
    private String path;
    private String fileName ;
    private String pdfPath ;
    private int contractId;
    private Button btn_commit;
    private ImageView btn_sign_name;
    /**
     * Set once signing returns a new contract, so the reopened PDF jumps to its last page.
     */
    private boolean showBtnCommit = false;
    private GroupPdfFragment fragment;
    private TextView tvPress;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        fragmentManager = getFragmentManager();
        framePdf = (FrameLayout) findViewById(R.id.content_frame_pdf);
        webTitle = (TextView) findViewById(R.id.webView_title);
        dialog = new CustomProgressDialog(this, "正在加载中", R.drawable.progressbar);
        progDown = (ProgressBar) findViewById(R.id.progDown);
        tvText = (TextView) findViewById(R.id.txtState);
        ret = (RelativeLayout) findViewById(R.id.propress_page);
        btn_sign_name = (ImageView) findViewById(R.id.btn_sign_name);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_sign_name.setVisibility(View.GONE);
        btn_commit.setVisibility(View.GONE);
        // Downloaded contracts are saved directly in the external storage root.
        path = Environment.getExternalStorageDirectory().getAbsolutePath();//获取SD卡的路径

        Bundle bundle =getIntent().getExtras();
        contractUrl = bundle.getString("contractUrl");
        contractId = bundle.getInt("contractId");

        // fileName and pdfPath must both be set before fileIsExists, since downLoadPdf and
        // openPdfWithFragment read them.
        fileName = getPdfFileName(contractUrl);
        pdfPath = path + "/" +fileName;
        fileIsExists(pdfPath);
    }
    /**
     * Opens the local copy at once if it exists, or downloads it first and opens it in onFinish;
     * the progress panel is hidden only on the local-copy path here. It returns false only if an
     * exception escapes.
     */
    public boolean fileIsExists(String pdfPath) {
        try {
            File f = new File(pdfPath);
            if (!f.exists()) {
                downLoadPdf();
            } else {
                ret.setVisibility(View.GONE);
                openPdfWithFragment();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showReDialog() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setLeftButton("取消");
        customAlertDialog.setRightButton("确认");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("确认提交？");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        customAlertDialog.addContentView(tv);
        customAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // Only the confirm button sends the contract; cancel just closes the dialog.
                loadData(API.POST_GROUP_ON_CONTRACT,true);
            }
        });
        customAlertDialog.show();
    }

    /**
     * Keeps the text after the last slash, so "a/b/c.pdf" gives "c.pdf", and a string without a
     * slash is kept whole. It also stores the result in the fileName field.
     */
    private String getPdfFileName(String pdfpath){
        if(pdfpath.lastIndexOf('/') !=-1)
            pdfpath = pdfpath.substring(pdfpath.lastIndexOf('/') + 1);
        fileName = new String(pdfpath);
        return fileName;
    }
    private void downLoadPdf() {
        // Saves to path/fileName, the same place pdfPath points to, so the fragment opens the
        // downloaded file.
        DownLoader.downFile(contractUrl, path,fileName, new DownLoadStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDowning(int max, int prog) {
                progDown.setMax(max);
                progDown.setProgress(prog);

                // Integer percentage: 512 of 2048 gives 25.
                int down = prog * 100/max;
                tvText.setText("下载进度：" + down + "%");
            }

            @Override
            public void onFinish() {
                tvText.setText("下载完成");
                ret.setVisibility(View.GONE);
                // The PDF is opened only once the download reports finished.
                openPdfWithFragment();
            }

            @Override
            public void onSuccessful(File file) {

            }
        });
    }
    public void openPdfWithFragment() {
        fragment = new GroupPdfFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILE_PATH,pdfPath);
        fragment.setArguments(bundle);
        // replace keeps a single PDF fragment in the frame.
        fragmentManager.beginTransaction().replace(R.id.content_frame_pdf, fragment).commit();
        if(showBtnCommit == true){
            // After signing, the new contract opens on its last page.
            fragment.SetLastPage();
        }
        //收到消息后显示签名按钮
        fragment.setSendMessage(new GroupPdfFragment.SendMessageCommunitor() {
            @Override
            public void sendMessage(String msg) {
                btn_sign_name.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setListener() {
        // Each of the three buttons is dispatched in onClick.
        int[] ids = {R.id.back_up, R.id.btn_commit, R.id.btn_sign_name};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_buy_upload_pdf;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_up:
                onBackPressed();
                break;

            case R.id.btn_sign_name:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("contractId",contractId);
                intent.putExtras(bundle);
                intent.setClass(this,GroupSignNameActivity.class);
                // The signing screen gets the contract id, and its result comes back in
                // onActivityResult.
                startActivityForResult(intent,RequestCode.SIGN_NAME);
                break;
            case R.id.btn_commit :
               showReDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()){
            case POST_GROUP_ON_CONTRACT :
                param.addParam("contractId",contractId);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        if(response == null)
            return;
        switch (api){
            case POST_GROUP_ON_CONTRACT:
            Result result=fromJson(response,Result.class);
            if(!result.isSuccess()){
                // On failure the server's message is shown and the screen stays open.
                showToast(result.getFriendlyMessage());
                break;
            }
            switchActivity(GroupSuccessActivity.class,null);
            // Finishing keeps back navigation from returning to the submitted contract.
            finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled signing leaves the view unchanged.
        if ((Activity.RESULT_OK == resultCode)) {
            switch (requestCode) {
                case RequestCode.SIGN_NAME:
                    Bundle bundle = data.getExtras();
                    // The result carries the signed contract's URL and id, which replace the
                    // current ones.
                    contractUrl = bundle.getString("contractUrl");
                    contractId = bundle.getInt("contractId");
                    // Without a URL the current PDF stays on screen and no commit button is shown.
                    if(contractUrl == null || contractUrl.isEmpty())
                        return;
                    showBtnCommit = true;
                    btn_commit.setVisibility(View.VISIBLE);
                    // The old fragment is removed, and the new URL gives a new file name, which is
                    // then opened locally or downloaded first.
                    fragmentManager.beginTransaction().remove(fragment).commit();
                    fileName = getPdfFileName(contractUrl);
                    pdfPath = path + "/" +fileName;
                    fileIsExists(pdfPath);

                    break;
                default:
            }
        }
    }
}
