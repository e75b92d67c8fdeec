/*
 * Builds the discovery tab, which has four kinds of content. Fixed entries launch other screens or
 * app-store pages and log an analytics event. A hidden tap target opens the server address screen
 * after ten quick taps. A list of recommended apps is fetched from the server. ButterKnife binds
 * the views and click methods in onCreateView, and onViewCreated then attaches the adapter and
 * starts the request. The request callback refills recommendApps, which the inner adapter reads
 * directly, and shows or hides the list. Tapping a recommended app opens its store page or a
 * shareable web page and always reports the visit back to the server.
 */
package cn.com.dorrenex.floweridentification.presentation.discover;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.ServerIpSettingActivity;
import cn.com.dorrenex.floweridentification.presentation.artgallery.GalleryListActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardOneActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.RecommedAppBean;
import zenvavik.service.Services;

import reactnative.activity.GameReactActivity;

/**
 * 发现
 */
public class DiscoverMainFragment extends Fragment {
    @BindView(R.id.find_art_gallery)
    TextView mArtGallery;

    @BindView(R.id.recommend_app_title)
    TextView recommendAppTitle;

    /**
     * Hidden together with recommendAppTitle when the server returns no apps. On a request error,
     * only this view is hidden.
     */
    @BindView(R.id.commont_app_rcy)
    RecyclerView commontAppRcy;

    /**
     * Created in onViewCreated, after ButterKnife has bound the views.
     */
    private CommontAppAdapter commontAppAdapter;
    /**
     * Shared by the request callback and the adapter, which keeps no copy. The list is cleared and
     * refilled in place, so the adapter always reads the current data once notified.
     */
    private List<RecommedAppBean> recommendApps = new ArrayList<>();

    @OnClick(R.id.rl_find_art_gallery)
    void gotoArtGallery() {
        GalleryListActivity.startNewTask(getActivity());
        UmOnEvent.onEvent(UmOnEvent.FIND_ITEM_ART_GALLERY_EVENT);
    }

    @OnClick(R.id.rl_find_baike)
    void gotoBaike() {
        BaikeActivity.start(getActivity());
        UmOnEvent.onEvent(UmOnEvent.FIND_ITEM_BAIKE);
    }

    @OnClick(R.id.rl_find_game_react)
    void gotoGameReact() {
        // When logged out, the login dialog is shown instead, and no game event is
        // recorded.
        if(UserUtils.isLogin()) {
            GameReactActivity.start(getActivity());
            UmOnEvent.onEvent(UmOnEvent.FIND_ITEM_GAME_EVENT);
        } else {
            DialogUtils.showLoginRequiredDialog(getActivity());
        }
    }

    @OnClick(R.id.find_ming_pian)
    void goMingPian() {
        // Unlike the other entries, this one uses getContext and logs no analytics event.
        PlantCardOneActivity.start(getContext());
    }

