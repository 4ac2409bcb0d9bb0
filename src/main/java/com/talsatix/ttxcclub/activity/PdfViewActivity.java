/*
 * Shows a local PDF file whose path arrives in the "pdf_file_path" extra, using PDFView. The back
 * button finishes the activity.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PdfViewActivity extends DataLoadActivity implements View.OnClickListener {

    private String pdfFilePath;
    private PDFView pdfView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pdf_view;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pdfFilePath = extras.getString("pdf_file_path");
        }
    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // A missing or empty path skips loading, so the PDF view stays blank instead of failing on
        // a bad file.
        if (!TextUtils.isEmpty(pdfFilePath)) {
            pdfView.fromFile(new File(pdfFilePath)).load();
        }
    }

    private void setListener() {
        // Back finishes directly rather than calling onBackPressed.
        findViewById(R.id.pdf_view_iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pdf_view_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
