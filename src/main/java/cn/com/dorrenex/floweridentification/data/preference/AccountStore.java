/*
 * Persists the signed-in user's identity, profile details and account bindings in a private
 * SharedPreferences file and mirrors them in three in-memory objects. The constructor opens the
 * file and calls load, which fills those objects when a positive id is stored. save only stages
 * values on the shared editor; nothing reaches the file until commit applies it, and the set
 * methods call save but not commit. clear wipes the file at once, while clearIdentity removes only
 * the login keys and applies that immediately.
 */
package cn.com.dorrenex.floweridentification.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import zenvavik.bean.UserBindStatus;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;

public class AccountStore implements Store {

	/**
	 * Fallbacks that load uses for keys missing from the file.
	 */
	private static final String emptyString = "";
	private static final int defaultInt = 0;
	private static final long defaultLong = 0;
	private static final boolean defaultBoolean = false;

	/**
	 * Holds 1 when profile details were saved and 0 otherwise; load reads the detail keys only
	 * when it finds 1.
	 */
	private static final String detailFlagKey = "have_detail";

	private SharedPreferences preferences;
	/**
	 * One editor for the object's life: save stages edits into it, and commit or clearIdentity
	 * apply everything staged so far.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * load writes into these objects rather than replacing them, so they must exist before load
	 * runs, which the constructor ensures.
	 */
	private UserIdentityInfo identityInfo;
	private UserDetailInfo detailInfo;
	private UserBindStatus bindStatus;

