/*
 * Shows a ranking fetched from `Services.userRankService` under the key that each subclass returns
 * from `getRankKey`. The first three entries fill fixed views, entries from the fourth onward fill
 * a `RecyclerView`, and a separate row shows the signed-in user. `onViewCreated` builds the
 * adapter, avatar transform, mask and callback, then loads; swipe refresh and the load-state
 * reload both load again. On a response, `RankCallback` replaces `rankList` and then calls
 * `bindTopThree`, `bindSelfRank` and `notifyDataSetChanged` in that order, because the rows read
 * the `selfRanked` flag set by `bindSelfRank`. `onDestroyView` unbinds the views, recycles the
 * placeholder bitmap and cancels the pending call.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.network.LoadStateViewCallback;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.EmptyBitmapPool;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.RankInfo;
import zenvavik.bean.nest.User;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Abstract only through `getRankKey`; each subclass chooses which ranking is shown, and everything
 * else is shared.
 */
public abstract class LeaderBoardFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        OnReloadListener {

    @BindView(R.id.leader_board_image1)
    ImageView leaderBoardImage1;
    @BindView(R.id.leader_board_name1)
    TextView leaderBoardName1;
    @BindView(R.id.leader_board_correct1)
    TextView leaderBoardCorrect1;
    @BindView(R.id.leader_board_total1)
    TextView leaderBoardTotal1;
    @BindView(R.id.leader_board_image2)
    ImageView leaderBoardImage2;
    @BindView(R.id.leader_board_name2)
    TextView leaderBoardName2;
    @BindView(R.id.leader_board_correct2)
    TextView leaderBoardCorrect2;
    @BindView(R.id.leader_board_total2)
    TextView leaderBoardTotal2;
    @BindView(R.id.leader_board_image3)
    ImageView leaderBoardImage3;
    @BindView(R.id.leader_board_name3)
    TextView leaderBoardName3;
    @BindView(R.id.leader_board_correct3)
    TextView leaderBoardCorrect3;
    @BindView(R.id.leader_board_total3)
    TextView leaderBoardTotal3;
    @BindView(R.id.leader_board_recyclerview)
    RecyclerView leaderBoardRecyclerview;
    @BindView(R.id.leader_board_loadstateview)
    LoadStateView leaderBoardLoadstateview;
    @BindView(R.id.leader_board_self_num)
    TextView leaderBoardSelfNum;
    @BindView(R.id.leader_board_self_avatar)
    CircleImageView leaderBoardSelfAvatar;
    @BindView(R.id.leader_board_self_name)
    TextView leaderBoardSelfName;
    @BindView(R.id.leader_board_self_correct)
    TextView leaderBoardSelfCorrect;
    @BindView(R.id.leader_board_self_total)
    TextView leaderBoardSelfTotal;
    @BindView(R.id.leader_board_self_nonum)
    TextView leaderBoardSelfNonum;
    @BindView(R.id.leader_board_self_correct_layout)
    View leaderBoardSelfCorrectLayout;
    @BindView(R.id.leader_board_self_total_layout)
    View leaderBoardSelfTotalLayout;

    @BindView(R.id.leader_board_self_layout)
    LinearLayout leaderBoardSelfLayout;
    @BindView(R.id.view_self_line)
    View viewSelfLine;

    /**
     * Holds the whole ranking in server order and is never replaced, only cleared and refilled.
     * The top-three views, the adapter (offset by three), and all click handlers read it directly.
     */
    private List<RankInfo> rankList = new ArrayList<>();

    private LeaderBoardAdapter adapter;

    Unbinder unbinder;
    /**
     * Created in `onViewCreated`; it must exist before `bindTopThree` runs, which builds the
     * placeholder with it.
     */
    private LeaderBoardGlideTransform glideTransform;
    /**
     * The mask's intrinsic width and height set the pixel size used for the top-three avatars and
     * their placeholder.
     */
    private Drawable maskDrawable;
    /**
     * Built lazily by `bindTopThree`. After `onDestroyView` recycles its bitmap it is null again,
     * so the next bind rebuilds it.
     */
    private BitmapDrawable placeholderDrawable;
    private LoadStateViewCallback<Response<List<RankInfo>>> rankCallback;
    /**
     * The most recent rank request; `RankCallback.getCall` returns this field, and `onDestroyView`
     * cancels it.
     */
    private AutoLoginCall<Response<List<RankInfo>>> rankCall;
    /**
     * Set by `bindSelfRank` and read by every list row to decide whether the column captions
     * appear on the first row.
     */
    private boolean selfRanked;

    protected abstract String getRankKey();

