/*
 * Holds one user's ranking entry: the correct and total counts, the user id and the user's
 * details. No ratio or ordering is computed here, so callers derive any rate from correctNumber
 * and totalNumber.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

public class RankInfo {
    private int correctNumber;
    private int totalNumber;
    private long userId;
    private User userInfo;

    public int getCorrectNumber() {
        return correctNumber;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public long getUserId() {
        return userId;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setCorrectNumber(int correctNumber) {
        this.correctNumber = correctNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
