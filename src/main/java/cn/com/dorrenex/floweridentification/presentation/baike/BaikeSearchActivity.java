/*
 * Runs the plant search screen: every edit of the search box queries the wiki service and shows
 * matching plants as a suggestion list, headed by a row that starts a full search for the typed
 * text. The full search is delegated to a BaikeSearchListFragment in a result container, shown on
 * the keyboard search action or a header tap and hidden again when the box regains focus. Picking
 * a suggestion either returns its name to the caller, when started through startForResult, or
 * opens its detail screen. Only the latest suggestion request is kept, and responses for outdated
 * text are ignored.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.CallUtils;

import common.tool.SystemTools;
import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 百科-精确搜索
 */
public class BaikeSearchActivity extends BaseFragmentActivity {
  private static final String TAG = "BaikeSearchActivity";
  @BindView(R.id.baike_keyword_suggests_result) RecyclerView baikeKeywordSuggestsResult;
  @BindView(R.id.baike_search_editText) EditText baikeSearchEditText;
  @BindView(R.id.baike_search_clear) ImageView baikeSearchClear;
  @BindView(R.id.baike_search_result_empty_layout) LinearLayout baikeSearchResultEmptyLayout;
  @BindView(R.id.baike_search_result_container) FrameLayout baikeSearchResultContainer;

  /**
   * Result extras filled by finishWithResult for a caller that used startForResult.
   */
  public static final String EXTRA_PLANT_NAME = "intentPlantName";
  public static final String EXTRA_PLANT_NAME_UPLOAD_TYPE = "intentPlantNameUploadType";
  /**
   * Intent flag read in onCreate; when true, picking a plant finishes with a result instead of
   * opening details, and the list fragment is put into select mode.
   */
  private static final String KEY_IS_FOR_RESULT = "intentIsForResult";
  private boolean isForResult = false;

  private static final int PAGE_SIZE = 10;
  private BaikeSearchListFragment searchResultFragment;

  /**
   * Plant rows below the header, rebuilt without duplicates from each accepted response.
   */
  private List<Plant> searchResults = new ArrayList<>();
  private KeywordsAdapter keywordsAdapter;
  /**
   * Latest suggestion request, cancelled as soon as a newer keyword arrives.
   */
  private AutoLoginCall<Response<Page<Plant>>> searchCall;

