// Stand-in for the WX platform SDK: one pay method of an order, with only the members its callers use.
package com.wx.platform.model;

public class PMDetail {
    private String paytype;
    private String desc;

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return paytype + ":" + desc;
    }
}
