// Stand-in for the WX platform SDK's role data, with only the members its callers use.
package com.wx.platform.model;

public class SubmitData {
    private int typeId;
    private String sdkUid;
    private String sdkName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String vip;
    private String partyName;
    private String createRoleTime;
    private String onLineTime;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVip() {
        return vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setOnLineTime(String onLineTime) {
        this.onLineTime = onLineTime;
    }

    public String getOnLineTime() {
        return onLineTime;
    }

    @Override
    public String toString() {
        return "SubmitData{typeId=" + typeId + ", sdkUid=" + sdkUid + ", sdkName=" + sdkName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", vip=" + vip
                + ", partyName=" + partyName + ", createRoleTime=" + createRoleTime
                + ", onLineTime=" + onLineTime + "}";
    }
}
