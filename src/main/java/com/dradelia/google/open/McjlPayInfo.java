/*
 * Holds the order data for one payment as nine independent string fields, each with a getter and
 * setter. Nothing is checked or converted: a getter returns whatever its setter last stored, or
 * null if it was never set. The same object carries the game's input and the SDK's rewritten
 * values, so it is both request and result.
 */
package com.dradelia.google.open;

/**
 * 支付信息类
 * @Description :  游戏填写的订单数据；payMoid 和 payMMoney 在服务器下单后由 SDK 改写
 */
public class McjlPayInfo {

    // 游戏订单号
    private String payOrderId;
    // 区服ID
    private String payServerId;
    // 区服名称
    private String payServerName;
    // 透传参数
    private String payExt;
    // 角色ID
    private String payRoleId;
    // 角色等级
    private String payRoleLevel;
    // 金额
    private String payMMoney;
    // 平台订单号
    private String payMoid;
    // 商品ID
    private String payGoodsId;

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayServerId() {
        return payServerId;
    }

    public void setPayServerId(String payServerId) {
        this.payServerId = payServerId;
    }

    public String getPayServerName() {
        return payServerName;
    }

    public void setPayServerName(String payServerName) {
        this.payServerName = payServerName;
    }

    public String getPayExt() {
        return payExt;
    }

    public void setPayExt(String payExt) {
        this.payExt = payExt;
    }

    public String getPayRoleId() {
        return payRoleId;
    }

    public void setPayRoleId(String payRoleId) {
        this.payRoleId = payRoleId;
    }

    public String getPayRoleLevel() {
        return payRoleLevel;
    }

    public void setPayRoleLevel(String payRoleLevel) {
        this.payRoleLevel = payRoleLevel;
    }

    public String getPayMMoney() {
        return payMMoney;
    }

    /**
     * Stored as text exactly as given, with no format or unit check, so readers must handle null
     * or non-numeric values.
     */
    public void setPayMMoney(String payMMoney) {
        this.payMMoney = payMMoney;
    }

    public String getPayMoid() {
        return payMoid;
    }

    /**
     * Replaces any earlier value; an object reused for another order keeps the old platform order
     * number until this is called again.
     */
    public void setPayMoid(String payMoid) {
        this.payMoid = payMoid;
    }

    public String getPayGoodsId() {
        return payGoodsId;
    }

    public void setPayGoodsId(String payGoodsId) {
        this.payGoodsId = payGoodsId;
    }
}
