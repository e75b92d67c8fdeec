/*
 * Pages gallery entries from galleryService into a BasePageableFragment list, with a placeholder
 * entry of type 1 at the head. fetchData requests a page, passes the results to onLoadSuccess and
 * carries the server's maxId forward into the next request, resetting it when page 0 is requested.
 * While its view exists, the fragment listens for GalleryEvent, so votes and downloads made on the
 * detail screen update the matching visible row.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.events.GalleryEvent;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Gallery;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class GalleryListFragment extends BasePageableFragment<Gallery> {
    private final static String TAG = GalleryListFragment.class.getName();
    /**
     * Key under which the in-flight list call is registered with the base class.
     */
    private final static String CALL_NAME_KEY = TAG + ".CALL_NAME";
    private GalleryAdapter galleryAdapter;
    private Activity activity;
    /**
     * Taken from each page response and sent with the next request; zero for the first page.
     */
    private long maxId;


    public static GalleryListFragment newInstance() {
        return new GalleryListFragment();
    }

    /**
     * An entry with type 1 and no other data, always placed first in the list.
     */
    private Gallery createPlaceholderGallery() {
        Gallery data = new Gallery();
        data.setType(1);
        return data;
    }

    @Override
    protected void fetchData(int page) {
        if (page == 0) {
            // Asking for page 0 starts over, so the id from an earlier run is dropped.
            maxId = 0;
        }
        Call<Response<Page<Gallery>>> call = Services.galleryService.getGalleryList(1, 2, page, 20, maxId);
        call.enqueue(new ListenerCallback<Response<Page<Gallery>>>() {
            @Override
            public void onResponse(Response<Page<Gallery>> response) {
                Page<Gallery> pageObj = response.getPayload();
                int currentPage = pageObj.getCurrentPage();
                int totalPages = pageObj.getTotalPages();
                // The response's maxId is kept as its int value for the next call.
                maxId = pageObj.getMaxId().intValue();
                List<Gallery> list = new ArrayList<>();
                // The placeholder is added only to the first page, so it appears once, at the top,
                // after a refresh too.
                if (currentPage == 0) {
                    list.add(createPlaceholderGallery());
                }
                list.addAll(pageObj.getList());
                onLoadSuccess(currentPage, totalPages, list);

            }

            @Override
            public void onErrorResponse(InvocationError e) {
                onLoadError(e);
            }
        });
        registerCall(CALL_NAME_KEY, call);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter built in createAdapter.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the list
        // view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check skips unregister when the fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGalleryEvent(GalleryEvent event) {
        // Only rows from the first to the last visible position are checked, and negative
        // positions are skipped.
        List<Gallery> repoList = getData();
        final int firstPos = getFirstVisiblePosition();
        final int lastPos = getLastVisiblePosition();
        for (int i = firstPos; i <= lastPos; i++) {
            if (i >= 0) {
                Gallery gallery = repoList.get(i);
                if (gallery.getId() == event.galleryId) {
                    // A null vote keeps the row's current vote, but the download count is always
                    // replaced; the loop stops at the first row with the matching id.
                    if (event.vote != null) {
                        gallery.setVote(event.vote);
                    }
                    gallery.setDownloadCount(event.downloadCount);
                    galleryAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Gallery> data) {
        // Puts the placeholder in front of the initial data before the adapter is built.
        data.add(0, createPlaceholderGallery());
        galleryAdapter = new GalleryAdapter(activity, data);
        return galleryAdapter;
    }

}
