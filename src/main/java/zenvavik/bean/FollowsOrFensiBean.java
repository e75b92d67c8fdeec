/*
 * Carries one follow relation between a user and a target user: the relation id, both user ids,
 * creation time, mutual-follow and follower flags, and a nested user profile. Both the outer class
 * and its nested UserInfoBean implement Serializable, which Java serialization requires because
 * the outer object holds the nested one as a field.
 */
package zenvavik.bean;

import java.io.Serializable;

/**
 * 通用：关注 或者 粉丝bean
 *
 */
public class FollowsOrFensiBean implements Serializable {

    /**
     * "id": 关注的id，
     * "userId": 用户id，
     * "targetUserId": 目标用户id，
     * "creationTime": 创建时间，，
     * "relationFollow": 互相关注为真，，
     * "relationFollower": 是否粉丝
     */

    private int id;
    /**
     * User ids are ints here, unlike the long ids in Diary and Gallery, so values above
     * Integer.MAX_VALUE cannot be held.
     */
    private int userId;
    private int targetUserId;
    private long creationTime;
    private boolean relationFollow;
    private boolean relationFollower;

    /**
     * Null until set; getUserInfo has no fallback like Diary.getUser, so callers must check it.
     */
    private UserInfoBean userInfo;

    public long getCreationTime() {
        return creationTime;
    }

    public int getId() {
        return id;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isRelationFollow() {
        return relationFollow;
    }

    public boolean isRelationFollower() {
        return relationFollower;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelationFollow(boolean relationFollow) {
        this.relationFollow = relationFollow;
    }

    public void setRelationFollower(boolean relationFollower) {
        this.relationFollower = relationFollower;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Static nested class, so it can be created and deserialized without an outer instance; its
     * type field holds the account kind codes listed in the block comment.
     */
    public static class UserInfoBean implements Serializable {
        /**
         * "id": 用户id，
         * "avatar": 用户头像图片的key值，
         * "gender": 1男 其他
         * "nickname": 用户昵称,
         * "signature": 签名,
         * "type": 用户类型 1普通用户，2大师用 3导游用户，4官⽅用户 5活动账号
         */


        private String avatar;  // 用户头像
        private int id;         // 用户id
        private int gender;     // 性别
        private String nickname;// 用户昵称
        private int type;       // 用户类型
        private String signature;   // 签名

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public int getType() {
            return type;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
