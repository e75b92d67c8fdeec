/*
 * A RecyclerView row for one identification option: the option name, its vote count, a highlight
 * for options with flag 2, voter avatars, and a click that votes or takes back a vote. bind fills
 * the row and sets the click handler; onOptionClick sends identify or cancel through
 * PlantIdentificationController. On success it changes the option object in place, then calls the
 * adapter's updateVote to redraw the row and, for a new vote, undo the user's vote on another
 * option. Views are bound with ButterKnife in the constructor.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.CircleTransformation;
import cn.com.dorrenex.floweridentification.utils.DefaultAvatar;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.controller.PlantIdentificationController;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.PlantIdentificationOption;

public class QuestionIdentificationViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "QuesnIdentViewHolder";


    @BindView(R.id.ll_identification)
    LinearLayout mLlIdentification;
    @BindView(R.id.tv_identification_result)
    TextView mIdentificationResult;
    @BindView(R.id.tv_identification_count)
    TextView mIdentificationCount;
    @BindView(R.id.user_list)
    PlantIdentificationView mUserList;

    private Context context;
    private zenvavik.bean.nest.PlantIdentificationOption option;
    /**
     * Created once per holder and reused for every avatar it loads.
     */
    private final CircleTransformation circleTransformation;


    /**
     * Shared by all avatar views; each view carries its user in its tag, set in addAvatar, which
     * gives the user id for the home page.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetailInfo user = (UserDetailInfo) v.getTag();
            HomePageActivity1.start(context, user.getId());
        }
    };
    private QuestionIdentificationAdapter adapter;
    private long questionId;
    private int identificationType;

    /**
     * ButterKnife.bind runs first so the bound views exist before bind uses them.
     */
    public QuestionIdentificationViewHolder(View itemView, long questionId, int identificationType, QuestionIdentificationAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        this.questionId = questionId;
        this.identificationType = identificationType;
        this.adapter = adapter;
        circleTransformation = new CircleTransformation(context);
    }

    /**
     * Inflates an avatar without attaching it, sets the flag visibility, adds it to the voter list
     * and loads the image with a circular crop, using the default circular avatar as placeholder
     * and on error.
     */
    private void addAvatar(UserDetailInfo user) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View avatar = inflater.inflate(R.layout.layout_identi_option_avatar, mUserList, false);
        ImageView flag = (ImageView) avatar.findViewById(R.id.flag);
        ImageView imageView = (ImageView) avatar.findViewById(R.id.imageView);

        // 类型3时，状态为3的用户显示标记
        if (identificationType == 3) {
            if (user.getState() == 3) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        } else {
            flag.setVisibility(View.GONE);
        }

        mUserList.addView(avatar);
        NbzGlide.withContext(context)
                .load(user.getAvatar())
                .placeholderDrawable(DefaultAvatar.getCircleAvatar(context))
                .errorDrawable(DefaultAvatar.getCircleAvatar(context))
                .transform(circleTransformation).into(imageView);
        imageView.setOnClickListener(avatarClickListener);
        // The tag is what avatarClickListener reads to find the user.
        imageView.setTag(user);
    }

    /**
     * Whether the option is already voted picks cancel or identify. Both requests pass whether the
     * type is 3 and whether hasPublishedBefore finds a prior vote among the adapter's options.
     */
    private void onOptionClick(final PlantIdentificationOption plantOption) {
        // umeng
        UmOnEvent.onEventWithEntries(UmOnEvent.IDENTIFY_LABEL_EVENT,
                new AbstractMap.SimpleEntry(UmOnEvent.IDENTIFY_LABEL_CLICK_KEY, "详情中的标签"));
        if (plantOption.isVote()) { // 取消识别
            PlantIdentificationController.cancelIdentify(identificationType == 3, PlantIdentificationController.hasPublishedBefore(adapter.getOptions()), plantOption.getId(), new RemoteModule.OnRequestResultListener() {

                @Override
                public void onResult(boolean isSuccess) {
                    // On failure the option is left unchanged.
                    if (isSuccess) {
                        plantOption.setVote(false);
                        plantOption.setVotes(plantOption.getVotes() - 1);
                        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
                        if (plantOption.getUsers() != null) {
                            plantOption.getUsers().remove(userDetailInfo);

                        }
                        // true tells updateVote not to clear votes on other options.
                        adapter.updateVote(plantOption, true);
                    }

                }
            });
        } else {
            //提交投票和更新投票
            PlantIdentificationController.identify(identificationType == 3, PlantIdentificationController.hasPublishedBefore(adapter.getOptions()), questionId, plantOption.getId(), new RemoteModule.OnRequestResultListener() {

                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        plantOption.setVote(true);
                        plantOption.setVotes(plantOption.getVotes() + 1);
                        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
                        List<UserDetailInfo> users = plantOption.getUsers();
                        // Creates a voter list when the option has none and stores it back with
                        // setUsers.
                        if (users == null) users = new ArrayList<>();
                        users.add(userDetailInfo);
                        plantOption.setUsers(users);
                        // false makes updateVote clear the user's vote on another option.
                        adapter.updateVote(plantOption, false);
                    }
                }
            });
        }
    }

    private void showVoters(List<UserDetailInfo> users) {
        // Old avatars are removed first because holders are reused for other options.
        mUserList.removeAllViews();
        for (UserDetailInfo user : users) {
            addAvatar(user);
        }
    }

    public Resources getResources() {
        return context.getResources();
    }

    /**
     * Every visual state is set on each call, in both branches, since a recycled holder keeps what
     * the previous option left.
     */
    public void bind(final PlantIdentificationOption option) {
        this.option = option;
        mIdentificationResult.setText(option.getName());
        long votes = option.getVotes();
        // Flag 2 gets the correct icon and the red colour selectors; other options get no icon and
        // the plain selectors.
        if (option.getFlag() == 2) {
            mIdentificationCount.setVisibility(View.VISIBLE);
            mIdentificationCount.setText(NumFormatUtils.formatCount(option.getVotes()));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_identi_correct);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mIdentificationResult.setCompoundDrawables(drawable, null, null, null);
            mIdentificationResult.setTextColor(getResources().getColorStateList(R.color.plant_identification_text_red_selector));
            mIdentificationCount.setTextColor(getResources().getColorStateList(R.color.plant_identification_text_red_selector));
        } else {
            mIdentificationResult.setCompoundDrawables(null, null, null, null);
            mIdentificationResult.setTextColor(getResources().getColorStateList(R.color.plant_identification_text_selector));
            mIdentificationCount.setTextColor(getResources().getColorStateList(R.color.plant_identification_text_selector));
        }

        if (mIdentificationCount != null) {
            // This check runs after the flag branch, so a count of zero or less is hidden even for
            // flag 2.
            if (votes <= 0) {
                mIdentificationCount.setVisibility(View.GONE);
            } else {
                mIdentificationCount.setVisibility(View.VISIBLE);
                mIdentificationCount.setText(NumFormatUtils.formatCount(option.getVotes()));
            }
            // The row's selected state shows whether the current user voted for this option.
            mLlIdentification.setSelected(option.isVote());
        }

        // 显示识别用户头像
        List<UserDetailInfo> users = option.getUsers();
        // With no voters the avatar list is hidden, and its old avatars are not removed.
        if (users == null || users.size() == 0) {
            mUserList.setVisibility(View.GONE);
        } else {
            mUserList.setVisibility(View.VISIBLE);
            showVoters(users);
        }

        // The listener is replaced on every bind so a click acts on the option currently shown.
        mLlIdentification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionClick(option);
            }
        });
    }


}
