// Stand-in for the AMap SDK's SupportMapFragment: a fragment whose view is a plain surface for the stand-in AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private AMap map;

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), getMap());
        getMap().attachView(surface);
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map counts as loaded once its view has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                getMap().notifyMapLoaded();
            }
        });
    }

    /** The map's view: an empty light surface that passes touches and taps to the map. */
    private static final class MapSurface extends View {
        private final AMap map;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean moved;

        MapSurface(Context context, AMap map) {
            super(context);
            this.map = map;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean tap = false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    break;
                // A drag only cancels the tap here and never pans or zooms the camera, whereas the
                // AMap SDK's map moves with the finger.
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        moved = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    tap = !moved;
                    break;
                default:
                    break;
            }
            map.onViewTouch(event, tap);
            return true;
        }
    }
}
