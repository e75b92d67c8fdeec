/*
 * Holds the signed-in user's identity, profile and bind status in one AccountStore and answers
 * queries about them. When there is no store or no identity, the queries fall back to null, 0, -1
 * or false. Update methods write to the store and commit it, and profile updates then post a
 * UserInfoEvent on the default EventBus; the per-flag bind setters leave committing to persist().
 * Bind flags are also copied into DataCenter, which isBound reads, and logout clears both before
 * sending the user to MobileLoginActivity.
 */
package cn.com.dorrenex.floweridentification.data.preference.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.data.preference.AccountStore;
import cn.com.dorrenex.floweridentification.events.UserInfoEvent;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.UserBindStatus;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;

/**
 * 账号相关信息
 */

public class AccountCenter {
    public static final String ACTION_LOGIN = "cn.com.dorrenex.floweridentification.ACTION_LOGIN";
    private static final String TAG = "AccountCenter";
    private static AccountCenter instance;
    /**
     * Holds the application context rather than the caller's context, so the singleton keeps no
     * Activity alive; it is null if the constructor got null.
     */
    private Context           appContext;
    private AccountStore      accountStore;

    /**
     * With a null context both fields stay null, and every store-backed method below then returns
     * its fallback value or does nothing.
     */
    private AccountCenter(Context appContext) {
        if (appContext != null) {
            this.appContext = appContext.getApplicationContext();
            accountStore = new AccountStore(appContext);
        }
    }

    /**
     * Builds the instance from MainApplication on first use if init has not run; synchronized so
     * concurrent first calls create only one instance.
     */
    public synchronized static AccountCenter getInstance() {
        if (instance == null) {
            instance = new AccountCenter(MainApplication.getInstance());
        }
        return instance;
    }

    /**
     * Whichever of init or getInstance runs first fixes the context; a later init call with a
     * different context is ignored.
     */
    public synchronized static void init(Context appContext) {
        if (instance == null) {
            instance = new AccountCenter(appContext);
        }
    }

    public void clearAccount() {
        if (accountStore != null) {
            accountStore.clear();
        }
    }

    public void persist() {
        if (accountStore != null) {
            accountStore.commit();
        }
    }

