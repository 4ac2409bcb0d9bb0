// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (not served by any registry here).
// The map tiles come from Baidu's servers and its native renderer, neither of which can be had, so
// this view draws a plain background with the map's markers and device position at their places
// (Web Mercator around the map's centre and zoom), shows the info window, and turns a tap into a
// marker click or a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final float TAP_SLOP_DP = 24f;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new BaiduMap();
        map.view = this;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xED));
    }

    MapView(Context context, BaiduMap map) {
        super(context);
        this.map = map;
        map.view = this;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xED));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The Baidu SDK shows or hides its zoom buttons here; this stub draws no zoom buttons, so the
     * flag is ignored.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * The SDK's MapView resumes and pauses its map rendering in onResume and onPause; this stub
     * has no renderer, so both bodies are empty.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.view = null;
    }

    void showInfoWindow(InfoWindow window) {
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        // The info window is centred in the view, and its position and yOffset are ignored, unlike
        // the SDK, which places the window above its map point.
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    void hideInfoWindow(InfoWindow window) {
        removeView(window.view);
    }

    /** Where a point of the map is on this view, in pixels. */
    PointF toScreen(LatLng p) {
        MapStatus s = map.getMapStatus();
        double worldPx = 256 * Math.pow(2, s.zoom) * getResources().getDisplayMetrics().density;
        float x = (float) (getWidth() / 2.0 + (mercX(p.longitude) - mercX(s.target.longitude)) * worldPx);
        float y = (float) (getHeight() / 2.0 + (mercY(p.latitude) - mercY(s.target.latitude)) * worldPx);
        return new PointF(x, y);
    }

    private LatLng fromScreen(float x, float y) {
        MapStatus s = map.getMapStatus();
        double worldPx = 256 * Math.pow(2, s.zoom) * getResources().getDisplayMetrics().density;
        double mx = mercX(s.target.longitude) + (x - getWidth() / 2.0) / worldPx;
        double my = mercY(s.target.latitude) + (y - getHeight() / 2.0) / worldPx;
        double lng = mx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    private static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercY(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        for (Overlay o : map.overlays()) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                PointF pt = toScreen(m.getPosition());
                if (m.getIcon() != null && m.getIcon().getBitmap() != null && !m.getIcon().getBitmap().isRecycled()) {
                    canvas.drawBitmap(m.getIcon().getBitmap(), pt.x - m.getIcon().getBitmap().getWidth() / 2f,
                            pt.y - m.getIcon().getBitmap().getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(pt.x, pt.y, 6 * d, paint);
                }
            }
        }
        MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            PointF pt = toScreen(new LatLng(me.latitude, me.longitude));
            paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
            canvas.drawCircle(pt.x, pt.y, 7 * d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float slop = TAP_SLOP_DP * getResources().getDisplayMetrics().density;
        Marker hit = null;
        double best = slop;
        for (Overlay o : map.overlays()) {
            if (o instanceof Marker) {
                PointF pt = toScreen(((Marker) o).getPosition());
                double dist = Math.hypot(pt.x - event.getX(), pt.y - event.getY());
                if (dist <= best) {
                    best = dist;
                    hit = (Marker) o;
                }
            }
        }
        map.tapped(hit, hit == null ? fromScreen(event.getX(), event.getY()) : null);
        return true;
    }
}