	public AccountStore(Context context) {
		// With a null context every field stays null, so load, save and commit return early and
		// the getters return null.
		if (null == context) {
			return;
		}
		identityInfo = new UserIdentityInfo();
		detailInfo = new UserDetailInfo();
		bindStatus = new UserBindStatus();
		preferences = context.getSharedPreferences("user_store", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Runs last because it reads from preferences into identityInfo and detailInfo, both
		// created just above.
		load();
	}

	@Override
	public void commit() {
		if (null != editor) {
			// apply writes the staged edits asynchronously and is the only step on save's path
			// that reaches the file.
			editor.apply();
		}
	}

	@Override
	public void save() {
		if (null == editor) {
			return;
		}

		// Only an identity with a positive id is written. Otherwise the else branch stores id 0,
		// which load treats as signed out.
		if (null != identityInfo && identityInfo.getId() > 0) {
			editor.putLong("id", identityInfo.getId());
			editor.putString("refreshToken", identityInfo.getRefreshToken());
			editor.putString("accessToken", identityInfo.getToken());
			editor.putInt("loginType", identityInfo.getLoginType());

			// Details need a positive id of their own. Without one, only the flag 0 is written,
			// and earlier detail keys stay in the file but are skipped by load.
			if (null != detailInfo && detailInfo.getId() > 0) {
				//缓存具体用户信息
				editor.putInt(detailFlagKey, 1);

				editor.putLong("cn.com.dorrenex.floweridentification.id", detailInfo.getId());
				editor.putString("cn.com.dorrenex.floweridentification.mobile", detailInfo.getMobile());
				editor.putString("cn.com.dorrenex.floweridentification.nickname", detailInfo.getNickname());
				editor.putString("cn.com.dorrenex.floweridentification.avatar", detailInfo.getAvatar());
				editor.putString("cn.com.dorrenex.floweridentification.lookAvatar", detailInfo.getLookAvatar());
				// Null Integer values are stored as a fallback: -1 for gender and expert status, 0
				// for the counts, follow count and vip. load uses 0 only when a key is missing, so
				// a stored -1 is read back as -1.
				editor.putInt("cn.com.dorrenex.floweridentification.gender", null != detailInfo.getGender() ? detailInfo.getGender() : -1);
				editor.putString("cn.com.dorrenex.floweridentification.regionCode", detailInfo.getRegionCode());
				editor.putInt("cn.com.dorrenex.floweridentification.questionCount", null != detailInfo.getQuestionCount() ? detailInfo.getQuestionCount() : 0);
				editor.putInt("cn.com.dorrenex.floweridentification.answerCount", null != detailInfo.getAnswerCount() ? detailInfo.getAnswerCount() : 0);
				editor.putInt("cn.com.dorrenex.floweridentification.adoptedCount", null != detailInfo.getAdoptedCount() ? detailInfo.getAdoptedCount() : 0);
				editor.putInt("cn.com.dorrenex.floweridentification.diaryCount", null != detailInfo.getDiaryCount() ? detailInfo.getDiaryCount() : 0);
				editor.putInt("cn.com.dorrenex.floweridentification.gardenCount", null != detailInfo.getGardenCount() ? detailInfo.getGardenCount() : 0);
				editor.putInt("cn.com.dorrenex.floweridentification.type", detailInfo.getType());
				editor.putInt("cn.com.dorrenex.floweridentification.honor", detailInfo.getHonor());
				editor.putBoolean("cn.com.dorrenex.floweridentification.locked", detailInfo.getLocked());
				editor.putString("cn.com.dorrenex.floweridentification.refreshToken", detailInfo.getRefreshToken());
				editor.putLong("cn.com.dorrenex.floweridentification.creationTime", detailInfo.getCreationTime());
				editor.putLong("cn.com.dorrenex.floweridentification.lastModifiedTime", detailInfo.getLastModifiedTime());
				editor.putLong("cn.com.dorrenex.floweridentification.lastLoginTime", detailInfo.getLastLoginTime());
				editor.putInt("cn.com.dorrenex.floweridentification.expertStatus", null != detailInfo.getExpertStatus() ? detailInfo.getExpertStatus() : -1);
				editor.putString("cn.com.dorrenex.floweridentification.regionFullName", detailInfo.getRegionFullName());
				editor.putString("cn.com.dorrenex.floweridentification.signature", detailInfo.getSignature());

				int followCount = null == detailInfo.getFollowCount() ? 0 : detailInfo.getFollowCount();
				editor.putInt("cn.com.dorrenex.floweridentification.followCount", followCount);
				int vip = null == detailInfo.getVip() ? 0 : detailInfo.getVip();
				editor.putInt("cn.com.dorrenex.floweridentification.vip", vip);
				editor.putString("cn.com.dorrenex.floweridentification.expertDescription", detailInfo.getExpertDescription());
				editor.putBoolean("cn.com.dorrenex.floweridentification.avatarOrNickNameChanged", detailInfo.isAvatarOrNickNameChanged());
				editor.putLong("cn.com.dorrenex.floweridentification.relationFollowCount", detailInfo.getRelationFollowCount());
				editor.putLong("cn.com.dorrenex.floweridentification.relationFollowerCount", detailInfo.getRelationFollowerCount());
			} else {
				//标记没有具体用户信息
				editor.putInt(detailFlagKey, 0);
			}
			// Bindings are written only inside this branch, that is, together with a valid
			// identity.
			if (null != bindStatus) {
				editor.putBoolean("mobile", bindStatus.isMobile());
				editor.putBoolean("qq", bindStatus.isQq());
				editor.putBoolean("wechat", bindStatus.isWechat());
			}
		} else {
			//没有登录信息，重置id
			editor.putLong("id", 0);
		}
	}

	@Override
	public void load() {
		if (null == preferences) {
			return;
		}
		// A missing or zero id means no login, so the in-memory objects keep the empty state given
		// to them by the constructor.
		long id = preferences.getLong("id", defaultLong);
		if (id > 0) {
			//加载登录信息
			identityInfo.setId(id);
			identityInfo.setRefreshToken(preferences.getString("refreshToken", emptyString));
			identityInfo.setToken(preferences.getString("accessToken", emptyString));
			identityInfo.setLoginType(preferences.getInt("loginType", defaultInt));
			// Because of this check, detail values left over from an earlier save are not loaded
			// after a save that had no details.
			if (preferences.getInt(detailFlagKey, defaultInt) == 1) {
				//加载具体用户信息
				detailInfo.setId(preferences.getLong("cn.com.dorrenex.floweridentification.id", defaultLong));
				detailInfo.setMobile(preferences.getString("cn.com.dorrenex.floweridentification.mobile", emptyString));
				detailInfo.setNickname(preferences.getString("cn.com.dorrenex.floweridentification.nickname", emptyString));
				detailInfo.setAvatar(preferences.getString("cn.com.dorrenex.floweridentification.avatar", emptyString));
				detailInfo.setLookAvatar(preferences.getString("cn.com.dorrenex.floweridentification.lookAvatar", emptyString));
				detailInfo.setGender(preferences.getInt("cn.com.dorrenex.floweridentification.gender", defaultInt));
				detailInfo.setRegionCode(preferences.getString("cn.com.dorrenex.floweridentification.regionCode", emptyString));
				detailInfo.setQuestionCount(preferences.getInt("cn.com.dorrenex.floweridentification.questionCount", defaultInt));
				detailInfo.setAnswerCount(preferences.getInt("cn.com.dorrenex.floweridentification.answerCount", defaultInt));
				detailInfo.setAdoptedCount(preferences.getInt("cn.com.dorrenex.floweridentification.adoptedCount", defaultInt));
				detailInfo.setDiaryCount(preferences.getInt("cn.com.dorrenex.floweridentification.diaryCount", defaultInt));
				detailInfo.setGardenCount(preferences.getInt("cn.com.dorrenex.floweridentification.gardenCount", defaultInt));
				detailInfo.setType(preferences.getInt("cn.com.dorrenex.floweridentification.type", defaultInt));
				detailInfo.setHonor(preferences.getInt("cn.com.dorrenex.floweridentification.honor", defaultInt));
				detailInfo.setLocked(preferences.getBoolean("cn.com.dorrenex.floweridentification.locked", defaultBoolean));
				detailInfo.setRefreshToken(preferences.getString("cn.com.dorrenex.floweridentification.refreshToken", emptyString));
				detailInfo.setCreationTime(preferences.getLong("cn.com.dorrenex.floweridentification.creationTime", defaultLong));
				detailInfo.setLastModifiedTime(preferences.getLong("cn.com.dorrenex.floweridentification.lastModifiedTime", defaultLong));
				detailInfo.setLastLoginTime(preferences.getLong("cn.com.dorrenex.floweridentification.lastLoginTime", defaultLong));
				detailInfo.setExpertStatus(preferences.getInt("cn.com.dorrenex.floweridentification.expertStatus", defaultInt));
				detailInfo.setRegionFullName(preferences.getString("cn.com.dorrenex.floweridentification.regionFullName", emptyString));
				detailInfo.setSignature(preferences.getString("cn.com.dorrenex.floweridentification.signature", emptyString));
				detailInfo.setFollowCount(preferences.getInt("cn.com.dorrenex.floweridentification.followCount", defaultInt));
				detailInfo.setVip(preferences.getInt("cn.com.dorrenex.floweridentification.vip", defaultInt));
				detailInfo.setExpertDescription(preferences.getString("cn.com.dorrenex.floweridentification.expertDescription",emptyString));
				detailInfo.setAvatarOrNickNameChanged(preferences.getBoolean("cn.com.dorrenex.floweridentification.avatarOrNickNameChanged",defaultBoolean));
				detailInfo.setRelationFollowCount(preferences.getLong("cn.com.dorrenex.floweridentification.relationFollowCount",defaultLong));
				detailInfo.setRelationFollowerCount(preferences.getLong("cn.com.dorrenex.floweridentification.relationFollowerCount",defaultLong));
			}
		}

	}

	@Override
	public void clear() {
		if (null != editor) {
			// Drops edits staged by save, then wipes every key in the file.
			editor = preferences.edit();
			editor.clear().apply();
		}
		// The identity and details become null while bindStatus is kept and reset to false. Until
		// a new identity is set, save stages only id 0.
		detailInfo = null;
		if (bindStatus != null) {
			bindStatus.setQq(false);
			bindStatus.setWechat(false);
			bindStatus.setMobile(false);
		}
		identityInfo = null;
	}

	/**
	 * Only the in-memory identity and the four login keys are removed; details, the detail flag
	 * and bindings stay in memory and in the file. Because the editor is shared, apply here also
	 * writes anything save had staged earlier.
	 */
	public void clearIdentity() {
		identityInfo = null;
		editor.remove("id");
		editor.remove("refreshToken");
		editor.remove("accessToken");
		editor.remove("loginType");
		editor.apply();
	}

	public UserBindStatus getBindStatus() {
		return bindStatus;
	}

	public UserDetailInfo getDetailInfo() {
		return detailInfo;
	}

	public UserIdentityInfo getIdentityInfo() {
		return identityInfo;
	}

	/**
	 * Each setter stores the reference and, when it is non-null, stages all account data through
	 * save. A caller must still call commit to write the file.
	 */
	public void setBindStatus(UserBindStatus bindStatus) {
		this.bindStatus = bindStatus;
		if (null != bindStatus) {
			save();
		}
	}

	/**
	 * save writes details only while the stored identity has a positive id, so setting details
	 * before an identity stages only id 0.
	 */
	public void setDetailInfo(UserDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
		if (null != detailInfo) {
			save();
		}
	}

	/**
	 * Passing null leaves the file unchanged until the next save, which then stages id 0.
	 */
	public void setIdentityInfo(UserIdentityInfo identityInfo) {
		this.identityInfo = identityInfo;
		if (null != identityInfo) {
			save();
		}
	}
}
