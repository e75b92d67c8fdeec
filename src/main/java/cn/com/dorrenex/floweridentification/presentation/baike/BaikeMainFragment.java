/*
 * Shows the encyclopedia home screen: six hot-plant slots filled from a network request, six
 * history slots filled from locally stored history, a search entry and two shortcut rows. The hot
 * plants load once each time the view is created, while the history reloads on every resume. Both
 * slot groups go through TableAdapter, which writes item text into fixed TextViews and turns a
 * slot click into a list position. That position is then used to open the detail screen by plant
 * name.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.BaikeHistory;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantTreeActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Plant;
import zenvavik.service.Services;

import org.json.JSONObject;

/**
 * 百科-首页
 */
public class BaikeMainFragment extends Fragment {
  private static final String TAG = "BaikeFragment";

  /**
   * History slots in display order; TableAdapter maps slot k to list index k-1, and the six hot
   * slots below work the same way.
   */
  @BindView(R.id.baike_history_item1) TextView baikeHistoryItem1;
  @BindView(R.id.baike_history_item2) TextView baikeHistoryItem2;
  @BindView(R.id.baike_history_item3) TextView baikeHistoryItem3;
  @BindView(R.id.baike_history_item4) TextView baikeHistoryItem4;
  @BindView(R.id.baike_history_item5) TextView baikeHistoryItem5;
  @BindView(R.id.baike_history_item6) TextView baikeHistoryItem6;

  @BindView(R.id.baike_hot_item1) TextView baikeHotItem1;
  @BindView(R.id.baike_hot_item2) TextView baikeHotItem2;
  @BindView(R.id.baike_hot_item3) TextView baikeHotItem3;
  @BindView(R.id.baike_hot_item4) TextView baikeHotItem4;
  @BindView(R.id.baike_hot_item5) TextView baikeHotItem5;
  @BindView(R.id.baike_hot_item6) TextView baikeHotItem6;

  /**
   * Wraps the whole history section so it can be hidden when the stored history is empty.
   */
  @BindView(R.id.root_history) LinearLayout mRootHistory;

  /**
   * Captured in onAttach; the two shortcut handlers launch their activities from it.
   */
  private Context context;
  /**
   * Reassigned on every resume; the history click handler reads this field at click time, so it
   * indexes the list that was last bound.
   */
  private BaikeHistory history;

  /**
   * The count argument 6 matches the six hot slots; a failed request leaves the slots unchanged.
   */
  private void loadHotPlants() {
    Services.wikiService.getHotPlant(6).enqueue(new ListenerCallback<Response<List<Plant>>>() {
      @Override
      public void onResponse(Response<List<Plant>> response) {
        showHotPlants(response.getPayload());
      }

      @Override
      public void onErrorResponse(InvocationError e) {
      }
    });
  }

  /**
   * The click listener captures this same plants list, so the position it receives indexes exactly
   * the list that was bound.
   */
  private void showHotPlants(final List<Plant> plants) {
    new TableAdapter<Plant>(baikeHotItem1, baikeHotItem2, baikeHotItem3, baikeHotItem4,
        baikeHotItem5, baikeHotItem6) {
      @Override
      public void setItemText(TextView textView, Plant item) {
        textView.setText(item.getName());
      }
    }.bindItems(plants).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BaikeDetailActivity.start(getActivity(), plants.get(position).getName());
      }
    });
  }

  @OnClick(R.id.rl_contribute) void gotoContribute() {
    BaikeContributePhotoExplainActivity.start(context, "");
  }

  @OnClick(R.id.rl_planttree) void gotoPlantTree() {
    PlantTreeActivity.start(context, 0);
  }

  @Override public void onAttach(Context ctx) {
    super.onAttach(ctx);
    context = ctx;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Views must be bound before loadHotPlants, since its callback writes into the hot slots.
    View root = inflater.inflate(R.layout.activity_baike, container, false);
    ButterKnife.bind(this, root);
    loadHotPlants();
    return root;
  }

  @Override public void onResume() {
    super.onResume();
    history = BaikeHistory.load(MainApplication.getInstance());
    // Null and empty lists both hide the section; any entry shows it.
    if (history.getHistoryList() == null || history.getHistoryList().size() == 0) {
      mRootHistory.setVisibility(View.GONE);
    } else {
      mRootHistory.setVisibility(View.VISIBLE);
    }
    // Each resume builds a new adapter that re-registers itself on every history slot, so only the
    // latest one handles clicks; with 2 entries, slots 1-2 show names and slots 3-6 go invisible.
    new TableAdapter<JSONObject>(baikeHistoryItem1, baikeHistoryItem2, baikeHistoryItem3, baikeHistoryItem4,
        baikeHistoryItem5, baikeHistoryItem6) {
      @Override
      public void setItemText(TextView textView, JSONObject item) {
        String plantName = BaikeHistory.getPlantName(item);
        textView.setText(plantName);
      }
    }.bindItems(history.getHistoryList()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<JSONObject> list = history.getHistoryList();
        JSONObject jsonObject = list.get(position);
        BaikeDetailActivity.start(getActivity(), BaikeHistory.getPlantName(jsonObject));
      }
    });
  }

  @OnClick(R.id.baike_search) public void onSearchClicked() {
    ActivityUtils.launchActivity(getActivity(), BaikeSearchActivity.class);
  }

  /**
   * Binds a fixed set of TextViews to the first items of a list; surplus views are hidden.
   */
  abstract class TableAdapter<T> implements View.OnClickListener {
    List<TextView> views = new ArrayList<>();
    /**
     * A copy, so later additions or removals on the caller's list do not shift click positions.
     */
    List<T> items = new ArrayList<>();
    AdapterView.OnItemClickListener itemClickListener;

    public TableAdapter(TextView... views) {
      for (TextView v : views) {
        this.views.add(v);
        v.setOnClickListener(this);
      }
    }

    /**
     * Slot i gets setItemText and VISIBLE when i < items.size(), else empty text and INVISIBLE,
     * which keeps its layout space. With 8 items over 6 views, items 6-7 are stored but never
     * shown. Returns this so setOnItemClickListener can be chained.
     */
    public TableAdapter<T> bindItems(List<T> items) {
      this.items.clear();
      this.items.addAll(items);

      for (int i = 0; i < views.size(); i++) {
        if (items.size() > i) {
          setItemText(views.get(i), items.get(i));
          views.get(i).setVisibility(View.VISIBLE);
        } else {
          views.get(i).setText(null);
          views.get(i).setVisibility(View.INVISIBLE);
        }
      }
      return this;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      itemClickListener = listener;
    }

    public abstract void setItemText(TextView textView, T item);

    /**
     * A view's index in views is its position, passed as both position and id with a null
     * AdapterView, so receivers must not use that argument; clicks before a listener is set do
     * nothing.
     */
    @Override public void onClick(View v) {
      if (itemClickListener != null) {
        int i = views.indexOf(v);
        if (items.size() > i) {
          itemClickListener.onItemClick(null, v, i, i);
        }
      }
    }
  }
}
