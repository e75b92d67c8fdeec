/*
 * Lists the user's uploaded plant photos filtered by review status, 20 per page. fetchData sends
 * getStatuses() and the last response's maxId to getMinePictures, then passes the page number,
 * total pages and list to onLoadSuccess. Subclasses change only getStatuses and getTitleResId.
 * Each row shows the picture, name, place and times, plus a reason line for not-passed or sold-out
 * photos. A delete asks for confirmation, shows a wait dialog during the request and removes the
 * row by id on success.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.MyPlantPhoto;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class PicNotPassFragment extends BasePageableFragment<MyPlantPhoto> {
    /**
     * Created by the first showLoading call and reused for later deletions; onDestroy cancels it
     * and sets it back to null.
     */
    private Dialog loadingDialog;
    /**
     * Status codes as both the request and MyPlantPhoto.getStatus use them. getStatuses sends one
     * code, or several joined by commas.
     */
    protected static final String STATUS_CHECKING = "1";
    protected static final String STATUS_PASSED = "2";
    protected static final String STATUS_SOLD_OUT = "4";
    protected static final String STATUS_NOT_PASS = "3";
    /**
     * Starts at 0 and is replaced by each response's maxId, which the next fetchData sends back
     * with its page request.
     */
    private long maxId;
    /**
     * Last page number reported by the server; it is also passed on to onLoadSuccess.
     */
    private int currentPage;
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        // Builds the dialog only once; later calls just show the existing one.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showWaitDialog(getActivity(), "", null);
        }
        loadingDialog.show();
    }
    @Override
    protected void fetchData(int page) {
        // The page size is fixed at 20. For PicPassedFragment the status argument is "2,4", so
        // passed and sold-out photos arrive in one list.
        Call<Response<Page<MyPlantPhoto>>> call = Services.userService.getMinePictures(getStatuses(), page, 20, maxId);
        call.enqueue(new ListenerCallback<Response<Page<MyPlantPhoto>>>() {
            @Override
            public void onResponse(Response<Page<MyPlantPhoto>> response) {
                Page<MyPlantPhoto> page = response.getPayload();
                currentPage = page.getCurrentPage();
                maxId = page.getMaxId().intValue();
                // Passes the server's page number rather than the requested one.
                onLoadSuccess(currentPage, page.getTotalPages(), page.getList());
            }
            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
        // The key includes the statuses, so each tab's request gets its own name, such as
        // "getMinePictureCall1" for the checking tab.
        registerCall("getMinePictureCall" + getStatuses(), call);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel closes the dialog if it is showing, and setting it to null makes a later
        // showLoading build a new one.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<MyPlantPhoto> items) {
        // The adapter keeps this list object itself, and successful deletions remove rows from it.
        Adapter adapter = new Adapter(items);
        return adapter;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MyPlantPhoto> photos;

        public Adapter(List<MyPlantPhoto> photos) {
            this.photos = photos;
        }

        @Override
        public int getItemCount() {

            return photos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyPlantPhoto photo = photos.get(position);
            final PicViewHolder viewHolder = (PicViewHolder) holder;
            // The listener is set on every bind, because a recycled holder would otherwise keep
            // the previous row's photo id.
            viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhoto(photo.getId(), position);
                }
            });
            // Loads the small picture URL into mPhoto through NbzGlide, tied to the hosting
            // activity.
            NbzGlide.withFragmentActivity(getActivity()).load(photo.getPictureInfo().getSmallUrl()).into(viewHolder.mPhoto);
            viewHolder.mPlantName.setText(photo.getPlantName());
            viewHolder.mShootAddress.setText(photo.getShootPosition());
            viewHolder.mShootTime.setText(TimeFormatUtils.formatTime(photo.getShootTime()));
            viewHolder.mUploadTime.setText(TimeFormatUtils.formatTime(photo.getCreationTime()));
            // Not passed: shows the reviewer's remark inside the not-pass reason text.
            if (STATUS_NOT_PASS.equals(photo.getStatus())) {
                viewHolder.mReason.setVisibility(View.VISIBLE);
                viewHolder.mLineFailReason.setVisibility(View.VISIBLE);
                viewHolder.mReason.setText(String.format(getString(R.string.baike_contribute_not_pass_reason), photo.getRemark()));
            } else if (STATUS_SOLD_OUT.equals(photo.getStatus())) {
                viewHolder.mReason.setVisibility(View.VISIBLE);
                viewHolder.mLineFailReason.setVisibility(View.VISIBLE);
                viewHolder.mReason.setText(String.format(getString(R.string.baike_contribute_soldout_reason), photo.getRemark()));
            } else {
                viewHolder.mReason.setVisibility(View.GONE);
                viewHolder.mLineFailReason.setVisibility(View.GONE);
            }
            // The fail icon shows only for sold-out rows, so a not-passed row shows its reason but
            // no icon.
            viewHolder.mIvFail.setVisibility(STATUS_SOLD_OUT.equals(photo.getStatus()) ? View.VISIBLE : View.GONE);
        }

        private void deletePhoto(final long id, final int position) {
            // Nothing is sent to the server until the confirm button's listener runs.
            DialogUtils.showConfirmDialog(getActivity(), "", getActivity().getString(R.string.baike_contribute_sure_to_delete), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the wait dialog before sending; both callbacks dismiss it.
                    showLoading();
                    Call<Response<Object>> call = Services.userService.deleteMyPic(id);
                    call.enqueue(new ListenerCallback<Response<Object>>() {
                        @Override
                        public void onResponse(Response<Object> response) {
                            dismissLoading();
                            ToastUtils.showShortToastById(R.string.delete_success);
                            // Removes the row with the deleted id and then redraws the whole
                            // list.
                            for (int i = 0; i < photos.size(); i++) {
                                if (photos.get(i).getId() == id) {
                                    photos.remove(i);
                                    Adapter.this.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(InvocationError error) {
                            dismissLoading();
                            // On failure the row stays, and the error's message is shown as a
                            // toast.
                            ToastUtils.showShortToast(error.getMessage());
                        }
                    });
                    // Every deletion registers under the same key, "deleteMinePic".
                    registerCall("deleteMinePic", call);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.pic_item_layout, parent, false);
            PicViewHolder viewHolder = new PicViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * The default filter for this class; subclasses override it to choose their tab's statuses.
     */
    protected String getStatuses() {
        return STATUS_NOT_PASS;
    }

    /**
     * Title resource for the tab; each subclass returns its own.
     */
    protected int getTitleResId() {
        return R.string.verify_not_through;
    }


}
