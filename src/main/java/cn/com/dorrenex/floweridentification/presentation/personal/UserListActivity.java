/*
 * Shows a list of users passed in the launch intent in a vertical RecyclerView, with a title
 * stating how many there are. start packs the list as a parcelable extra, and onCreate reads it
 * back in initList after the views are bound.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UserDetailInfo;

public class UserListActivity extends TitledActivityV2 {
    private static final String EXTRA_USER_LIST = "intentUserlist";

    @BindView(R.id.rv_userlist)
    RecyclerView mRvUserList;

    private void initList() {
        // The list comes only from the intent, so a recreated activity reads the same extra again.
        List<UserDetailInfo> users = getIntent().getParcelableArrayListExtra(EXTRA_USER_LIST);
        // The count fills the format string; for example, three users put 3 into user_list_title.
        setTitle(String.format(getString(R.string.user_list_title), users.size()));
        UserListAdapter adp = new UserListAdapter(users);
        mRvUserList.setAdapter(adp);
        mRvUserList.setLayoutManager(new LinearLayoutManager(this));
    }

    public static void start(Context context, List<UserDetailInfo> datas) {
        Intent intent = new Intent(context, UserListActivity.class);
        // datas must be an ArrayList at runtime, or this cast throws ClassCastException.
        intent.putParcelableArrayListExtra(EXTRA_USER_LIST, (ArrayList<? extends Parcelable>) datas);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        // Binding must come before initList, which uses mRvUserList; the returned Unbinder is not
        // kept.
        ButterKnife.bind(this);
        initList();
    }

    @Override
    public int getTitleResId() {
        return R.string.empty;
    }
}
