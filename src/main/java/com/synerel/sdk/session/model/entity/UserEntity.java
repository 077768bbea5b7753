/*
 * Plain mutable holder for a user's identifiers, credentials, avatar, levels and nickname;
 * SessionCallback receives it, possibly as null.
 */
package com.synerel.sdk.session.model.entity;

public class UserEntity {
    public String userId;       // 用户ID
    public String userName;     // 用户名
    public String userSecret;   // 账号密匙
    public String userToken;    // 用户Token
    public String userAvator;   // 用户头像
    public boolean inputInvitationCodeFlag;
    public int vipLevel;
    public int level;
    public String nickName;
}
