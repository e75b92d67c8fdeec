/*
 * Shows the user's own identifications. onCreate sets my_pic_layout and the my_identification
 * title, then places a RecommendIdentificationFragment into contentContainer with its filter set
 * to FILTER.PUBLISH.
 */
package cn.com.dorrenex.floweridentification.presentation.myIdentification;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.identity.RecommendIdentificationFragment;

public class MyIdentificationActivity extends TitledActivity{

    private void showIdentificationFragment(){
        FragmentManager fragmentManager=getSupportFragmentManager();
        Fragment identificationFragment=new RecommendIdentificationFragment();
        Bundle bundle = new Bundle();
        // The filter goes in the arguments bundle under "intentFilterType", which the
        // FragmentManager restores when it recreates the fragment.
        bundle.putSerializable("intentFilterType", RecommendIdentificationFragment.FILTER.PUBLISH);
        identificationFragment.setArguments(bundle);
        // The tag "myIdentification" lets the fragment be found with findFragmentByTag.
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        fragmentManager.beginTransaction().replace(R.id.contentContainer,identificationFragment,"myIdentification").commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_pic_layout);
        setTitle(getResources().getString(R.string.my_identification));
        setTitleText(getResources().getString(R.string.my_identification));
        showIdentificationFragment();
    }
}
