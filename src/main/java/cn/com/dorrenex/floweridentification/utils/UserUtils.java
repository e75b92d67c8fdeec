/*
 * Helpers around the logged-in user's cached UserDetailInfo from AccountCenter, plus small view
 * binders for user labels and links to a user's home page. The add*Count methods read the cached
 * info, add a signed delta, clamp the result at zero and save it back through updateUserInfo with
 * a key for each field. The getters turn the same info into a User, a region name or code, or a
 * nickname, and fall back to a default when it is missing. The view helpers style label TextViews
 * from an honor or user type, and load avatars through NbzGlide with a click that opens
 * HomePageActivity1.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.User;

public class UserUtils {
    /**
     * These are the only two values showHonorLabel matches; any other honor value leaves the label
     * hidden.
     */
    public static final int HONOR_TYPE_TOTAL = 1;   //总荣誉
    public static final int HONOR_TYPE_MONTH = 2;   //月荣誉

    /**
     * Does nothing when no user detail info is cached. The delta may be negative: for example, 3
     * questions plus -5 gives -2, which is clamped to 0 before saving.
     */
    public static void addQuestionCount(int questionCount){
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo == null) return;
        int questionCountResult = userDetailInfo.getQuestionCount() + questionCount;
        questionCountResult = questionCountResult >= 0 ? questionCountResult : 0;
        userDetailInfo.setQuestionCount(questionCountResult);
        // The second argument is a key for the changed field, passed to AccountCenter together
        // with the updated object; each add*Count method passes its own key.
        AccountCenter.getInstance().updateUserInfo(userDetailInfo, "cn.com.dorrenex.floweridentification.questionCount");
    }

    /**
     * Uses the same read, add, clamp and save steps as addQuestionCount, applied to the answer
     * count.
     */
    public static void addAnswerCount(int answerCount){
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo == null) return;
        int answerCountResult = userDetailInfo.getAnswerCount() + answerCount;
        answerCountResult = answerCountResult >= 0 ? answerCountResult : 0;
        userDetailInfo.setAnswerCount(answerCountResult);
        AccountCenter.getInstance().updateUserInfo(userDetailInfo, "cn.com.dorrenex.floweridentification.answerCount");
    }

    /**
     * The sum is held as a long, matching the type passed to setRelationFollowerCount; clamping
     * and saving follow addQuestionCount.
     */
    public static void addRelationFollowerCount(int followerCount){
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo == null) return;
        long followerCountResult = userDetailInfo.getRelationFollowerCount() + followerCount;
        followerCountResult = followerCountResult >= 0 ? followerCountResult : 0;
        userDetailInfo.setRelationFollowerCount(followerCountResult);
        AccountCenter.getInstance().updateUserInfo(userDetailInfo, "cn.com.dorrenex.floweridentification.relationFollowerCount");
    }

    /**
     * Same steps as addRelationFollowerCount, with a long result, applied to the relation follow
     * count.
     */
    public static void addRelationFollowCount(int followCount){
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo == null) return;
        long followCountResult = userDetailInfo.getRelationFollowCount() + followCount;
        followCountResult = followCountResult >= 0 ? followCountResult : 0;
        userDetailInfo.setRelationFollowCount(followCountResult);
        AccountCenter.getInstance().updateUserInfo(userDetailInfo, "cn.com.dorrenex.floweridentification.relationFollowCount");
    }

    /**
     * Same steps as addQuestionCount, using an int result for the follow count.
     */
    public static void addFollowCount(int followCount){
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo == null) return;
        int followCountResult = userDetailInfo.getFollowCount() + followCount;
        followCountResult = followCountResult >= 0 ? followCountResult : 0;
        userDetailInfo.setFollowCount(followCountResult);
        AccountCenter.getInstance().updateUserInfo(userDetailInfo, "cn.com.dorrenex.floweridentification.followCount");
    }

    /**
     * Same steps as addQuestionCount, applied to the diary count.
     */
    public static void addDiaryCount(int diaryCount){
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo == null) return;
        int diaryCountResult = userDetailInfo.getDiaryCount() + diaryCount;
        diaryCountResult = diaryCountResult >= 0 ? diaryCountResult : 0;
        userDetailInfo.setDiaryCount(diaryCountResult);
        AccountCenter.getInstance().updateUserInfo(userDetailInfo, "cn.com.dorrenex.floweridentification.diaryCount");
    }

    /**
     * Same steps as addQuestionCount, applied to the garden count.
     */
    public static void addGardenCount(int gardenCount){
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo == null) return;
        int gardenCountResult = userDetailInfo.getGardenCount() + gardenCount;
        gardenCountResult = gardenCountResult >= 0 ? gardenCountResult : 0;
        userDetailInfo.setGardenCount(gardenCountResult);
        AccountCenter.getInstance().updateUserInfo(userDetailInfo, "cn.com.dorrenex.floweridentification.gardenCount");
    }

    public static boolean isCurrentUser(long userId){
        // Because of the userId > -1 test, -1 or any other negative id is never treated as the
        // current user, even if AccountCenter returns that same negative id.
        return userId > -1 && userId == AccountCenter.getInstance().getUserId();
    }

    /**
     * Returns null when no user detail info is cached. Otherwise it returns a new User filled from
     * the cached id, avatar, gender, nickname, honor, type and vip.
     */
    public static User getCurrentUserAsUser(){
        User result = null;
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo != null){
            result = new User();
            result.setId(userDetailInfo.getId());
            result.setAvatar(userDetailInfo.getAvatar());
            result.setGender(userDetailInfo.getGender());
            result.setNickname(userDetailInfo.getNickname());
            result.setHonor(userDetailInfo.getHonor());
            result.setType(userDetailInfo.getType());
            result.setVip(userDetailInfo.getVip());
        }
        return result;
    }

    /**
     * @return 若用户没有填写地址信息，则返回"不显示位置"
     */
    public static String getRegionFullNameOrDefault(Context context){
        // The fixed text is kept when there is no cached info or when the region name is null or
        // empty.
        String result = "不显示位置";
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo != null){
            String regionFullName = userDetailInfo.getRegionFullName();
            if(!TextUtils.isEmpty(regionFullName)){
                result = regionFullName;
            }
        }
        return result;
    }

    /**
     * @return 若用户没有填写地址信息，则返回R.string.do_not_display_address对应的地址提示
     */
    public static String getRegionFullNameOrHint(Context context){
        // The fallback is read from resources before anything else, so context must be non-null
        // even when a region name exists.
        String result = context.getResources().getString(R.string.do_not_display_address);
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo != null){
            String regionFullName = userDetailInfo.getRegionFullName();
            if(!TextUtils.isEmpty(regionFullName)){
                result = regionFullName;
            }
        }
        return result;
    }

    public static String getRegionCode(){
        // Returns an empty string, never null, when there is no cached info or the code is null or
        // empty.
        String regionCode = "";
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo != null){
            String tempRegionCode = userDetailInfo.getRegionCode();
            if (!TextUtils.isEmpty(tempRegionCode)) regionCode = tempRegionCode;
        }
        return regionCode;
    }

    public static String getCurrentNickname(){
        // Like getRegionCode, returns an empty string rather than null when no nickname is
        // available.
        String nickname = "";
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        if(userDetailInfo != null){
            String tempNickname = userDetailInfo.getNickname();
            if (!TextUtils.isEmpty(tempNickname)) nickname = tempNickname;
        }
        return nickname;
    }

    public static boolean isLogin() {
        return DataCenter.getInstance().isLogin();
    }

    public static boolean showHonorLabel(TextView labelView, Integer honorType){
        // A null view or honor type returns false without changing the view.
        if(labelView == null || honorType == null) return false;
        Resources resources = labelView.getContext().getResources();
        // The label is hidden first, so any unmatched value reaches the default branch and stays
        // hidden; the return value tells the caller whether the label is now visible.
        labelView.setVisibility(View.GONE);
        switch (honorType) {
            case HONOR_TYPE_MONTH:
                labelView.setText(R.string.honor_month);
                labelView.setTextColor(resources.getColor(R.color.user_honor_label_month));
                labelView.setVisibility(View.VISIBLE);
                return true;
            case HONOR_TYPE_TOTAL:
                labelView.setText(R.string.honor_total);
                labelView.setTextColor(resources.getColor(R.color.user_honor_label_total));
                labelView.setVisibility(View.VISIBLE);
                return true;
            default:
                return false;
        }
    }

    public static boolean showUserTypeLabel(TextView labelView, int userType){
        if(labelView == null || labelView.getContext() == null) return false;
        Resources resources = labelView.getContext().getResources();
        labelView.setVisibility(View.GONE);
        // Only type 2 gets a label. For example, type 1 goes to default, stays hidden and returns
        // false.
        switch (userType) {
            case 2:   //专家
                labelView.setText(R.string.user_type_expert);
                labelView.setTextColor(resources.getColor(R.color.user_type_label_expert));
                labelView.setVisibility(View.VISIBLE);
                return true;
            default:
                return false;
        }
    }

    /**
     * 绑定头像与HomePageActivity的跳转，只需设置头像图片资源，无占位图及替代图片
     */
    public static void bindAvatarWithHomeLink(final ImageView avatarView, String avatar, final long userId){
        NbzGlide.releaseView(avatarView);
        NbzGlide.withContext(avatarView.getContext()).loadAvatar(avatar).into(avatarView);
        // setOnClickListener replaces any earlier listener, so rebinding a reused view sends
        // clicks to the latest userId.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity1.start(avatarView.getContext(), userId);
            }
        });
    }

    /**
     * 绑定头像与HomePageActivity的跳转，只需设置头像图片资源，无占位图及替代图片
     */
    public static void bindAvatarWithHomeLinkAlt(final ImageView avatarView, String avatar, final long userId){
        // Same steps as bindAvatarWithHomeLink.
        NbzGlide.releaseView(avatarView);
        NbzGlide.withContext(avatarView.getContext()).loadAvatar(avatar).into(avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity1.start(avatarView.getContext(), userId);
            }
        });
    }

    /**
     * 绑定姓名(文字)与HomePageActivity的跳转，只需设置文字，会设置文字背景
     */
    public static void bindTextWithHomeLink(final TextView textView, String nickname, final long userId){
        // Background, click target and text are all set on every call, so a reused TextView is
        // fully rebound.
        textView.setBackgroundResource(R.drawable.press_transparent_gray_back);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity1.start(textView.getContext(), userId);
            }
        });
        textView.setText(nickname);
    }

    /**
     * 绑定头像与HomePageActivity的跳转，只需设置头像图片资源，设置占位图及替代图片
     */
    public static void bindAvatarWithPlaceholder(final ImageView avatarView, String avatar, final long userId){
        NbzGlide.releaseView(avatarView);
        // Unlike the loadAvatar calls above, this is a plain load that shows R.drawable.avatar
        // both while loading and when the load fails.
        NbzGlide.withContext(avatarView.getContext()).load(avatar)
                .errorRes(R.drawable.avatar)
                .placeholder(R.drawable.avatar)
                .into(avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity1.start(avatarView.getContext(), userId);
            }
        });
    }

}