    //连续点击10次可打开服务器地址设置页，间隔超过1秒则重新计数
    private static final Handler mainHandler = new Handler();
    private int tapCount;
    /**
     * Kept in a single field so onViewClicked can cancel the pending reset before scheduling a new
     * one. A new Runnable on each tap could not be removed that way.
     */
    private Runnable resetTapCountTask = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };

    private void countTapToOpenServerSetting() {
        tapCount++;
        // The check is equality, not >=, so the screen opens once per burst. Ten taps 0.5 s apart
        // open it on the tenth. An eleventh tap makes the count 11 and does nothing until the idle
        // reset brings it back to 0.
        if (tapCount == 10) {
            ActivityUtils.launchActivity(getActivity(), ServerIpSettingActivity.class);
        }
    }

    @OnClick(R.id.ll_find_huabangzhu)
    void gotoHuabangzhuAppMarket() {
        // Opens the store page for a fixed package name, then logs the tap.
        ActivityUtils.openAppMarket(this.getActivity(), "cn.nongbangzhu.hua");
        UmOnEvent.onEvent(UmOnEvent.FIND_ITEM_HBZ_EVENT);
    }

    @OnClick(R.id.ll_find_zhibaojia)
    void gotoZhiBaoJiaAppMarket() {
        ActivityUtils.openAppMarket(this.getActivity(), "cn.aiplants.doctor");
        UmOnEvent.onEvent(UmOnEvent.FIND_ITEM_ZBJ_EVENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_find, container, false);
        //ButterKnife绑定view和其点击事件注解
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.test_server_ip)
    public void onViewClicked() {
        // Cancelling before re-posting leaves one pending reset per fragment, so the count clears
        // only one second after the latest tap.
        mainHandler.removeCallbacks(resetTapCountTask);
        mainHandler.postDelayed(resetTapCountTask, 1000L);
        countTapToOpenServerSetting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is in place before the request starts, so notifyDataSetChanged has a list to
        // update when the payload arrives.
        commontAppRcy.setLayoutManager(new LinearLayoutManager(getContext()));
        commontAppAdapter = new CommontAppAdapter();
        commontAppRcy.setAdapter(commontAppAdapter);

        // Asynchronous: the callback runs later and writes to the bound views and to
        // recommendApps.
        Services.diariesService.getRecommondApp().enqueue(new ListenerCallback<Response<List<RecommedAppBean>>>() {
            @Override
            public void onResponse(Response<List<RecommedAppBean>> response) {
                // A null or empty payload hides both the title and the list. A non-empty payload
                // shows both and replaces the list contents.
                if (response.getPayload() != null && response.getPayload().size() > 0) {
                    recommendAppTitle.setVisibility(View.VISIBLE);
                    commontAppRcy.setVisibility(View.VISIBLE);
                    // The new payload replaces whatever recommendApps held before.
                    recommendApps.clear();
                    recommendApps.addAll(response.getPayload());
                    commontAppAdapter.notifyDataSetChanged();
                } else {
                    commontAppRcy.setVisibility(View.GONE);
                    recommendAppTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Only the list is hidden here. The title keeps whatever visibility it already
                // had.
                commontAppRcy.setVisibility(View.GONE);
            }
        });
    }

    class CommontAppAdapter extends RecyclerView.Adapter<CommontAppViewHolder> {

        @Override
        public int getItemCount() {
            return (recommendApps.size() > 0 ? recommendApps.size() : 0);
        }


        @Override
        public void onBindViewHolder(CommontAppViewHolder holder, int position) {
            // Both branches are needed because holders are recycled. A holder bound at position 0
            // with its divider hidden may later show another row, so only the first row ends up
            // without a divider.
            if (position == 0) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // Final so the click listener below acts on the app bound to this holder at bind time,
            // not on whatever row the holder shows later.
            final RecommedAppBean app = recommendApps.get(position);
            holder.nameView.setText(app.getName());
            holder.remarkView.setText(app.getRemark());
            // The image load uses the holder's view context. getLogoInfo() must be non-null for
            // every item, here and in the share call below.
            NbzGlide.withContext(holder.remarkView.getContext()).load(app.getLogoInfo().getMediumUrl()).into(holder.logoView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the store page for the app's package. Type 2 opens its URL in a
                    // shareable web page. Any other type opens nothing but is still reported
                    // below.
                    if (app.getType() == 1) {
                        ActivityUtils.openAppMarket(getActivity(), app.getPackageName());//跳转应用商店
                    } else if (app.getType() == 2) {
                        String description = app.getRemark();
                        // A null or empty remark falls back to the fixed share text.
                        if (description == null || description.isEmpty()) {
                            description = "快来体验花伴侣新上线的小应用！";
                        }
                        WebActivity.startWithShare(getActivity(), app.getUrl(), app.getName(), description, app.getLogoInfo().getMediumUrl(), true);//跳转分享链接
                    }
                    //访问次数数据上报
                    Services.diariesService.appView(app.getId()).enqueue(new ListenerCallback<Response<List<RecommedAppBean>>>() {
                        // Both callbacks are empty, so the report's outcome, success or failure,
                        // has no effect on the screen.
                        @Override
                        public void onResponse(Response<List<RecommedAppBean>> r) {
                        }

                        @Override
                        public void onErrorResponse(InvocationError error) {
                        }
                    });

                }
            });
        }

        @Override
        public CommontAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // The parent is passed for layout params but the view is not attached, because
            // RecyclerView attaches item views itself.
            return new CommontAppViewHolder(layoutInflater.inflate(R.layout.commont_app_item, parent, false));
        }
    }

    /**
     * Looks up the four child views once per holder, so binding a recycled holder needs no further
     * view searches.
     */
    class CommontAppViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView nameView;
        TextView remarkView;
        View dividerView;

        public CommontAppViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.commont_image);
            nameView = (TextView) itemView.findViewById(R.id.commont_name);
            remarkView = (TextView) itemView.findViewById(R.id.commont_des);
            dividerView = itemView.findViewById(R.id.commont_view);
        }
    }
}
