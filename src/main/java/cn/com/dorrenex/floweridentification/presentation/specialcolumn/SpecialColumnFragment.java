/*
 * Loads columns from the remote column service 20 at a time and passes each page to the pageable
 * base class, which supplies the list shown by SpecialColumnAdapter. A maxId cursor links the
 * requests. It is reset to -1 when page 0 is fetched, sent with every request, and replaced by the
 * max id in each successful response.
 */
package cn.com.dorrenex.floweridentification.presentation.specialcolumn;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.SpecialColumn;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class SpecialColumnFragment extends BasePageableFragment<SpecialColumn> {

	private long maxId;

	static SpecialColumnFragment newInstance() {
		return new SpecialColumnFragment();
	}

	@Override protected void fetchData(int page) {
		// Page 0 is a fresh load, so the cursor left over from an earlier run is dropped.
		if (page == 0) {
			maxId = -1;
			//reset
		}
		listCall = Services.specialColumnService
			.getSpecialColumnList(true, page, 20, maxId);
		listCall.enqueue(new ListenerCallback<Response<Page<SpecialColumn>>>() {
			@Override public void onResponse(Response<Page<SpecialColumn>> response) {
				Page<SpecialColumn> page = response.getPayload();
				List<SpecialColumn> list = page.getList();
				// The returned max id becomes the cursor for the next page request.
				maxId = page.getMaxId().intValue();
				onLoadSuccess(page.getCurrentPage(), page.getTotalPages(), list);
			}

			@Override public void onErrorResponse(InvocationError error) {
				onLoadError(error);
			}
		});

	}

	AutoLoginCall<Response<Page<SpecialColumn>>> listCall;

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLazyLoadEnabled(false);
	}

	@Override protected RecyclerView.Adapter createAdapter(Context context, List<SpecialColumn> data) {
		return new SpecialColumnAdapter(data);
	}
}
