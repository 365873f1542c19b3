/*
 * Mutable role snapshot with no validation; the game fills it for each role event, and
 * JuHeUser.submitExtraData passes it on unchanged.
 */
package com.galrodex.juhe.sdk;

/**
 * Role data the game reports through JuHeUser.submitExtraData. dataType is one of
 * "select_server", "create", "enter", "levelup".
 */
public class UserExtraData {
    /**
     * Not checked here, so a value outside the four listed passes through unchanged.
     */
    private String dataType;
    private String roleID;
    private String roleName;
    /**
     * Text, while serverID and vip are ints, so callers convert each field to the type its setter
     * takes.
     */
    private String roleLevel;
    /**
     * An int, while PlatformInterface keeps the area id as decimal text, so a caller filling this
     * from it parses first, turning "3" into 3.
     */
    private int serverID;
    private String serverName;
    private int moneyNum;
    /**
     * An int, while PlatformInterface keeps the vip level as text and PayParams holds vip as a
     * String.
     */
    private int vip;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
