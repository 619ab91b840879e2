/*
 * Turns a finger stroke over the map into evenly spaced screen dots and their matching map points,
 * using the MapView's projection in both directions. A drawing session runs from ACTION_DOWN to
 * ACTION_UP. criles and latlngs grow in step, and nothing in this class clears them. setMapView
 * must be called before the first touch or draw, because both the touch handler and onDraw project
 * through it. setOnUpListener must be called before the first lift.
 */
package com.welnevio.qnapex.mapareamodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在地图上的画线层：手指划过处留下水滴（Crile），每个水滴记下地图上的一个点（latlngs）。
 * 抬起手指时，终点落在某条已有线的起点上就回调 onStop(起点, 该线序号)，否则回调 showDialog()。
 */
public class WaterWave extends View {
    /** 手指按下到抬起之间为 true。 */
    public boolean drawing;
    /**
     * Screen positions of the dots, index-aligned with latlngs.
     */
    public List<Crile> criles = new ArrayList<>();
    public List<LatLng> latlngs = new ArrayList<>();
    /**
     * Start points of existing lines; setFristLatLng replaces this reference rather than copying
     * it.
     */
    private List<LatLng> fristLatLngs = new ArrayList<>();
    private MapView mapView;
    private OnUpListener onUpListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public WaterWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 10 dp converted to pixels, so it is 30 px at density 3.
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.RED);
    }

    public interface OnUpListener {
        void showDialog();

        void onStop(LatLng latLng, int index);
    }

    /** 一个水滴，屏幕坐标。 */
    public static class Crile {
        public final float x;
        public final float y;

        Crile(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public void setOnUpListener(OnUpListener onUpListener) {
        this.onUpListener = onUpListener;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    /** 已有各线的起点，顺序即 onStop 回调的序号。 */
    public void setFristLatLng(List<LatLng> fristLatLngs) {
        this.fristLatLngs = fristLatLngs;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                addCrile(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // criles is non-empty here, since ACTION_DOWN added a dot when it set drawing.
                    Crile last = criles.get(criles.size() - 1);
                    // A new dot is added only once the finger is at least one diameter from the
                    // last dot, so dots touch but do not overlap; with a 30 px radius a 45 px move
                    // adds nothing and a 60 px move adds one.
                    if (Math.hypot(x - last.x, y - last.y) >= 2 * radius) {
                        addCrile(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // An UP with no DOWN before it in this view does nothing.
                if (!drawing) {
                    break;
                }
                drawing = false;
                // The lift point, not the start of the stroke, is matched against the existing
                // start points.
                int index = fristPointAt(x, y);
                if (index >= 0) {
                    onUpListener.onStop(fristLatLngs.get(index), index);
                } else {
                    onUpListener.showDialog();
                }
                break;
        }
        // Every event, ignored ones included, redraws; returning true keeps this view receiving
        // the rest of the gesture.
        invalidate();
        return true;
    }

    private void addCrile(float x, float y) {
        criles.add(new Crile(x, y));
        // Coordinates are truncated to whole pixels before projecting, so latlngs[i] matches
        // criles[i] to within a pixel.
        latlngs.add(mapView.getMap().getProjection().fromScreenLocation(new Point((int) x, (int) y)));
    }

    /** 离 (x,y) 最近且在两个水滴宽度以内的起点序号，没有则 -1。 */
    private int fristPointAt(float x, float y) {
        int index = -1;
        // best starts at one diameter, so only start points within 2*radius count, and each closer
        // match tightens the limit; because the test is <=, a tie goes to the later index.
        double best = 2 * radius;
        for (int i = 0; i < fristLatLngs.size(); i++) {
            Point p = mapView.getMap().getProjection().toScreenLocation(fristLatLngs.get(i));
            double d = Math.hypot(x - p.x, y - p.y);
            if (d <= best) {
                best = d;
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        for (LatLng first : fristLatLngs) {
            Point p = mapView.getMap().getProjection().toScreenLocation(first);
            // Each start point is drawn as a hollow ring of twice the dot radius, the same
            // distance fristPointAt accepts, so the ring marks the snapping area.
            canvas.drawCircle(p.x, p.y, 2 * radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Crile c : criles) {
            canvas.drawCircle(c.x, c.y, radius, paint);
        }
    }
}
