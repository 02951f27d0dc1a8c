// Stand-in for the WX platform SDK's pay request, with only the members its callers use.
package com.wx.platform.model;

public class WXPayInfo {
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private int price;
    private int ratio;
    private int goodsCount;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String extraInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getRatio() {
        return ratio;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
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

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "WXPayInfo{orderId=" + orderId + ", productId=" + productId
                + ", productName=" + productName + ", productDesc=" + productDesc
                + ", price=" + price + ", ratio=" + ratio + ", goodsCount=" + goodsCount
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName
                + ", extraInfo=" + extraInfo + "}";
    }
}
