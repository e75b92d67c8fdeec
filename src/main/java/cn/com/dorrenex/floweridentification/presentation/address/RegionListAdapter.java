/*
 * Displays the region rows owned by AddressActivity and turns a tap into either a drill-down or a
 * profile update. Each row shows the region's name and a selection mark. A province row other than
 * the first opens its city level. Any other row, including a province shown first, is sent to the
 * user service as the new region code. On success the cached account info is updated and the
 * hosting activity finishes with the chosen code and name as its result.
 */
package cn.com.dorrenex.floweridentification.presentation.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Region;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.RegionViewHolder> {

  /**
   * Same list object the activity mutates; it must not be null, since getItemCount reads its size
   * directly.
   */
  private List<Region> regions;
  private Context context;

  public RegionListAdapter(Context context, List<Region> regions) {
    this.context = context;
    this.regions = regions;
  }

  @Override
  public int getItemCount() {
    return regions.size();
  }

  @Override
  public void onBindViewHolder(RegionViewHolder holder, int position) {
    Region region = regions.get(position);
    holder.setFullName(region.getFullName());
    if (region.isSelected()) {
      holder.showSelected();
    } else {
      holder.hideSelected();
    }
    holder.bindClickListener(region);
    // Every rebind refreshes the holder's provinceName from row 0. In a city list that row is the
    // province, so a chosen city's saved name gets the province prefix; when row 0 is not a
    // province code the prefix is empty.
    Region province = regions.get(0);
    holder.updateProvinceName(province);
  }

  @Override
  public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context)
      .inflate(R.layout.item_address, parent, false);
    return new RegionViewHolder(itemView);
  }

  static class RegionViewHolder extends RecyclerView.ViewHolder {

    TextView fullNameView;
    View selectedView;
    String provinceName;

    public RegionViewHolder(View itemView) {
      super(itemView);
      fullNameView = (TextView) itemView.findViewById(R.id.location_fullName);
      selectedView = itemView.findViewById(R.id.location_selected);
    }

    public void bindClickListener(final Region region) {
      if (Region.isProvince(region.getCode())) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // At position 0 the province itself is chosen, so the prefix is cleared to avoid
            // repeating its name.
            if (getAdapterPosition() == 0) {
              provinceName = "";
              selectRegion(region);
            } else {
              AddressActivity.startWithRegion(v.getContext(), region.getCode(), region.getFullName());
            }
          }
        });
      } else {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            selectRegion(region);
          }
        });
      }
    }

    private void selectRegion(final Region region) {
      BaseUserInfo userInfo = new BaseUserInfo();
      userInfo.setRegionCode(region.getCode());
      // The progress dialog's cancel button cancels this call.
      final AutoLoginCall call = Services.userService.updateUserInfo(userInfo);
      final Dialog dialog = DialogUtils.showCancelableProgressDialog(itemView.getContext(), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CallUtils.cancelQuietly(call);
        }
      });
      call.enqueue(new ListenerCallback<Response<Object>>() {
        @Override
        public void onResponse(Response<Object> response) {
          dialog.cancel();
          UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
          if (userDetailInfo == null) {
            // With no cached account a fresh object is created, so the chosen region can still be
            // stored locally.
            userDetailInfo = new UserDetailInfo();
          }
          // Example: prefix "P" and city "C" give "P C"; with an empty prefix, trim removes the
          // leading space and gives just "C".
          String regionFullName = (provinceName + " " + region.getFullName()).trim();
          userDetailInfo.setRegionFullName(regionFullName);
          userDetailInfo.setRegionCode(region.getCode());
          AccountCenter.getInstance().updateUserInfo(userDetailInfo);
          returnRegion(region);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
          NetWorkErrorUtils.showError(error);
          dialog.cancel();
        }
      });
    }

    private void returnRegion(Region region) {
      // Precondition: the item view's context is the hosting Activity, or the cast throws. The
      // activity's own intent is reused as the result data.
      Activity context = (Activity) itemView.getContext();
      Intent data = context.getIntent();
      data.putExtra("cn.nongbangzhu.hua.regionCode", region.getCode());
      data.putExtra("cn.nongbangzhu.hua.addressFullName", provinceName + region.getFullName());
      context.setResult(Activity.RESULT_OK, data);
      context.finish();
    }

    public void hideSelected() {
      selectedView.setVisibility(View.INVISIBLE);
    }

    public void showSelected() {
      selectedView.setVisibility(View.VISIBLE);
    }

    public void setFullName(String fullName) {
      fullNameView.setText(fullName);
    }

    public void updateProvinceName(Region province) {
      if (Region.isProvince(province.getCode())) {
        provinceName = province.getFullName();
      } else {
        provinceName = "";
      }
    }
  }
}
