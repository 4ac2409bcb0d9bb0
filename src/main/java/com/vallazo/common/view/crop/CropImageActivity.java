/*
 * Screen that decodes the source image named by the launching Intent and hands it, with the
 * requested ratio, to CropImageView. When the done button is pressed, it writes the view's cropped
 * bitmap as JPEG to the EXTRA_OUTPUT Uri. A load or save failure shows a toast and finishes with
 * RESULT_CANCELED. Success returns RESULT_OK with the destination in the same extra that
 * Crop.getOutput reads. The decode must finish before setImage, because the view needs a bitmap
 * before it can draw or take touches.
 */
package com.vallazo.common.view.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.vallazo.common.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪界面：显示原图和裁剪框（拖动移动、双指缩放），点完成后把框内的图片存到输出位置
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    /**
     * 读入原图的最长边
     */
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;
    private Uri destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity_crop);
        cropImageView = findViewById(R.id.crop_image);
        findViewById(R.id.crop_btn_cancel).setOnClickListener(this);
        findViewById(R.id.crop_btn_done).setOnClickListener(this);

        Intent intent = getIntent();
        // Read up front so saveOutput can use it later; a null value only fails at save time.
        destination = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = loadBitmap(intent.getData());
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_load_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Missing ratio extras default to 0, which the view treats as no fixed ratio.
        cropImageView.setImage(bitmap,
                intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0),
                intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0));
    }

    private Bitmap loadBitmap(Uri source) {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = openInput(source);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Doubles the sample size until the longest side fits, using integer division. A
            // 5000-pixel side gives 5000, then 2500, then 1250 at sample 4.
            while (side / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = openInput(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            // IO errors and denied access both become null, so onCreate shows the load failure and
            // cancels.
            return null;
        }
    }

    /**
     * file:// 直接读写文件，其他地址经 ContentResolver
     */
    private InputStream openInput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return getContentResolver().openOutputStream(uri);
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes with no result Intent; done finishes only from inside saveOutput.
        int id = v.getId();
        if (id == R.id.crop_btn_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.crop_btn_done) {
            saveOutput();
        }
    }

    private void saveOutput() {
        Bitmap cropped = cropImageView.getCroppedBitmap();
        try {
            OutputStream out = openOutput(destination);
            // Always written as JPEG at quality 90, whatever the destination's name.
            boolean written = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // A false return from compress is turned into an IOException after the stream is
            // closed, so it shares the failure path.
            if (!written) {
                throw new IOException("compress failed");
            }
        } catch (IOException | NullPointerException e) {
            Toast.makeText(this, R.string.crop_save_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Echoes the destination back so the caller can read it with Crop.getOutput.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        finish();
    }
}
