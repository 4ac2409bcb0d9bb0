/*
 * Shows the user's QR codes in a list below a fixed header view. init binds the list and an
 * adapter built over mQRCodeList, then requests GET_QRCODE with no extra parameters. On success
 * the returned codes are appended to that list and the adapter is notified. The progress bar is
 * hidden as soon as any response arrives.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.QRCodeAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.QRCode;
import com.talsatix.ttxcclub.result.ResultGetQRCode;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码界面
 */
public class QRCodeActivity extends DataLoadActivity implements View.OnClickListener {
    private ListView qrcode_listView;
    private CircleProgressBar mCircleProgressBar;
    /**
     * The adapter is built over mQRCodeList itself, so changing that list and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private QRCodeAdapter mQRCodeAdapter;
    private List<QRCode> mQRCodeList;
    private View mQRCodeHeaderView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_QRCODE, false);
    }

    @Override
    protected void initParams(MParam param) {
        // GET_QRCODE needs no parameters, so the request goes straight to loadData.
        loadData(param);
    }

    private void setListener() {
        findViewById(R.id.qrcode_activity_back).setOnClickListener(this);
    }

    private void initView() {
        qrcode_listView = (ListView) findViewById(R.id.qrcode_listView);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.qrcode_activity_progressbar);

        mQRCodeHeaderView = LayoutInflater.from(this).inflate(R.layout.item_qrcode_headerview, null);
        // On Android versions before 4.4, a header must be added before setAdapter or ListView
        // throws, so this order matters.
        qrcode_listView.addHeaderView(mQRCodeHeaderView);
        mQRCodeList = new ArrayList<QRCode>();
        mQRCodeAdapter = new QRCodeAdapter(this, mQRCodeList);
        qrcode_listView.setAdapter(mQRCodeAdapter);
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        // The spinner is hidden before the null check, so it also stops when no response text
        // arrives.
        mCircleProgressBar.setVisibility(View.INVISIBLE);

        if (result == null) {
            return;
        }

        switch (api) {
            case GET_QRCODE:
                ResultGetQRCode resultGetQRCode = fromJson(result, ResultGetQRCode.class);
                if (resultGetQRCode.isSuccess()) {
                    List<QRCode> qrCodes = resultGetQRCode.getData().getQrCodes();
                    // Codes are appended rather than replacing the list, so a second successful
                    // load would add them again.
                    mQRCodeList.addAll(qrCodes);
                    mQRCodeAdapter.notifyDataSetChanged();
                } else {
                    showToast(resultGetQRCode.getFriendlyMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_activity_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qrcode;
    }
}
