/*
 * Shows the saved flower-identification history as a list grouped by day, and runs a one-key
 * restore that sends each stored crop image for identification again. The presenter is set through
 * showData and pages records in with refresh. showHistory drops records whose crop file is gone,
 * adds a type-1 header item each time the day changes, and appends the result to the flowers list
 * that the adapter shows. A pinned time header above the list follows the first visible item and
 * is pushed up as the next day header scrolls into it. Restore goes from startRestore to a confirm
 * dialog, then loadHistory, then a restoreNext and finishRestoreItem loop that takes restoreQueue
 * one item at a time until it is empty or restoreStopped is set.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.HistoryRestoreCallback;
import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernFragmentV2;
import common.tool.FileTools;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.MyLocation;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.update.ApkUtil;
import cn.com.dorrenex.floweridentification.widget.HistoryOnekeyRestoreView;

import common.utils.LogUtil;

import compat.http.InvocationError;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.Page;
import zenvavik.bean.post.ImageBody;

public class HistoryFragment extends BaseFragment implements HistoryContract.View {
    private static final String TAG = HistoryFragment.class.getSimpleName();

    @BindView(R.id.fh_emptyView)
    View mEmptyView;

    @BindView(R.id.fh_loadingView)
    View mLoadingView;

    @BindView(R.id.time_header)
    LinearLayout mTimeHeader;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.fh_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.restore_view)
    HistoryOnekeyRestoreView mRestoreView;

    HistoryAdapter adapter;
    Unbinder unbinder;

    private Context context;
    private HistoryContract.Presenter presenter;
    /**
     * Items still to restore; index 0 is the item in progress, and finishRestoreItem removes it.
     */
    private List<FlowerInfo> restoreQueue;
    /**
     * Set by the stop dialog and by onDestroy, and checked after each item, so a pending identify
     * callback still completes its own item but starts no further one.
     */
    private boolean restoreStopped = false;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the layout manager and the dialogs, which need a Context outside the view
        // callbacks.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // The binding is released in onDestroy; until then the @BindView fields point into this
        // view tree.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        // The list and pinned header start visible; showLoading and hideLoading hide them again.
        setContentVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != unbinder) {
            unbinder.unbind();
        }
        // Once the fragment is destroyed, a restore callback that returns later removes its item
        // but does not chain to the next one.
        restoreStopped = true;
    }

    private void initRecyclerView() {
        // flowers is the backing list shared with the adapter and is rebuilt each time the view is
        // created.
        flowers = new ArrayList<>();

        // The adapter receives the presenter here, so showData must already have run, or it gets
        // null.
        adapter = new HistoryAdapter(flowers, presenter, this);
        mRecyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        //为RecycleView添加滑动监听Listener
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header height is read here and later used in onScrolled to work out how far
                // the next day header pushes the pinned header.
                headerHeight = mTimeHeader.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                super.onScrolled(v, dx, dy);

                // Looks at the item just below the first visible one; only a day header item (type
                // 1) moves the pinned header.
                View stickyInfoView = layoutManager.findViewByPosition(firstVisiblePosition + 1);
                List<FlowerInfo> items = adapter.getItems();
                if (items == null || items.size() <= firstVisiblePosition + 1) {
                    // do nothing
                } else {
                    int type = items.get(firstVisiblePosition + 1).getType();
                    // type 1 marks a saved-time header item
                    if (null != stickyInfoView && type == 1) {
                        // Example: with headerHeight 60 and the next header's top at 40, setY(-20)
                        // slides the pinned header up 20px; once the top is 60 or more, the offset
                        // returns to 0.
                        if (stickyInfoView.getTop() <= headerHeight) {
                            mTimeHeader.setY(-(headerHeight - stickyInfoView.getTop()));
                        } else {
                            mTimeHeader.setY(0);
                        }
                    }
                }
                // When the first visible position changes, the offset is cleared and the header
                // shows that item's date.
                if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    mTimeHeader.setY(0);
                    updateTimeHeader();
                }

                // Being unable to scroll further down means the end of the list, so the next page
                // is requested; the presenter's loading flag drops repeat calls while a request is
                // pending.
                if (!mRecyclerView.canScrollVertically(1)) {
                    presenter.refresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh runs on every resume and loads the page after the last one loaded.
        presenter.start();
    }

    @Override
    public void showHistory(List<FlowerInfo> list, boolean append) {
        setContentVisibility(View.VISIBLE);

        List<FlowerInfo> flowerInfos = new ArrayList<>();
        FlowerInfo temp;
        // When appending to a non-empty list, day grouping carries on from the previous page's
        // last date; otherwise it restarts so the first record gets a header.
        if (!append || flowers.isEmpty()) {
            lastSavedTime = -1;
        }
        for (FlowerInfo flowerInfo : list) {
            // 检查文件是否存在
            String cropPath = flowerInfo.cropUrl;
            // A record whose crop image is missing is not shown at all.
            if (TextUtils.isEmpty(cropPath)
                    || !new File(cropPath).exists())
                continue;

            // 如果原始图片不存在，重建记录并保存
            if (!TextUtils.isEmpty(flowerInfo.srcPath)
                    && !new File(flowerInfo.srcPath).exists()) {
                // The rebuilt copy keeps every field except the slot after the reference URL,
                // which is set to null; it is saved through the presenter and shown in place of
                // the original.
                temp = new FlowerInfo(
                        flowerInfo.getLocalId(),
                        flowerInfo.cropUrl,
                        flowerInfo.title,
                        flowerInfo.getAlias(),
                        flowerInfo.getDescription(),
                        flowerInfo.location,
                        flowerInfo.savedTime,
                        flowerInfo.getReferenceUrl(),
                        null,
                        flowerInfo.smallPicUrl,
                        flowerInfo.getScore(),
                        flowerInfo.htmlV,
                        flowerInfo.flowerId,
                        flowerInfo.getLatin(),
                        flowerInfo.getFamily(),
                        flowerInfo.getGenus(),
                        flowerInfo.getShortDescription(),
                        flowerInfo.getPinyin(),
                        flowerInfo.getProtectLevel(),
                        flowerInfo.getToxicityInfo(),
                        flowerInfo.getInvasiveInfo(),
                        flowerInfo.getUuid());
                presenter.updateFlower(temp);
                flowerInfo = temp;
            }

            // 配置保存时间
            if (lastSavedTime <= 0 || !TimeFormatUtils.isSameDay(lastSavedTime, flowerInfo.getSavedTime())) {
                FlowerInfo savedTimeTemp = new FlowerInfo();
                savedTimeTemp.setType(1);
                savedTimeTemp.setSavedTime(flowerInfo.getSavedTime());
                flowerInfos.add(savedTimeTemp);
                lastSavedTime = flowerInfo.getSavedTime();
            }
            flowerInfos.add(flowerInfo);
        }

        // Only a non-append call replaces the list; the presenter's refresh always appends.
        if (!append) {
            flowers.clear();
        }
        flowers.addAll(flowerInfos);

        updateTimeHeader();

        adapter.updateItems(flowers);

        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        setContentVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Shows the empty view; the presenter calls this when the first page has no data, and
        // clear calls it after wiping the list.
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        setContentVisibility(View.GONE);
    }

    @Override
    public void clear() {
        if (mRecyclerView != null) {
            // clear is called from the presenter's background thread, so the list change is posted
            // to run on the UI thread.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    flowers.clear();
                    adapter.notifyDataSetChanged();
                    hideLoading();
                }
            });
        }
    }

    /**
     * Empties the list and asks the presenter to load again from page 0.
     */
    private void resetList() {
        flowers.clear();
        adapter.notifyDataSetChanged();
        presenter.reload();
    }

    /**
     * presenter.hasFlowers reports whether any records exist. With none, only a tip is shown.
     */
    public void startRestore() {
        // 没有可恢复的记录时，提示“无需恢复”
        restoreQueue = new ArrayList<>();
        // With no records, only a toast is shown and no dialog appears.
        if (!presenter.hasFlowers()) {
            ToastUtils.showShortToastById(R.string.history_no_need_restore);
            return;
        }

        DialogUtils.showHistoryRestoreDialog(context, new HistoryRestoreCallback() {
            @Override
            public void onConfirm() {
                restoreStopped = false;
                mRestoreView.setVisibility(View.VISIBLE);
                presenter.loadHistory(new FlowersDataSource.LoadFlowersCallback() {
                    @Override
                    public void onDataNotAvailable() {
                        LogUtil.info(TAG, "onDataNotAvailable ");
                        mRestoreView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFlowersLoaded(List<FlowerInfo> flowers) {
                        LogUtil.info(TAG, "flowers = " + flowers);
                        // The queue holds every record that loadHistory returned, and setTotal
                        // uses its size for the progress view.
                        restoreQueue.clear();
                        restoreQueue.addAll(flowers);
                        mRestoreView.setTotal(restoreQueue.size());
                        restoreNext();
                    }
                });
            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        });
    }

    private void restoreNext() {
        // An empty queue means restore has finished: the progress view is hidden, a toast is shown
        // and the list is reloaded.
        if (null == restoreQueue
                || restoreQueue.size() == 0) {
            mRestoreView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            ToastUtils.showShortToastById(R.string.history_restore_complete);
            resetList();
            return;
        }

        final FlowerInfo info = restoreQueue.get(0);
        // An entry without a crop path is skipped but still counted toward progress.
        if (info == null
                || TextUtils.isEmpty(info.getCropUrl())) {
            finishRestoreItem();
            return;
        }

        // The serial number defaults to the "unknown" string resource; any exception from
        // getDeviceId keeps that default.
        String serialNo = MainApplication.getInstance().getString(R.string.unknown);
        try {
            serialNo = ApkUtil.getTelephonyManager(MainApplication.getInstance()).getDeviceId();
        } catch (Exception e) {

        }

        final File file = new File(info.getCropUrl());
        Bitmap src = BitmapFactory.decodeFile(file.getPath());
        // A crop file that cannot be decoded is skipped and counted.
        if (src == null) {
            finishRestoreItem();
            return;
        }
        // The crop is scaled to a square of DiscernFragmentV2.previewSize before encoding, whatever
        // its aspect ratio.
        Bitmap des = Bitmap.createScaledBitmap(src, DiscernFragmentV2.previewSize, DiscernFragmentV2.previewSize, false);
        String encodeStr = FileTools.toBase64(des);
        final FlowersRepository repository = FlowersRepository.getInstance(null, null);

        // The next item starts only inside this callback, so identify requests run one at a time.
        repository.identifyImage(new ImageBody(serialNo, "", MyLocation.getInstance().getLngLat(), null, encodeStr, 1, null, null, null), new FlowersDataSource.LoadFlowersInfoCallback() {
            @Override
            public void onInfoLoaded(Page<FlowerInfo> flowerInfoPage) {
                if (flowerInfoPage == null
                        || flowerInfoPage.getList() == null
                        || flowerInfoPage.getList().size() == 0) {
                    finishRestoreItem();
                    return;
                }

                // The top result replaces the stored record with a new local id, the same crop
                // path, and the crop file's modification time as its saved time.
                final FlowerInfo temp = flowerInfoPage.getList().get(0);
                temp.setLocalId(UUID.randomUUID().toString());
                temp.setTitle(temp.getName());
                temp.setCropUrl(file.getPath());
                temp.setSavedTime(file.lastModified());
                temp.setFlowerId(flowerInfoPage.getId());
                temp.setHtmlV(temp.getHtmlDescV());
                if (temp.getSamplePicUrls() != null && !temp.getSamplePicUrls().isEmpty()) {
                    temp.smallPicUrl = temp.getSamplePicUrls().get(0).getPicSmall();
                }
                temp.setLocation(MyLocation.getInstance().consumeRegion());

                // The replacement is matched by the original crop path, which is the same path set
                // on temp above.
                repository.replaceByCropPath(info.getCropUrl(), temp);
                finishRestoreItem();
            }

            @Override
            public void onError(InvocationError error) {
                // A failed request skips the item and moves on to the next one.
                finishRestoreItem();
            }
        });
    }

    /**
     * The list and the pinned header are always shown or hidden together.
     */
    private void setContentVisibility(int visibility) {
        mRecyclerView.setVisibility(visibility);
        mTimeHeader.setVisibility(visibility);
    }

    // 询问是否停止一键恢复
    private void showStopRestoreDialog() {
        DialogUtils.showConfirmDialog(context, null, getString(R.string.history_stop_restore), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping hides the progress view and reloads the list; the item in progress
                // still completes when its callback returns.
                mRestoreView.setVisibility(View.GONE);
                restoreStopped = true;
                resetList();
            }
        });
    }

    /**
     * Returns true when the back press opened the stop dialog and has been handled.
     */
    public boolean interceptBackIfRestoring() {
        if (mRestoreView.getVisibility() == View.VISIBLE) {
            showStopRestoreDialog();
            return true;
        }

        return false;
    }

    /**
     * Uses the opposite convention to interceptBackIfRestoring: returns false when the stop dialog
     * opens, and true otherwise.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mRestoreView.getVisibility() == View.VISIBLE) {
            showStopRestoreDialog();
            return false;
        }

        return true;
    }

    /**
     * Requires a non-empty restoreQueue; the head is removed and counted before the next item is
     * tried.
     */
    private void finishRestoreItem() {
        restoreQueue.remove(0);
        if (mRestoreView != null) mRestoreView.increment();
        if (!restoreStopped) restoreNext();
    }

    @Override
    public void showData(HistoryContract.Presenter presenter) {
        // Called from the HistoryPresenter constructor, which is how this fragment gets its
        // presenter.
        this.presenter = presenter;
    }

    /**
     * Reads the position from the layout manager, and hides the date text when that position is
     * outside the data.
     */
    public void updateTimeHeaderForScroll() {
        List<FlowerInfo> data = adapter.getItems();
        if (data == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int count = data.size();
        mTvTime.setVisibility(View.GONE);
        if (firstVisibleItemPosition < 0
                || count <= firstVisibleItemPosition
                || firstVisibleItemPosition < 0) {
            return;
        }

        mTvTime.setVisibility(View.VISIBLE);
        Long savedTime = adapter.getItem(firstVisibleItemPosition).getSavedTime();
        mTvTime.setText(TimeFormatUtils.DATE_FORMAT.format(new Date(savedTime)));
    }

    private LinearLayoutManager layoutManager;
    /**
     * The last first-visible position seen by onScrolled; updateTimeHeader reads it.
     */
    private int firstVisiblePosition = 0;
    private int headerHeight;
    private List<FlowerInfo> flowers;

    /**
     * Unlike updateTimeHeaderForScroll, this uses the cached position and leaves the date text
     * unchanged when the position is out of range.
     */
    private void updateTimeHeader() {
        List<FlowerInfo> items = adapter.getItems();
        if (items != null
                && items.size() > firstVisiblePosition
                && firstVisiblePosition >= 0) {
            Long savedTime = items.get(firstVisiblePosition).getSavedTime();
            mTvTime.setText(TimeFormatUtils.DATE_FORMAT.format(new Date(savedTime)));
            mTvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saved time of the last record placed, used to decide day headers across pages; -1 means
     * nothing has been placed yet.
     */
    private long lastSavedTime = -1;
}
