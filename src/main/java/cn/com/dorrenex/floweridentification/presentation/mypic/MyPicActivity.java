/*
 * Hosts MyPicFragment: onCreate sets my_pic_layout and then swaps the fragment into
 * contentContainer.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;

public class MyPicActivity extends TitledActivity {

   private void showPicFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyPicFragment fragment=new MyPicFragment();
        // Uses the same "discern" tag as MyMoneyDetailActivity. commitAllowingStateLoss skips the
        // saved-state check instead of throwing.
        fragmentManager.beginTransaction().replace(R.id.contentContainer, fragment, "discern")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_pic_layout);
        // Runs after setContentView, so contentContainer exists when the transaction targets it.
        showPicFragment();
    }
}
