/*
 * Lets the user search articles by keyword, pick up to a given number to cite, and hand the picks
 * back to the caller. The launcher puts the limit in the intent. onCreate builds the adapter over
 * the shared searchInfos list, seeds it with the picks cached earlier, and applies the limit. The
 * keyboard search action loads page 0, and scrolling to the end loads currentPage + 1; each reply
 * updates searchInfos and refreshes the adapter. Confirming writes the selection to
 * CitedArticleCache and finishes with RESULT_OK, and onDestroy cancels any pending search.
 */
package cn.com.dorrenex.floweridentification.presentation.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.cache.CitedArticleCache;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;

import common.tool.SystemTools;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

/**
 * 功能：引用文章界面
 */
public class CitedArticleActivity extends TitledActivityV2 {

    private static final String CLASS_NAME = CitedArticleActivity.class.getName();

    /**
     * Name the search call is registered under in callManager, so onDestroy can cancel it by the
     * same name.
     */
    private static final String CALL_NAME_KEY = CLASS_NAME + ".CALL_NAME";
    private static final String EXTRA_NUMBER_KEY = CLASS_NAME + ".EXTRA_NUMBER";
    @BindView(R.id.cite_article_hfRecyclerView)
    HFRecyclerView mHfRecyclerView;
    @BindView(R.id.cite_article_searchContent_et)
    EditText mSearchContentEt;
    @BindView(R.id.cite_article_loadStateView)
    LoadStateView mLoadStateView;
    @BindView(R.id.cite_article_search_ll)
    LinearLayout mSearchHintLl;

    private NetWorkCallManager callManager;
    /**
     * Paging cursor taken from the last reply and sent with the next page request; reset to 0
     * whenever page 0 is requested.
     */
    private long maxId;
    /**
     * The same list instance the adapter shows, so replies change it in place and then notify the
     * adapter.
     */
    private List<SearchInfo> searchInfos = new ArrayList<>();

    private int currentPage = 0;
    private CitedArticleAdapter adapter;

    /**
     * Reads the selection limit from the activity's intent; a missing extra gives 0, which makes
     * the adapter refuse every new pick. It does nothing until onCreate has created the adapter.
     */
    private void applyExtraNumber() {
        int maxNumber = getIntent().getIntExtra(EXTRA_NUMBER_KEY, 0);
        if (adapter != null) {
            adapter.setMaxNumber(maxNumber);
        }
    }

    /**
     * Must be started for a result: the caller learns of a confirm only through RESULT_OK and then
     * reads the picks from CitedArticleCache.
     */
    public static void launchForResult(Activity context, int maxNumber, int requestCode) {
        Intent intent = new Intent(context, CitedArticleActivity.class);
        intent.putExtra(EXTRA_NUMBER_KEY, maxNumber);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Stores the adapter's own selected list, including picks kept from an earlier visit that
        // are still checked.
        CitedArticleCache.setCitedArticles(adapter.getSelectedItems());

        setResult(RESULT_OK);
        finish();
    }

