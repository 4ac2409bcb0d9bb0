package com.talsatix.ttxcclub.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.talsatix.ttxcclub.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A PDF document (a contract, a manual, a notice) opened from a link: fetched from stepUrl into
 * the app's cache and shown in a PDFView, under the title given as "title".
 */
public class WebViewUploadPdfActivity extends DataLoadActivity implements View.OnClickListener {

    private PDFView pdfView;
    private TextView state;
    private File pdfFile;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_webview_upload_pdf;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.webView_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.web_btn_back).setOnClickListener(this);
        pdfView = findViewById(R.id.pdfView);
        state = findViewById(R.id.pdf_state);
        final String url = getIntent().getStringExtra("stepUrl");
        if (url == null || url.isEmpty()) {
            state.setText("文件地址为空");
            return;
        }
        state.setText("正在加载中");
        pdfFile = new File(getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final boolean ok = download(url, pdfFile);
            main.post(() -> {
                if (isFinishing()) {
                    return;
                }
                if (!ok) {
                    state.setText("文件加载失败");
                    return;
                }
                state.setVisibility(View.GONE);
                pdfView.fromFile(pdfFile).load();
            });
        }).start();
    }

    /** The file at the address, saved to the file; false when it can't be had. */
    private static boolean download(String url, File to) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            to.delete();
            return false;
        }
    }

    /** The downloaded document (null before the download ends or when it failed). */
    File getPdfFile() {
        return pdfFile != null && pdfFile.exists() ? pdfFile : null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_btn_back) {
            finish();
        }
    }
}
