/*
 * Shows the user's collected plants as a paged list and lets a long press remove one from the
 * collection. fetchData requests a page of collection entries and passes their plant targets to
 * the base class. KeywordsAdapter binds each plant through PlantViewHolder, wiring a tap to the
 * plant detail screen and a long press to a menu, a confirm dialog and an unfollow request. A
 * successful unfollow, or a MyColletionPlantBean event on EventBus, removes the matching row by
 * info URL. Bus registration follows the create, view-created and destroy-view order.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.baike;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.MyColletionPlantBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.CollectionPlant;
import zenvavik.bean.MyCollectionBean;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class RecommendBaikeCollectionFragment extends BasePageableFragment<CollectionPlant> {

    /**
     * Shows a confirm dialog and reports through the listener: the first click listener passes
     * false and the second passes true, and only true leads to an unfollow in the long-press
     * handler. Dismissing the dialog reports nothing.
     */
    final void showDeleteConfirm(final DeleteCollectionListner listener) {
        DialogUtils.showConfirmDialogWithDismiss(getContext(), "", "确定取消收藏吗？",
                getContext().getResources().getString(R.string.dialog_ok), getContext().getResources().getString(R.string.dialog_cancel), R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteResult(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteResult(true);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Requests one page of 20 entries for the given offset. Unlike the article collection, no
     * placeholder rows are made, so a page can yield fewer rows than entries received.
     */
    @Override
    protected void fetchData(final int offset) {

        final List<CollectionPlant> list = new ArrayList<>();
        Call<Response<Page<MyCollectionBean<CollectionPlant>>>> call = Services.diariesService.getMyFollowPlant(4, offset, 20);

        call.enqueue(new ListenerCallback<Response<Page<MyCollectionBean<CollectionPlant>>>>() {
            @Override
            public void onResponse(Response<Page<MyCollectionBean<CollectionPlant>>> payload) {
                Page<MyCollectionBean<CollectionPlant>> pageData = payload.getPayload();
                List<MyCollectionBean<CollectionPlant>> plantList = pageData.getList();
                for (int i = 0; i < plantList.size(); i++) {
                    // Targets are added as returned; an entry without a target is skipped.
                    // No placeholder is made here.
                    CollectionPlant target = plantList.get(i).getTargetInfo();
                    if (target != null) {
                        list.add(target);
                    }
                }
                // Page numbers come from the response, not from the size of the filtered list.
                onLoadSuccess(pageData.getCurrentPage(), pageData.getTotalPages(), list);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, and again in onViewCreated after onDestroyView unregistered it, so a
        // recreated view keeps receiving removal events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<CollectionPlant> data) {
        // The adapter reads rows through getData() on every call rather than through the data
        // argument.
        return new KeywordsAdapter();
    }



    /**
     * Removes the first row whose info URL equals the event's plant name value, and only when the
     * event is not selected. The long-press flow calls this directly with the plant's info URL and
     * false, so a successful unfollow drops the row at once.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshMyCollectionArticle(MyColletionPlantBean articleBean) {
        List<CollectionPlant> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getInfoUrl().equals(articleBean.getPlantName()) && !articleBean.isSelected()) {
                getData().remove(i);
                notifyItemRemovedAt(i);
                return;
            }
        }
    }

    class PlantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_baike_search_root)
        public View mRoot;

        @BindView(R.id.item_baike_search_image)
        public ImageView imageView;
        @BindView(R.id.item_baike_search_name)
        public TextView nameView;
        @BindView(R.id.item_baike_search_genus)
        public TextView genusView;
        public PlantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Accepts any object but binds only CollectionPlant instances; other values leave the
         * views as they were. Example: name "Rose" with alias "Rosa" shows "Rose(Rosa)", while an
         * empty alias shows just "Rose".
         */
        public void bindPlant(final Object object) {
            if (object instanceof CollectionPlant) {
                CollectionPlant plant = (CollectionPlant) object;
                String name = plant.getNameStd();
                String alias = plant.getAlias();

                String nameStr = name;
                if (!TextUtils.isEmpty(alias)) {
                    nameStr = nameStr + "(" + alias + ")";
                }
                nameView.setText(nameStr);
                // A null family or genus is replaced with an empty string on the plant object
                // itself, so a null genus gives e.g. "Rosaceae " rather than text containing
                // "null".
                if (plant.getFamilyCn() == null) {
                    plant.setFamilyCn("");
                }
                if (plant.getGenusCn() == null) {
                    plant.setGenusCn("");
                }
                genusView.setText(plant.getFamilyCn() + " " + plant.getGenusCn());
            }

        }
    }

    class KeywordsHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_baike_search_keywords_text)
        TextView itemBaikeSearchKeywordsText;

        public KeywordsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class KeywordsAdapter extends RecyclerView.Adapter {

        /**
         * Rows map one-to-one to getData(), and no header row is counted.
         */
        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CollectionPlant plant = getData().get(position);
            // Every holder is a PlantViewHolder because onCreateViewHolder ignores viewType.
            PlantViewHolder plantViewHolder = (PlantViewHolder) holder;
            plantViewHolder.bindPlant(plant);
            plantViewHolder.imageView.setVisibility(View.VISIBLE);
            plantViewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemTools.hideKeyboard(getActivity());
                    BaikeDetailActivity.start(getActivity(), plant.getNameStd());
                }
            });

            holder.itemView.setTag(plant.getId());
            // A long press opens a one-item menu. Choosing it asks for confirmation, then
            // unfollows by info URL, and the row is removed only when the request reports success.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("删除收藏");
                    MenuListDialog dialog = DialogUtils.createMenuListDialog(v.getContext(), list);
                    dialog.setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onMenuItemClick(int index) {
                            // Matches the menu text rather than the index, so the branch runs only
                            // for the delete entry.
                            if (list.get(index).equals("删除收藏")) {

                                showDeleteConfirm(new DeleteCollectionListner() {
                                    @Override
                                    public void onDeleteResult(boolean deleted) {
                                        if (deleted) {
                                            // The unfollow is keyed by info URL, the same value
                                            // the removal handler compares.
                                            RemoteModule.unfollowWiki(getContext(), plant.getInfoUrl(), new RemoteModule.OnRequestResultListener() {
                                                @Override
                                                public void onResult(boolean isSuccess) {
                                                    if (isSuccess) {
                                                        refreshMyCollectionArticle(new MyColletionPlantBean(plant.getInfoUrl(), false));
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }).show();
                    // Returning true reports the long press as consumed.
                    return true;
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
            return new PlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search, parent, false));
        }
    }
}
