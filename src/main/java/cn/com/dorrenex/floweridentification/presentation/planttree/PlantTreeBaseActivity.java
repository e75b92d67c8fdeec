/*
 * Base for the level screens of the plant tree, each showing a horizontal crumb bar of the path so
 * far and a list of the last crumb's children. A subclass supplies the crumb list, where to save a
 * new selection, and which screen opens for a tapped child. onCreate reads the page type, builds
 * both lists, then fills them. Tapping a child saves the crumbs plus that child and opens the next
 * level, while tapping a crumb reopens the screen for that level.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.planttree.PlantClassificationBean;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeSearchActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PlantTreeBaseActivity extends TitledActivity {

    @BindView(R.id.rv_title)
    RecyclerView mRvTitle;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.bai_ke_search_ly)
    FrameLayout baiKeSearchLy;
    private static final String INTENT_TITLES_KEY = "intentTitles";

    private PlantTreeTitleAdadpter titleAdapter;
    protected PlantTreeAdapter contentAdapter;


    protected List<PlantClassificationBean> titles;
    protected List<PlantClassificationBean> contents;


    /**
     * Read from the intent extra "type", -1 when absent; 0 shows the search bar, and the crumb bar
     * passes the value on to each level screen it opens.
     */
    public int pageType;



    /**
     * Crumb positions: the crumb at index n of the title list belongs to the level whose constant
     * is n, as the title click switch relies on.
     */
    protected static final int LEVEL_HOME = 0;
    protected static final int LEVEL_GANG = 1;
    protected static final int LEVEL_MU = 2;
    protected static final int LEVEL_KE = 3;
    protected static final int LEVEL_SHU = 4;

    /**
     * Called from onCreate through updateContent, so an override runs before any code after
     * super.onCreate in the subclass. It returns the crumb list, and the children of its last
     * entry fill the content list.
     */
    protected abstract List<PlantClassificationBean> loadClassifications();

    protected abstract void openNextLevel(long id);

    protected abstract void saveSelection(List<PlantClassificationBean> selection);

    /**
     * 更新页面内容
     */
    private void updateContent() {
        //更新Title
        titles.clear();
        // The returned list is copied into titles, the list the title adapter was built on.
        titles.addAll(loadClassifications());
        titleAdapter.setData(titles);

        // Scrolls only when there are two or more crumbs, bringing the newest into view.
        if (titles.size() > 1) {
            mRvTitle.scrollToPosition(titles.size() - 1);
        }

        //更新内容
        if (!titles.isEmpty()) {
            //加载当前最后一项的子类
            contents = titles.get(titles.size() - 1).getChildren();
            //更新页面
            contentAdapter.setData(contents);
        }


    }



    /**
     * The page type travels under "type", the same key both tree activities read in onCreate.
     */
    public static void startLevelActivity(Context context, Class<?> cls, int pageType) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", pageType);
        context.startActivity(intent);
    }


    private void setupViews() {
        titles = new ArrayList<>();
        mRvTitle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new PlantTreeTitleAdadpter(titles, new OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Position 0 always opens the root with type 0, whatever pageType this screen has.
                // Positions 1 to 4 open that level with the current pageType, and any later crumb
                // does nothing.
                switch (position) {
                    case LEVEL_HOME:
                        PlantTreeActivity.start(PlantTreeBaseActivity.this,0);
                        break;
                    case LEVEL_GANG:
                        startLevelActivity(PlantTreeBaseActivity.this, PlantTreeGangActivity.class, pageType);
                        break;
                    case LEVEL_MU:
                        startLevelActivity(PlantTreeBaseActivity.this, PlantTreeMuActivity.class, pageType);
                        break;
                    case LEVEL_KE:
                        startLevelActivity(PlantTreeBaseActivity.this, PlantTreeKeActivity.class, pageType);
                        break;
                    case LEVEL_SHU:
                        startLevelActivity(PlantTreeBaseActivity.this, PlantShuActivity.class, pageType);
                        break;
                    default:
                        break;
                }
            }
        });
        mRvTitle.setAdapter(titleAdapter);

        contents = new ArrayList<>();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter = new PlantTreeAdapter(contents);
        mRvContent.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new BaseAdapter.RecycleOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: crumbs [home, A, B] and a tapped child C give [home, A, B, C]. This
                // list is saved before openNextLevel is called with C's id.
                List<PlantClassificationBean> selection = new ArrayList<>();
                selection.addAll(titles);
                selection.add(contents.get(position));
                saveSelection(selection);
                openNextLevel(contents.get(position).getId());
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planttree_select);
        ButterKnife.bind(this);
        pageType = getIntent().getIntExtra("type", -1);
        if (pageType == 0) {
            baiKeSearchLy.setVisibility(View.VISIBLE);
        } else {
            baiKeSearchLy.setVisibility(View.GONE);
        }
        setupViews();
        // Runs after setupViews because it writes into titles and the adapters created there.
        updateContent();
    }

    @OnClick(R.id.baike_search)
    void search() {
        ActivityUtils.launchActivity(this, BaikeSearchActivity.class);
    }

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