    /**
     * Stores the new call in `rankCall` before enqueueing it, so the callback and `onDestroyView`
     * refer to the request that is actually running.
     */
    private void loadRankList() {
        rankCall = Services.userRankService.getRankList(getRankKey());
        rankCall.enqueue(rankCallback);
    }

    /**
     * Fills the three podium slots for as many entries as exist. For example, with two entries
     * only slots one and two change, and slot three keeps whatever it showed before.
     */
    private void bindTopThree() {
        if (placeholderDrawable == null) {
            // The default avatar is run through the same transform at the mask's size, so the
            // placeholder and error images have the same masked shape as loaded avatars.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.avatar);
            Bitmap placeholderBitmap = drawable.getBitmap();

            Drawable maskDrawable = getResources().getDrawable(R.drawable.mask_clip_leader_board);
            Bitmap bitmap = glideTransform.transform(new EmptyBitmapPool(), placeholderBitmap, maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight());

            placeholderDrawable = new BitmapDrawable(getResources(), bitmap);
            // Keeps the bounds of the source avatar drawable on the new placeholder drawable.
            placeholderDrawable.setBounds(drawable.getBounds());
        }

        if (rankList.size() > 0) {
            RankInfo rank = rankList.get(0);
            User user = rank.getUserInfo();

            // Avatar loaded with the shared transform at the mask's intrinsic size; the masked
            // default avatar shows while loading and on failure.
            NbzGlide.withSupportFragment(this)
                    .load(user.getAvatar())
                    .placeholderDrawable(placeholderDrawable)
                    .errorDrawable(placeholderDrawable)
                    .diskCache(DiskCacheStrategy.AUTOMATIC)
                    .noAnimation()
                    .transform(glideTransform)
                    .size(maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight())
                    .into(leaderBoardImage1);
            leaderBoardName1.setText(user.getNickname());
            leaderBoardCorrect1.setText(String.valueOf(rank.getCorrectNumber()));
            leaderBoardTotal1.setText(String.valueOf(rank.getTotalNumber()));
        }

        if (rankList.size() > 1) {
            RankInfo rank = rankList.get(1);
            User user = rank.getUserInfo();

            NbzGlide.withSupportFragment(this)
                    .load(user.getAvatar())
                    .placeholderDrawable(placeholderDrawable)
                    .errorDrawable(placeholderDrawable)
                    .diskCache(DiskCacheStrategy.AUTOMATIC)
                    .noAnimation()
                    .transform(glideTransform)
                    .size(maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight())
                    .into(leaderBoardImage2);
            leaderBoardName2.setText(user.getNickname());
            leaderBoardCorrect2.setText(String.valueOf(rank.getCorrectNumber()));
            leaderBoardTotal2.setText(String.valueOf(rank.getTotalNumber()));
        }

        if (rankList.size() > 2) {
            RankInfo rank = rankList.get(2);
            User user = rank.getUserInfo();

            NbzGlide.withSupportFragment(this)
                    .load(user.getAvatar())
                    .placeholderDrawable(placeholderDrawable)
                    .errorDrawable(placeholderDrawable)
                    .diskCache(DiskCacheStrategy.AUTOMATIC)
                    .noAnimation()
                    .transform(glideTransform)
                    .size(maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight())
                    .into(leaderBoardImage3);
            leaderBoardName3.setText(user.getNickname());
            leaderBoardCorrect3.setText(String.valueOf(rank.getCorrectNumber()));
            leaderBoardTotal3.setText(String.valueOf(rank.getTotalNumber()));
        }
    }

    /**
     * Finds the signed-in user in `rankList` by comparing ids. With no current user it returns at
     * once, leaving the self row and `selfRanked` as they were.
     */
    private void bindSelfRank() {
        final User user = UserUtils.getCurrentUserAsUser();
        if (user == null) {
            return;
        }

        selfRanked = false;
        // `num` stays 0 when the user is not in the list; the number view is then hidden and the
        // no-rank text shown instead.
        int num = 0;
        RankInfo selfRank = null;

        for (RankInfo rank : rankList) {
            if (user.getId() == rank.getUserId()) {
                selfRanked = true;
                // Rank is the list index plus one; for example, a user found at index 4 is shown
                // as 5.
                num = rankList.indexOf(rank) + 1;
                selfRank = rank;
                break;
            }
        }
        leaderBoardSelfNum.setText(String.valueOf(num));

        // Clears any earlier request on the avatar view so an older load cannot finish over the
        // new one.
        NbzGlide.withActivity(getActivity()).clearView(leaderBoardSelfAvatar);
        leaderBoardSelfName.setText(user.getNickname());
        NbzGlide.withActivity(getActivity())
                .loadAvatar(user.getAvatar())
                .into(leaderBoardSelfAvatar);

        leaderBoardSelfCorrectLayout.setVisibility(selfRanked ? View.VISIBLE : View.GONE);
        leaderBoardSelfTotalLayout.setVisibility(selfRanked ? View.VISIBLE : View.GONE);
        // `INVISIBLE` keeps the number's space in the layout while hidden, whereas the other views
        // are removed with `GONE`.
        leaderBoardSelfNum.setVisibility(selfRanked ? View.VISIBLE : View.INVISIBLE);
        leaderBoardSelfName.setVisibility(selfRanked ? View.VISIBLE : View.GONE);
        leaderBoardSelfNonum.setVisibility(selfRanked ? View.GONE : View.VISIBLE);

        // Scores are written only when the user was found; otherwise their layouts were just set
        // to `GONE`.
        if (selfRank != null) {
            leaderBoardSelfCorrect.setText(String.valueOf(selfRank.getCorrectNumber()));
            leaderBoardSelfTotal.setText(String.valueOf(selfRank.getTotalNumber()));
        }
    }