    protected void loadPage(int pageIndex) {
        // For page 0 the loading state appears only when no results are shown, so a new search
        // keeps the old rows visible until its reply replaces them.
        if (pageIndex == 0) {
            maxId = 0;
            if (searchInfos.isEmpty()) { //数据为空并且是第一页数据
                mLoadStateView.setType(LoadStateView.TYPE.LOADING);
            }
        }

        String originalWord = mSearchContentEt.getText().toString().trim();
        // No request is made for blank or whitespace-only text, but for page 0 the reset and
        // loading state above have already happened.
        if (TextUtils.isEmpty(originalWord)) {
            return;
        }
        // Requests 20 results per page, filtered to articles, with maxId as the paging cursor.
        Call<Response<Page<SearchInfo>>> searchCall = Services.searchService.search(
                RequestConstants.SEARCH_FILTER_TYPE_ARTICLE, originalWord, RequestConstants.SEARCH_TYPE_KNOWLEDGE, pageIndex, 20, maxId);

        searchCall.enqueue(new ListenerCallback<Response<Page<SearchInfo>>>() {
            @Override
            public void onResponse(Response<Page<SearchInfo>> response) {
                Page<SearchInfo> payload = response.getPayload();
                maxId = payload.getMaxId().intValue();
                // The page number from the server decides replacement: only a reply for page 0
                // clears the list before its results are appended.
                currentPage = payload.getCurrentPage();
                if (currentPage == 0) {
                    searchInfos.clear();
                }
                searchInfos.addAll(payload.getList());
                // The data list is updated even after the activity is destroyed, but its views are
                // touched only while it is still alive.
                if(!isDestroyed()) {
                    // More pages remain while totalPages - 1 > currentPage: with 3 pages, page 1
                    // gives 2 > 1 and load-more stays on; page 2 gives 2 > 2, false.
                    mHfRecyclerView.refreshComplete(true, payload.getTotalPages() - 1 > payload.getCurrentPage());
                    mLoadStateView.setType(searchInfos.isEmpty() ? LoadStateView.TYPE.EMPTY : LoadStateView.TYPE.NONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if(!isDestroyed()) {
                    mHfRecyclerView.refreshComplete(currentPage == 0, false);
                    // With nothing shown, the failure replaces the list area with an error state
                    // and message; otherwise the rows stay and the error is only reported.
                    if (searchInfos.isEmpty()) {
                        mLoadStateView.setType(LoadStateView.TYPE.ERROR);
                        mLoadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(error));
                    } else {
                        NetWorkErrorUtils.showError(error);
                    }
                }
            }
        });
        // Registered under CALL_NAME_KEY so onDestroy can cancel it.
        callManager.addCall(CALL_NAME_KEY, searchCall);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cite_article);
        // Must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);

        getRightText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_medium_large));
        getRightText().setText(getResources().getString(R.string.confirm));

        adapter = new CitedArticleAdapter(searchInfos);

        // Picks from an earlier visit are copied in, so they stay selected unless the user
        // unchecks them.
        adapter.setSelectedItems(CitedArticleCache.getCitedArticles());

        mHfRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHfRecyclerView.setAdapter(adapter);
        // Only load-more paging is on; page 0 comes from the search action alone.
        mHfRecyclerView.setPullDownRefreshEnable(false);
        mHfRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(currentPage + 1);
            }
        });
        // Any change in scroll state hides the keyboard, so it gets out of the way once the list
        // is dragged.
        mHfRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                SystemTools.hideKeyboard(CitedArticleActivity.this);
            }
        });
        // Created after the listeners are set; loadPage needs it, but loadPage runs only on user
        // action after onCreate returns.
        callManager = new NetWorkCallManager();
        applyExtraNumber();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending search before teardown.
        callManager.cancelCall(CALL_NAME_KEY);
        super.onDestroy();
    }

    @OnEditorAction(R.id.cite_article_searchContent_et)
    boolean onEditorAction(int actionId) {
        // Only the keyboard's search action is consumed; returning false for other actions lets
        // the default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            search();
            return true;
        }
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.cite_article;
    }

    @Override
    protected void onNewIntent( Intent intent) {
        super.onNewIntent(intent);
        applyExtraNumber();
    }

    @OnTextChanged(value = R.id.cite_article_searchContent_et)
    void onTextChanged(CharSequence text) {
        // The hint is shown only while the trimmed text is empty, matching the check loadPage uses
        // to skip a request.
        if (TextUtils.isEmpty(text.toString().trim())) {
            mSearchHintLl.setVisibility(View.VISIBLE);
        } else {
            mSearchHintLl.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a fresh search from page 0, then hides the keyboard.
     */
    void search() {
        loadPage(0);
        SystemTools.hideKeyboard(this);
    }
}
