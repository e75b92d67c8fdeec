/*
 * Runs the explore search screen, which has a search box above one container holding two
 * fragments: the record-and-hot keyword list and the live result list. Each text change goes
 * through refreshSearchState. Blank trimmed text shows the record fragment, and any other text
 * shows the result fragment and runs a search. Tapping a record or hot keyword, or pressing the
 * keyboard's search key, opens RecommendSearchTabActivity for result. A returned
 * RESULT_CLOSE_SEARCH closes this screen as well. mCurrentFragment records which fragment was last
 * switched to, so switchFragment only acts on a real change.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.utils.SearchRecordUtils;
import cn.com.dorrenex.floweridentification.utils.SoftKeyboardUtils;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;

/**
 * 探索页搜索页面
 */
public class RecommendSearchActivity extends BaseActivity {

    private EditText mSearchEdit;
    private LinearLayout mSearchLayout;
    private ImageView mClearButton;

    /**
     * Both fragments are added to the same container in initViews and are then hidden and shown
     * rather than replaced.
     */
    private SearchRecordAndHotFragment mRecordFragment;
    private SearchResultFragment mResultFragment;

    /**
     * Starts as mRecordFragment, the fragment added last in initViews.
     */
    private Fragment mCurrentFragment;

    /**
     * 为true时忽略下一次输入框文本变化
     */
    private boolean mIgnoreNextTextChange;

    /**
     * Must run after initViews, because it uses the fragments and views that initViews creates.
     */
    private void bindListeners(){
        mRecordFragment.setOnSearchClickListener(new SearchRecordAndHotFragment.OnSearchClickListener() {
            @Override
            public void onSearch(String text) {
                // Set before setText so the watcher skips the single refresh that setText
                // triggers. Without it, the result fragment would also be switched in and searched
                // while the tab screen is opening.
                mIgnoreNextTextChange = true;
                SoftKeyboardUtils.hideKeyboard(mSearchEdit);
                // Saving the keyword here lets refreshRecords show it the next time this screen
                // switches back to the record fragment.
                SearchRecordUtils.addSearchRecord(text);
                mSearchEdit.setText(text);
                mSearchEdit.setSelection(text.length());
                RecommendSearchTabActivity.startSearch(RecommendSearchActivity.this, text);
            }
        });
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through the text watcher, which switches back to the record
                // fragment and hides this button.
                mSearchEdit.setText("");
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!mIgnoreNextTextChange){
                    refreshSearchState();
                }
                // The flag covers exactly one text change, whether or not that change was skipped.
                mIgnoreNextTextChange = false;
                // This uses the untrimmed length, so text of only spaces shows the clear button
                // while refreshSearchState still shows the records.
                mClearButton.setVisibility(charSequence.length()== 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //进行虚拟键盘搜索事件的监听
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Empty text opens nothing. Unlike a keyword tap, this path adds no search
                    // record and does not hide the keyboard.
                    if(!TextUtils.isEmpty(mSearchEdit.getText().toString())){
                        RecommendSearchTabActivity.startSearch(
                                RecommendSearchActivity.this, mSearchEdit.getText().toString());
                    }
                }
                // Returning true consumes every editor action, including actions other than
                // search.
                return true;
            }
        });
    }


    /**
     * The result fragment is added first and the record fragment second, each in its own
     * transaction; neither is hidden here.
     */
    private void initViews() {
        mSearchEdit = (EditText) findViewById(R.id.tv_recommend_search);
        mSearchLayout = (LinearLayout) findViewById(R.id.ll_recommend_search);
        mClearButton = (ImageView) findViewById(R.id.iv_search_clear);

        mResultFragment = new SearchResultFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_search_container, mResultFragment)
                .commit();

        mRecordFragment = new SearchRecordAndHotFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_search_container, mRecordFragment)
                .commit();

        mCurrentFragment = mRecordFragment;
    }

    public static void start(Context context){
        Intent intent = new Intent(context, RecommendSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Example: " rose " trims to "rose", so the result fragment is shown and searches "rose"; "
     * " trims to empty and brings the records back.
     */
    private void refreshSearchState() {
        String searchKey = mSearchEdit.getText().toString().trim();
        if(TextUtils.isEmpty(searchKey)){
            mSearchLayout.setBackgroundResource(R.drawable.bg_recommend_search);
            switchFragment(mResultFragment, mRecordFragment);
        }else {
            switchFragment(mRecordFragment, mResultFragment);
            // The search runs after the switch, because switching to the result fragment clears
            // its old results.
            mResultFragment.search(searchKey);
        }
    }

    /**
     * Does nothing when to is already current. Otherwise it hides from, then either adds to (if it
     * is not yet added) or shows it, with fade animations, and refreshes the fragment switched to.
     */
    public void switchFragment(Fragment from, Fragment to){
        if(mCurrentFragment != to){
            mCurrentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if(!to.isAdded()){
                transaction.hide(from)
                        .add(R.id.fl_search_container, to)
                        .commit();
            }else {
                transaction.hide(from).show(to).commit();
            }

            //切换时刷新当前页面
            if(mCurrentFragment instanceof SearchRecordAndHotFragment){
                //获取上次点击热点而添加的搜索记录
                ((SearchRecordAndHotFragment) mCurrentFragment).refreshRecords();
            }else if(mCurrentFragment instanceof SearchResultFragment){
                ((SearchResultFragment) mCurrentFragment).clearResults();
            }
        }

    }

    /**
     * 取消按钮的回调
     */
    public void cancel(View view) {
        closeSearch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tab screen was started for result by startSearch, and this code closes the search
        // screen too when the tab screen finishes with RESULT_CLOSE_SEARCH.
        if(resultCode == RecommendMainFragment.RESULT_CLOSE_SEARCH){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the cancel button both just finish this screen.
        closeSearch();
    }

    private void closeSearch() {
        RecommendSearchActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemBarUtils.initSystemBar(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_search);
        setPageName("搜索页面", false);

        // The views and fragments must exist before bindListeners attaches listeners to them.
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown on every resume, including a return from the tab screen.
        SoftKeyboardUtils.showKeyboard(mSearchEdit);
    }
}
