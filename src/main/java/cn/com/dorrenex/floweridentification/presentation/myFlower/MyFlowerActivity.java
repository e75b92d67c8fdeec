/*
 * Builds the "my flower" screen: onCreate sets my_flower_layout, focuses the et_flower input and
 * sets the my_flower title. It then puts a RecommendDiaryFragment configured for
 * PageType.MY_FLOWER into contentContainer.
 */
package cn.com.dorrenex.floweridentification.presentation.myFlower;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;

public class MyFlowerActivity extends TitledActivity {
    private void showDiaryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RecommendDiaryFragment diaryFragment = new RecommendDiaryFragment();
        // Sets the page type before the transaction is committed, so the value is in place when
        // the fragment is attached.
        diaryFragment.setPageType(PageType.MY_FLOWER);
        // Uses replace, not add, so each run of showDiaryFragment leaves a single diary list in
        // contentContainer.
        fragmentManager.beginTransaction().replace(R.id.contentContainer, diaryFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_flower_layout);
        EditText editText = (EditText) findViewById(R.id.et_flower);
        // Gives et_flower input focus as soon as the layout is in place.
        editText.requestFocus();
        setTitle(getResources().getString(R.string.my_flower));
        // Runs after setContentView, so contentContainer is already in the view hierarchy when the
        // transaction targets it.
        showDiaryFragment();
    }
}
