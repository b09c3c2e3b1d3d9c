package com.duowan.supersdk.entity;

/**
 * The game's current role and server, as sent with later reports.
 */
public class SdkGameDataInfo {
    public String mRoleId;
    public String mRoleName;
    public String mServerId;
    public String mServerName;
}
