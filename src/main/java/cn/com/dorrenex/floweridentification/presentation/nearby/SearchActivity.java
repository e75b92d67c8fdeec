/*
 * Hosts a search screen: a title bar with a text field, a clear button and a type spinner, above a
 * SearchFragment that performs the search. A search starts from the hardware search key, the IME
 * search action, or a spinner selection, and each path ends in search. search trims the input and
 * passes the selected type, the text and the launch type to the fragment. The launch type comes
 * from the intent extra "type" and also picks the spinner's starting item through getTypeIndex.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jaredrummler.materialspinner.MaterialSpinnerAdapter;

import common.tool.SystemTools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseFragmentActivity {
  private static final String CLASS_NAME = "cn.com.dorrenex.floweridentification.presentation.nearby.SearchActivity";

  @BindView(R.id.title_search_edit)
  EditText searchEdit;
  @BindView(R.id.title_search_clear)
  View searchClear;
  @BindView(R.id.search_spinner)
  MaterialSpinner spinner;

  SearchFragment fragment;
  /**
   * Search type sent to the fragment; stays "all" until syncTypeFromSpinner matches the spinner
   * text.
   */
  String searchType = "all";
  /**
   * Launch type read from the intent extra; null when the screen is opened through start.
   */
  String type;

  /**
   * Tag used to find the fragment again after recreation, so a second copy is not added.
   */
  private static final String FRAGMENT_TAG = SearchActivity.class.getName() + ".FRAGMENT";

  /**
   * Spinner adapter that inflates its own row layout, reuses convertView, and sets right-to-left
   * text direction on API 17 and above when the layout is RTL.
   */
  private class SearchAdapter extends MaterialSpinnerAdapter<String> {

    public SearchAdapter(Context context, List<String> items) {
      super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false);
      }

      TextView textView = (TextView) view;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
          && parent.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        textView.setTextDirection(View.TEXT_DIRECTION_RTL);
      }


      textView.setText(getItemText(position));

      return view;
    }
  }

  /**
   * Each item is a one-entry map under the key "name" holding the resolved string.
   */
  private void addSpinnerItem(List<Map<String, String>> listItems, int resId) {
    Map<String, String> item = new HashMap<>();
    item.put("name", getString(resId));
    listItems.add(item);
  }


  /**
   * Maps the displayed spinner text to a search type by exact label. Text that matches no case
   * leaves searchType unchanged, for example still "all" on first use.
   */
  private void syncTypeFromSpinner() {
    String spinnerString = spinner.getText().toString();
    switch (spinnerString) {
      case "全部":
        searchType = "all";
        break;
      case "问答":
        searchType = "question";
        break;
      case "鉴定":
        searchType = "sickClassify";
        break;
      case "百科":
        searchType = "sick";
        break;
      case "专家":
        searchType = "expert";
        break;
    }
  }

  /**
   * Position in the spinner for the launch type. A null type, or one with no item in the spinner,
   * gives -1, which leaves the spinner's default selection.
   */
  private int getTypeIndex() {
    if (type == null) return -1;
    switch (type) {
      case "all":
        return -1;
      case "sickClassify":
        return 0;
      case "question":
        return 1;
      case "sick":
        return -1;
      case "expert":
        return -1;

    }
    return -1;
  }

  /**
   * Same as startWithType with no type, so getTypeIndex returns -1 and the spinner keeps its
   * default.
   */
  public static void start(Context context) {
    startWithType(context, null);
  }

  public static void startWithType(Context context, String type) {
    Intent starter = new Intent(context, SearchActivity.class);
    starter.putExtra("type", type);
    context.startActivity(starter);
  }

  @OnClick(R.id.title_search_clear)
  void clearSearch() {
    searchEdit.setText("");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    ButterKnife.bind(this);
    setPageName("搜索页", false);
    FragmentManager manager = getSupportFragmentManager();
    // After recreation the fragment manager already holds the fragment under FRAGMENT_TAG; only a
    // first launch creates and adds one.
    fragment = (SearchFragment) manager.findFragmentByTag(FRAGMENT_TAG);
    if (fragment == null) {
      fragment = SearchFragment.newInstance();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.content, fragment, FRAGMENT_TAG);
      transaction.commit();
    }

    searchEdit.setText("");
    // Consumes both the press and the release of the hardware search key but searches only on
    // release, so one press gives one search. Unlike the other two paths, it does not re-read the
    // spinner first.
    searchEdit.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
          if (event.getAction() == KeyEvent.ACTION_UP) {
            search();
          }
          return true;
        }
        return false;
      }
    });

    // The item order fixes the indices getTypeIndex returns: 0 for identify, 1 for Q&A.
    String[] items = {getString(R.string.search_filter_identify), getString(R.string.search_filter_qa)};
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      spinner.getPopupWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_menu));
    }
    spinner.getPopupWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_menu));
    spinner.setAdapter(new SearchAdapter(this, Arrays.asList(items)));

    // Selecting an item reads the spinner text into searchType before searching; search still
    // returns early if the field is empty.
    spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
      @Override
      public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
        syncTypeFromSpinner();
        search();
      }
    });
    // A type of "sickClassify" selects index 0 and "question" selects index 1; any other value, or
    // null, leaves the default selection.
    type = getIntent().getStringExtra("type");
    int index = getTypeIndex();
    if (index != -1) spinner.setSelectedIndex(index);
  }

  @OnEditorAction(R.id.title_search_edit)
  boolean onEditorAction(int actionId) {
    // Returning true only for the search action leaves all other actions to the IME.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      syncTypeFromSpinner();
      search();
      return true;
    }
    return false;
  }

  @OnTextChanged(R.id.title_search_edit)
  void onTextChanged(CharSequence text) {
    // The clear button shows only when the trimmed text is non-empty, so whitespace alone keeps it
    // hidden.
    String content = text.toString().trim();
    if (TextUtils.isEmpty(content)) {
      searchClear.setVisibility(View.GONE);
    } else {
      searchClear.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.title_left)
  public void onViewClicked() {
    onBackPressed();
  }

  void search() {
    String inputString = searchEdit.getText().toString().trim();
    // Blank or whitespace-only input sends nothing and leaves the keyboard open.
    if (TextUtils.isEmpty(inputString)) return;
    // type is the launch type from the intent, passed alongside the spinner's searchType.
    fragment.search(searchType, inputString, type);
    SystemTools.hideKeyboard(this);
  }
}
