/*
 * Has the system camera write a photo into a new file shared through a FileProvider. It then cuts
 * out the largest centred part with the requested width-to-height ratio and writes it back over
 * the same file as JPEG. The caller gets RESULT_OK with the absolute path under "path", or
 * RESULT_CANCELED if the capture is cancelled, leaves no file or cannot be saved. Each capture
 * result finishes the activity.
 */
package com.talsatix.ttxcclub.view.cropperCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talsatix.ttxcclub.F;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a photo of a card: the phone's camera takes the picture, which is then cut (centred) to the
 * card's shape, mywidth x myheitht (a ratio), and saved. The result's "path" is the saved file.
 */
public class CropperCameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private File photo;
    private int ratioWidth;
    private int ratioHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Missing extras leave both values at 0, which makes cropToRatio keep the whole picture.
        ratioWidth = extras == null ? 0 : extras.getInt("mywidth");
        ratioHeight = extras == null ? 0 : extras.getInt("myheitht");
        // After a recreate, the pending photo path is restored and the camera is not launched
        // again, because its result is still on the way.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        File folder = new File(F.imagesFolder.isEmpty() ? getCacheDir().getPath() : F.imagesFolder);
        folder.mkdirs();
        photo = new File(folder, "card_" + System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.talsatix.ttxcclub.app.FileProvider", photo));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            // The path is saved so that a recreate while the camera is open still knows which file
            // the camera writes.
            outState.putString("photo", photo.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK || !photo.exists()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            cropToRatio();
            Intent result = new Intent();
            result.putExtra("path", photo.getAbsolutePath());
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Cuts the largest centred part of the card's ratio out of the photo (none given: kept whole). */
    private void cropToRatio() throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not a picture: " + photo);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (ratioWidth > 0 && ratioHeight > 0) {
            // Cross-multiplying compares the photo's shape with the ratio without division. For a
            // 4000x3000 photo and a ratio of 16x9, 36000 is not above 48000, so the width stays
            // 4000 and the height becomes 2250.
            if (w * ratioHeight > h * ratioWidth) {
                w = h * ratioWidth / ratioHeight;
            } else {
                h = w * ratioHeight / ratioWidth;
            }
        }
        // The offsets centre the cut. In the example, (3000 - 2250) / 2 = 375 rows are dropped at
        // the top and at the bottom.
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        // The cut can overwrite the captured file because the whole picture was already decoded
        // into memory.
        try (OutputStream out = new FileOutputStream(photo)) {
            if (!cut.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("not saved: " + photo);
            }
        }
    }
}
