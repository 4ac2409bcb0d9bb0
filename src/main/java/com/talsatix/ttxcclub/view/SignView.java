/*
 * Collects finger strokes into one Path that onDraw paints, and can write that path to a PNG.
 * onTouchEvent starts a subpath on down, extends it on move and up, and marks the view signed;
 * clearPath resets both. saveImageToFile redraws the path on a white bitmap the size of the view
 * and records the written file for getF.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A pad to sign on with a finger; the signature is saved as a PNG on a white ground. */
public class SignView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean signed;
    /**
     * Holds the last saved file. It stays null until a save succeeds and keeps the previous file
     * if a later save fails.
     */
    private File f;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                // Both move and up set signed, so even a tap (down then up) counts as a signature.
                signed = true;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture after the down event.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clearPath() {
        path.reset();
        signed = false;
        invalidate();
    }

    /** Saves the signature into the folder as a new PNG file (see getF()); false when nothing is signed or it can't be written. */
    public boolean saveImageToFile(String dir) {
        // There is nothing to save before the first stroke, or before layout has given the view a
        // size.
        if (!signed || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bitmap starts transparent, so it is painted white first to give the PNG a white
        // ground.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, "sign_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
        f = file;
        return true;
    }

    /** The file of the last saved signature. */
    public File getF() {
        return f;
    }
}