    /**
     * Null when there is no store or no stored identity; the refresh token below follows the same
     * rule.
     */
    public String getToken() {
        if (accountStore != null && accountStore.getIdentityInfo() != null) {
            return accountStore.getIdentityInfo().getToken();
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when no identity is stored.
     */
    public int getLoginType() {
        if (accountStore != null && accountStore.getIdentityInfo() != null) {
            return accountStore.getIdentityInfo().getLoginType();
        } else {
            return 0;
        }
    }

    public String getRefreshToken() {
        if (accountStore != null && accountStore.getIdentityInfo() != null) {
            return accountStore.getIdentityInfo().getRefreshToken();
        } else {
            return null;
        }
    }

    public UserDetailInfo getUserDetailInfo() {
        if (accountStore != null) {
            return accountStore.getDetailInfo();
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when no identity is stored.
     */
    public long getUserId() {
        if (accountStore != null && accountStore.getIdentityInfo() != null) {
            return accountStore.getIdentityInfo().getId();
        } else {
            return -1;
        }
    }

    /**
     * Reads DataCenter's flags, not the stored bind status, so it reflects only what
     * updateBindStatus or logout last wrote there; it is true if any one of the three flags is
     * set.
     */
    public boolean isBound() {
       return DataCenter.getInstance().isBindWX() ||
                DataCenter.getInstance().isBindQQ() ||
                DataCenter.getInstance().isBindPhone();
    }

    /**
     * False when there is no store or no bind status has been saved yet; the QQ and WeChat checks
     * below work the same way.
     */
    public boolean isMobileBound() {
        if (accountStore != null && accountStore.getBindStatus() != null) {
            return accountStore.getBindStatus().isMobile();
        } else {
            return false;
        }
    }

    public boolean isQqBound() {
        if (accountStore != null && accountStore.getBindStatus() != null) {
            return accountStore.getBindStatus().isQq();
        } else {
            return false;
        }
    }

    public boolean isWechatBound() {
        if (accountStore != null && accountStore.getBindStatus() != null) {
            return accountStore.getBindStatus().isWechat();
        } else {
            return false;
        }
    }

    /**
     * An identity with a null or empty token counts as logged out, so clearing the token alone is
     * enough to end the session.
     */
    public boolean isLoggedIn() {
        return accountStore != null
                && accountStore.getIdentityInfo() != null
                && !TextUtils.isEmpty(accountStore.getIdentityInfo().getToken());
    }

    /**
     * Clears the store and resets every DataCenter flag, including login, before opening the login
     * screen.
     */
    public void logout() {
        AccountCenter.getInstance().clearAccount();
        DataCenter.getInstance().setBindPhone(false);
        DataCenter.getInstance().setBindWX(false);
        DataCenter.getInstance().setBindQQ(false);
        DataCenter.getInstance().setLogin(false);
        if (!TextUtils.isEmpty(getToken()) && isBound()) {
            if (appContext != null) {
                // Skipped while MobileLoginActivity reports itself resumed, so a second login
                // screen is not stacked on top of a visible one.
                if (!MobileLoginActivity.resumed) {
                    Intent intent = new Intent(appContext,MobileLoginActivity.class);
                    intent.setPackage(appContext.getPackageName());
                    // NEW_TASK is needed because appContext is not an Activity; CLEAR_TASK empties
                    // the task, so Back cannot return to screens from the ended session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);
                }
            }
        } else {
            if (appContext != null) {
                if (!MobileLoginActivity.resumed) {
                    Intent intent = new Intent(appContext,MobileLoginActivity.class);
                    intent.setPackage(appContext.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Saves and commits the status, then copies it into DataCenter; a null status is still stored
     * but leaves DataCenter's flags unchanged.
     */
    public void updateBindStatus(UserBindStatus bindStatus) {
        if (accountStore != null) {
            accountStore.setBindStatus(bindStatus);
            accountStore.commit();
        }
        if (bindStatus != null) {
            DataCenter.getInstance().setBindPhone(bindStatus.isMobile());
            DataCenter.getInstance().setBindWX(bindStatus.isWechat());
            DataCenter.getInstance().setBindQQ(bindStatus.isQq());
        }
    }

    public void updateUserInfo(UserDetailInfo userDetailInfo) {
        // Posts its event with an empty source string.
        updateUserInfo(userDetailInfo, "");
    }

    public void updateUserInfo(UserDetailInfo userDetailInfo, String from) {
        if (accountStore != null) {
            accountStore.setDetailInfo(userDetailInfo);
            accountStore.commit();
            // The event is posted after the commit, so subscribers that call getUserDetailInfo see
            // the new data; with no store, nothing is saved and nothing is posted.
            EventBus.getDefault().post(new UserInfoEvent(from));
        }
    }

    public void updateUserInfoAndNotify(UserDetailInfo userDetailInfo, List<String> froms) {
        if (accountStore != null) {
            accountStore.setDetailInfo(userDetailInfo);
            accountStore.commit();
            // Posts one UserInfoEvent per entry, duplicates included; a null list saves the data
            // without notifying anyone.
            if (froms != null) {
                for (String from : froms) {
                    EventBus.getDefault().post(new UserInfoEvent(from));
                }
            }
        }
    }

    /**
     * Replacing the identity changes what getToken, getUserId and isLoggedIn return; a null
     * identity makes isLoggedIn false.
     */
    public void updateIdentityInfo(UserIdentityInfo identityInfo) {
        if (accountStore != null) {
            accountStore.setIdentityInfo(identityInfo);
            accountStore.commit();
        }
    }

    public void setMobileBound(boolean mobile) {
        if (accountStore != null) {
            // A missing status is created first so the flag has an object to be set on.
            if (accountStore.getBindStatus() == null) {
                accountStore.setBindStatus(new UserBindStatus());
            }
            accountStore.getBindStatus().setMobile(mobile);
            // The changed object is passed back through the setter, but nothing here commits, so
            // call persist() to save it. DataCenter is not updated either, so isBound does not see
            // the change.
            accountStore.setBindStatus(accountStore.getBindStatus());
        }
    }

    /**
     * Follows the same steps as setMobileBound, for the QQ flag.
     */
    public void setQqBound(boolean qq) {
        if (accountStore != null) {
            if (accountStore.getBindStatus() == null) {
                accountStore.setBindStatus(new UserBindStatus());
            }
            accountStore.getBindStatus().setQq(qq);
            accountStore.setBindStatus(accountStore.getBindStatus());
        }
    }

    /**
     * Follows the same steps as setMobileBound, for the WeChat flag.
     */
    public void setWechatBound(boolean wechat) {
        if (accountStore != null) {
            if (accountStore.getBindStatus() == null) {
                accountStore.setBindStatus(new UserBindStatus());
            }
            accountStore.getBindStatus().setWechat(wechat);
            accountStore.setBindStatus(accountStore.getBindStatus());
        }
    }
}
