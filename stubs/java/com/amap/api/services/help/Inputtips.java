// Stand-in for the AMap search SDK's Inputtips: suggestions for typed text from the backend stand-in's POI list.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPoiSource;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread; a failed request answers with an empty list and a code other
     * than 1000.
     */
    public void requestInputtipsAsyn() {
        final InputtipsQuery asked = query;
        StandInPoiSource.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<>();
                int code;
                try {
                    // The query's city goes to the server as a filter whenever set, whereas the
                    // SDK keeps tips to that city only after InputtipsQuery.setCityLimit(true).
                    for (PoiItem poi : StandInPoiSource.query(asked.keyword, asked.city, null, null, null)) {
                        tips.add(new Tip(poi.getTitle(), poi.getSnippet()));
                    }
                    code = StandInPoiSource.CODE_SUCCESS;
                } catch (Exception e) {
                    code = StandInPoiSource.CODE_FAILED;
                }
                final int resultCode = code;
                StandInPoiSource.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetInputtips(tips, resultCode);
                        }
                    }
                });
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }
}
