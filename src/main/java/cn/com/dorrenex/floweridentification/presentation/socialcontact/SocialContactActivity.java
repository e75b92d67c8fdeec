/*
 * Opens a user's follow and fan lists: startSocialContact packs the type, user id and both counts
 * into the intent, and onCreate copies them into the arguments of a single SocialContactFragment.
 */
package cn.com.dorrenex.floweridentification.presentation.socialcontact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.presentation.TitledActivity;

public class SocialContactActivity extends TitledActivity{
    SocialContactFragment contactFragment;

    public static void startSocialContact(Context context ,int type,long userId,int attentionNum,int fenSiNum){
        Intent intent = new Intent(context, SocialContactActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("userId",userId);
        intent.putExtra("attentionNum",attentionNum);
        intent.putExtra("fenSiNum",fenSiNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactFragment = SocialContactFragment.newInstance();

        // A missing type becomes -1, which the fragment treats like any non-zero type and so opens
        // the fans tab.
        int tpye = getIntent().getIntExtra("type",-1);
        // Reads the id from "userId", then falls back to an "id" extra, and finally to -1 when
        // neither is present.
        long pageId = getIntent().getLongExtra("userId",getIntent().getLongExtra("id",-1));
        int fansNum = getIntent().getIntExtra("fenSiNum",-1);
        int attentionNum = getIntent().getIntExtra("attentionNum",-1);

        Bundle bundle = new Bundle();
        bundle.putInt("type",tpye);
        bundle.putLong("userId",pageId);
        bundle.putInt("attentionNum",attentionNum);
        bundle.putInt("fenSiNum",fansNum);


        contactFragment.setArguments(bundle);
        addFragment(contactFragment);

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity straight away.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
