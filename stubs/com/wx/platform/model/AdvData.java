// Stand-in for the WX platform SDK's ad report data, with only the members its callers use.
package com.wx.platform.model;

public class AdvData {
    private String zoneId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String linkType;
    private String channelInfo;
    private String linkCode;

    public String getZoneId() {
        return zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getLinkCode() {
        return linkCode;
    }
}