  /**
   * Runs on every text change and always cancels the previous request first. A non-empty keyword
   * shows the clear button, refreshes the list at once so the header shows the new text, and sends
   * a request; an empty keyword clears the suggestions and hides the clear button.
   */
  private void search(final CharSequence keyword) {
    if (searchCall != null) {
      CallUtils.cancelAsync(searchCall);
    }
    if (keyword != null && keyword.length() > 0) {
      baikeSearchClear.setVisibility(View.VISIBLE);
      keywordsAdapter.notifyDataSetChanged();
      searchCall = Services.wikiService.getSearchPlants(keyword.toString(), 0, PAGE_SIZE, 0L);
      searchCall.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
        @Override
        public void onResponse(Response<Page<Plant>> response) {
          // ignore responses for a keyword that is no longer in the search box
          if (TextUtils.equals(keyword, baikeSearchEditText.getText())) {
            searchResults.clear();
            List<Plant> results = response.getPayload().getList();
            // Rebuilds rather than appends and skips plants already added by equals, so a payload
            // [A, B, A] yields rows A, B.
            for (int i = 0; i < results.size(); i++) {
              if (!searchResults.contains(results.get(i))) {
                searchResults.add(results.get(i));
              }
            }
            keywordsAdapter.notifyDataSetChanged();
          }
        }

        @Override
        public void onErrorResponse(InvocationError e) {
          // Failures are only logged; the current suggestions stay on screen.
          LogUtil.info(TAG, "search" + e.getMessage());
        }
      });
    } else {
      searchResults.clear();
      baikeSearchClear.setVisibility(View.GONE);
      keywordsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The caller receives the picked plant in onActivityResult under EXTRA_PLANT_NAME and
   * EXTRA_PLANT_NAME_UPLOAD_TYPE.
   */
  public static void startForResult(Activity context, int reqCode) {
    Intent intent = ActivityUtils.createIntent(context, BaikeSearchActivity.class);
    intent.putExtra(KEY_IS_FOR_RESULT, true);
    context.startActivityForResult(intent, reqCode);
  }

  /**
   * onCreate writes this name into the search box, whose text watcher then starts a suggestion
   * search.
   */
  public static void startWithPlantName(Context ctx, String plantName) {
    Intent intent = ActivityUtils.createIntent(ctx, BaikeSearchActivity.class);
    intent.putExtra("plantName", plantName);
    ctx.startActivity(intent);
  }

  public void hideEmptyLayout() {
    baikeSearchResultEmptyLayout.setVisibility(View.GONE);
  }

  public void hideKeyboard() {
    SystemTools.hideKeyboard(this);
  }

  /**
   * Sets RESULT_OK with both extras and closes the screen.
   */
  public void finishWithResult(String plant, String uploadType) {
    Intent data = new Intent();
    data.putExtra(EXTRA_PLANT_NAME, plant);
    data.putExtra(EXTRA_PLANT_NAME_UPLOAD_TYPE, uploadType);
    setResult(RESULT_OK, data);
    finish();
  }

  public void showEmptyLayout() {
    baikeSearchResultEmptyLayout.setVisibility(View.VISIBLE);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_baike_search);
    ButterKnife.bind(this);

    isForResult = getIntent().getBooleanExtra(KEY_IS_FOR_RESULT, false);

    // Every change, including the setText calls at the end of onCreate, goes through search().
    baikeSearchEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int charCount) {
        search(s.toString());
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    // Gaining focus returns from full results to the suggestion list by hiding and clearing the
    // result fragment.
    baikeSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          baikeSearchResultContainer.setVisibility(View.GONE);
          searchResultFragment.clear();
        }
      }
    });
    // Empty text is ignored; returning true for every action keeps the editor from running its
    // default action handling.
    baikeSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (!TextUtils.isEmpty(baikeSearchEditText.getText().toString())) {
            baikeSearchResultContainer.setVisibility(View.VISIBLE);
            if (searchResultFragment != null) {
              searchResultFragment.clear();
              searchResultFragment.searchKeyword(baikeSearchEditText.getText().toString());
            }
            // Moving focus off the box lets a later tap on it fire the focus listener again, which
            // brings the suggestions back.
            baikeSearchResultContainer.requestFocus();
            hideKeyboard();
          }
        }
        return true;
      }
    });
    baikeKeywordSuggestsResult.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    // Must exist before the text is set below, because the watcher's search() calls
    // notifyDataSetChanged on it.
    keywordsAdapter = new KeywordsAdapter();
    baikeKeywordSuggestsResult.setAdapter(keywordsAdapter);
    // The layout must contain this fragment: the focus listener and setSelectMode use it directly.
    searchResultFragment =
        (BaikeSearchListFragment) getSupportFragmentManager().findFragmentById(R.id.baike_search_result_fragment);
    searchResultFragment.setSelectMode(isForResult);

    String plantName = getIntent().getStringExtra("plantName");
    if(!TextUtils.isEmpty(plantName)) baikeSearchEditText.setText(plantName);
    else baikeSearchEditText.setText("");
  }

  @Override protected void onResume() {
    super.onResume();
    // If focus moves into the box here, the focus listener hides and clears the full results.
    baikeSearchEditText.requestFocus();
  }

  /**
   * Cancel behaves like Back. Clear empties the box, which also runs search() with empty text,
   * then clears the suggestions and closes the full results directly.
   */
  @OnClick({ R.id.baike_search_cancel, R.id.baike_search_clear }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.baike_search_cancel:
        onBackPressed();
        break;
      case R.id.baike_search_clear:
        baikeSearchEditText.setText(null);
        searchResults.clear();
        keywordsAdapter.notifyDataSetChanged();
        baikeSearchResultContainer.setVisibility(View.GONE);
        if (searchResultFragment != null) {
          searchResultFragment.clear();
        }
        break;
    }

  }

  @OnClick(R.id.baike_keyword_suggests_result) public void onViewClicked() {
  }

  /**
   * Row 0 is a header whenever the box holds text, and plant rows follow it. With text "ro" and 3
   * suggestions the count is 4, and positions 1-3 show searchResults 0-2; with empty text the
   * count is searchResults.size(), which search() keeps at 0.
   */
  class KeywordsAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;

    @Override public int getItemCount() {
      return searchResults.size() + (!TextUtils.isEmpty(baikeSearchEditText.getText()) ? 1 : 0);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (getItemViewType(position) == TYPE_HEADER) {
        ((KeywordsHeaderViewHolder) holder).bind();
      } else {
        final Plant flower = searchResults.get(position - 1);
        // 下标为 position-1，因为第一个位置被 header 占用了
        PlantAdapter.PlantViewHolder plantHolder = (PlantAdapter.PlantViewHolder) holder;
        plantHolder.bindPlant(flower);
        // Forces the image visible for every plant row, whatever bindPlant set.
        plantHolder.imageView.setVisibility(View.VISIBLE);
        plantHolder.mRoot.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            SystemTools.hideKeyboard(BaikeSearchActivity.this);
            // "0" is the upload type passed for picks made from this list.
            if (isForResult) {
              finishWithResult(flower.getName(), "0");
            } else {
              BaikeDetailActivity.start(BaikeSearchActivity.this, flower.getName());
            }
          }
        });
        holder.itemView.setTag(flower.getId());
      }
    }

    /**
     * Header and plant rows use different layouts and holder types, chosen by getItemViewType.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_HEADER) {
        return new KeywordsHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search_keywords, parent, false));
      } else {
        return new PlantAdapter.PlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search, parent, false));
      }
    }

    @Override public int getItemViewType(int position) {
      return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }
  }

  class KeywordsHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_baike_search_keywords_text) TextView itemBaikeSearchKeywordsText;

    public KeywordsHeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Reads the box text at bind time, so the header label follows the latest keyword whenever the
     * list is notified. A tap does the same as the keyboard search action, without its empty-text
     * check.
     */
    public void bind() {
      itemBaikeSearchKeywordsText.setText(getString(R.string.baike_search_item_search_format, baikeSearchEditText.getText().toString()));
      itemBaikeSearchKeywordsText.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          baikeSearchResultContainer.setVisibility(View.VISIBLE);
          if (searchResultFragment != null) {
            searchResultFragment.clear();
            searchResultFragment.searchKeyword(baikeSearchEditText.getText().toString());
          }
          baikeSearchResultContainer.requestFocus();
          hideKeyboard();
        }
      });
    }
  }
}
