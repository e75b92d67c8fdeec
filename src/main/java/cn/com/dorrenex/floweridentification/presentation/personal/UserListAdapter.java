/*
 * Feeds a list of UserDetailInfo to a RecyclerView, one row per entry. Each row is inflated from
 * adapter_userlist, wrapped in a UserListViewHolder and filled by its bind method.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;

import java.util.List;

import zenvavik.bean.UserDetailInfo;

public class UserListAdapter extends RecyclerView.Adapter<UserListViewHolder> {
    /**
     * Kept as the same list object that was passed in; this class does not notify the view when
     * that list changes.
     */
    private List<UserDetailInfo> users;

    public UserListAdapter(List<UserDetailInfo> userDetailInfos) {
        this.users = userDetailInfos;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return users.size();
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        // Rows are reused, so bind sets every shown field each time and no data from an earlier
        // row stays visible.
        UserDetailInfo info = users.get(position);
        holder.bind(info);
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With the parent as root and no attach, the layout_ params on the item layout's root are applied.
        View view = inflater.inflate(R.layout.adapter_userlist, parent, false);
        return new UserListViewHolder(view);

    }
}