    /**
     * Called by the load-state view's retry; repeats the same request.
     */
    @Override
    public void onReload() {
        loadRankList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        // The returned unbinder is kept so that `onDestroyView` can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The views are unbound first; the placeholder bitmap is then recycled and the pending
        // call cancelled, so a late response is not bound into released views.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (placeholderDrawable != null) {
            placeholderDrawable.getBitmap().recycle();
            placeholderDrawable = null;
        }

        if (rankCall != null) {
            CallUtils.cancelAsync(rankCall);
            rankCall = null;
        }
    }

    /**
     * Any of the four first-place views opens that user's home page. The size check ignores taps
     * made before data arrive or when the slot has no entry; the next two handlers do the same for
     * places two and three.
     */
    @OnClick({R.id.leader_board_name1, R.id.leader_board_total1, R.id.leader_board_image1, R.id.leader_board_correct1})
    public void onLeaderBoard1Click(View view) {
        switch (view.getId()) {
            case R.id.leader_board_name1:
            case R.id.leader_board_total1:
            case R.id.leader_board_image1:
            case R.id.leader_board_correct1:
                if (rankList.size() > 0) {
                    HomePageActivity1.start(getActivity(), rankList.get(0).getUserId());
                }
                break;
        }
    }

    @OnClick({R.id.leader_board_name2, R.id.leader_board_total2, R.id.leader_board_image2, R.id.leader_board_correct2})
    public void onLeaderBoard2Click(View view) {
        switch (view.getId()) {
            case R.id.leader_board_name2:
            case R.id.leader_board_total2:
            case R.id.leader_board_image2:
            case R.id.leader_board_correct2:
                if (rankList.size() > 1) {
                    HomePageActivity1.start(getActivity(), rankList.get(1).getUserId());
                }
                break;
        }
    }

    @OnClick({R.id.leader_board_name3, R.id.leader_board_total3, R.id.leader_board_image3, R.id.leader_board_correct3})
    public void onLeaderBoard3Click(View view) {
        switch (view.getId()) {
            case R.id.leader_board_name3:
            case R.id.leader_board_total3:
            case R.id.leader_board_image3:
            case R.id.leader_board_correct3:
                if (rankList.size() > 2) {
                    HomePageActivity1.start(getActivity(), rankList.get(2).getUserId());
                }
                break;
        }
    }

    /**
     * Swipe-to-refresh simply reloads; the new response replaces the whole list.
     */
    @Override
    public void onRefresh() {
        loadRankList();
    }

    /**
     * Checked on every resume, so the self row and its separator line follow the current login
     * state after returning from elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean isShow = UserUtils.isLogin();
        leaderBoardSelfLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
        viewSelfLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the home page of whoever is signed in now, not of the user last bound into the self
     * row.
     */
    @OnClick(R.id.leader_board_self_layout)
    public void onSelfClick() {
        User user = UserUtils.getCurrentUserAsUser();
        if (user != null) {
            HomePageActivity1.start(getActivity(), user.getId());
        }
    }

    /**
     * Order matters here: the transform, mask and `rankCallback` must all be set before
     * `loadRankList`, because the response handling uses them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leaderBoardRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LeaderBoardAdapter();
        leaderBoardRecyclerview.setAdapter(adapter);


        glideTransform = new LeaderBoardGlideTransform(getActivity());
        maskDrawable = getResources().getDrawable(R.drawable.mask_clip_leader_board);
        leaderBoardLoadstateview.setOnReloadListener(this);
        rankCallback = new RankCallback(leaderBoardLoadstateview);
        loadRankList();
    }

    /**
     * Binds the UI from the latest rank response; `getCall` always returns the current `rankCall`
     * field rather than a call captured at construction.
     */
    class RankCallback extends LoadStateViewCallback<Response<List<RankInfo>>> {

        public RankCallback(LoadStateView loadStateView) {
            super(loadStateView);
        }

        @Override
        public Call<Response<List<RankInfo>>> getCall() {
            return rankCall;
        }

        @Override
        public void onResponse(Response<List<RankInfo>> response) {
            super.onResponse(response);

            // A response arriving after the fragment has lost its activity is dropped, since
            // binding needs the activity and its resources.
            if (getActivity() == null) {
                return;
            }

            // The same list object is refilled in place, so the adapter and click handlers see the
            // new data without being handed a new list.
            rankList.clear();
            rankList.addAll(response.getPayload());

            bindTopThree();
            bindSelfRank();
            // Runs after `bindSelfRank`, so rebinding rows uses the updated `selfRanked` value for
            // the captions on the first row.
            adapter.notifyDataSetChanged();
        }
    }

    // The top three entries are shown above the list, so the list starts at the fourth.
    class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardViewHolder> {

        @Override
        public LeaderBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LeaderBoardViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_leader_board, parent, false));
        }

        @Override
        public void onBindViewHolder(LeaderBoardViewHolder holder, int position) {
            holder.bindItem(position);
        }

        /**
         * Counts only entries past the podium; for example, 10 entries give 7 rows, and 3 or fewer
         * give 0.
         */
        @Override
        public int getItemCount() {
            if (rankList.size() > 3) {
                return rankList.size() - 3;
            } else {
                return 0;
            }
        }
    }

    class LeaderBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.leader_board_num)
        TextView leaderBoardNum;
        @BindView(R.id.leader_board_avatar)
        CircleImageView leaderBoardAvatar;
        @BindView(R.id.leader_board_name)
        TextView leaderBoardName;
        @BindView(R.id.leader_board_correct_text)
        TextView leaderBoardCorrectText;
        @BindView(R.id.leader_board_correct)
        TextView leaderBoardCorrect;
        @BindView(R.id.leader_board_total_text)
        TextView leaderBoardTotalText;
        @BindView(R.id.leader_board_total)
        TextView leaderBoardTotal;
        /**
         * Adapter position from the last `bindItem`, used by `onClick` to find the entry that was
         * tapped.
         */
        int position;

        public LeaderBoardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        /**
         * Maps row `position` to list index `position + 3` and displayed rank `position + 4`; for
         * example, row 0 shows `rankList[3]` as rank 4.
         */
        void bindItem(int position) {
            this.position = position;

            RankInfo rank = rankList.get(position + 3);
            User user = rank.getUserInfo();

            leaderBoardNum.setText(position + 4 + "");
            leaderBoardName.setText(user.getNickname());
            NbzGlide.withActivity(getActivity()).clearView(leaderBoardAvatar);
            NbzGlide.withActivity(getActivity())
                    .loadAvatar(user.getAvatar())
                    .into(leaderBoardAvatar);

            // Column captions are shown only on the first row when the user is not ranked.
            leaderBoardCorrectText.setVisibility(position == 0 && !selfRanked
                    ? View.VISIBLE : View.INVISIBLE);
            // On rows without captions, the caption height is set to 1 instead of wrap-content,
            // which shrinks the invisible caption so it takes almost no space.
            ViewGroup.LayoutParams correctLp = leaderBoardCorrectText.getLayoutParams();
            correctLp.height = position == 0 && !selfRanked ?
                    ViewGroup.LayoutParams.WRAP_CONTENT : 1;
            leaderBoardCorrectText.setLayoutParams(correctLp);

            leaderBoardTotalText.setVisibility(position == 0 && !selfRanked
                    ? View.VISIBLE : View.INVISIBLE);
            ViewGroup.LayoutParams totalLp = leaderBoardTotalText.getLayoutParams();
            totalLp.height = position == 0 && !selfRanked ?
                    ViewGroup.LayoutParams.WRAP_CONTENT : 1;
            leaderBoardTotalText.setLayoutParams(totalLp);

            leaderBoardCorrect.setText(String.valueOf(rank.getCorrectNumber()));
            leaderBoardTotal.setText(String.valueOf(rank.getTotalNumber()));
        }

        /**
         * The bounds check guards against the list having shrunk since this row was bound.
         */
        @Override
        public void onClick(View view) {
            if (rankList.size() > position + 3) {
                HomePageActivity1.start(getActivity(), rankList.get(position + 3).getUserId());
            }
        }
    }
}
