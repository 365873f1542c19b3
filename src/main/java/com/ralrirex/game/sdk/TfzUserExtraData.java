/*
 * Mutable holder for the role, server, guild and profession data a game reports. Each of the 23
 * private fields has exactly one getter and one setter that read or write it directly, with no
 * checks, copies or defaults beyond Java's own. Instances are passed to
 * TfzPlatform.tfzSubmitExtendData, which hands them to TfzConnectSDK unchanged.
 */
package com.ralrirex.game.sdk;

public class TfzUserExtraData {
    /**
     * The event codes run from 1 to 6, and none of them is 0. A dataType that was never set keeps
     * the int default 0 and so matches none of these codes.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_GUIDE = 6;
    /**
     * Plain int with no link to the TYPE_ constants; setDataType(9) is stored as-is.
     */
    private int dataType;                 //数据类型
    private String serverID;            //区服id
    private String serverName;            //区服名称
    /**
     * Kept as a String rather than a number, so this class neither parses it nor checks its range.
     */
    private String moneyNum;            //角色当前拥有的钻石的数量
    private String roleID;            //角色id
    private String roleName;            //角色名称
    /**
     * Level is also a String; any numeric meaning is left to whoever reads it.
     */
    private String roleLevel;            //角色等级
    private String sid;//角色当前场景id
    private String profession;//玩家阵营
    /**
     * Numeric fields such as power default to 0 when their setter is never called, so a 0 can mean
     * either unset or a real zero.
     */
    private long power;//玩家战力
    /**
     * A long with no unit fixed by this class; it stays 0 when never set.
     */
    private long roleCreateTime; //角色创建时间戳
    /**
     * Free-form extra text with no format imposed here.
     */
    private String ext;
    private String guildName;            //公会名
    private String guildLevel;           //公会等级
    private String guildId;           //公会id
    /**
     * Like professionid, professionroleid and vip, this int defaults to 0, while the String fields
     * default to null.
     */
    private int guildroleid;           //公会职权id
    private String guildrolename;           //公会职权名称
    private String guildLeader;           //公会工会长名称
    private String professionrolename;//职业名称
    private int professionid;//职业id
    private int professionroleid;//职业等级id
    private int vip;//VIP等级
    private String gender;//性别

    /**
     * Returns 0 if setDataType was never called, since no constructor assigns it.
     */
    public int getDataType() {
        return dataType;
    }

    public String getExt() {
        return ext;
    }

    public String getGender() {
        return gender;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public long getPower() {
        return power;
    }

    public String getProfession() {
        return profession;
    }

    public int getProfessionid() {
        return professionid;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    /**
     * Returns the stored long unchanged; the class does no conversion of the unit.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSid() {
        return sid;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Accepts any int, including values outside the range TYPE_SELECT_SERVER to TYPE_GUIDE.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    /**
     * Null and empty strings are stored as given, like every other String setter here.
     */
    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
