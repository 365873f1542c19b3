/*
 * Carries one pay request as plain fields and flattens it into a Parcel so it survives Intent and
 * Bundle transfer. The Parcel constructor and writeToParcel read and write the same seventeen
 * fields, in the same order and with matching types. That order is the wire format, so adding,
 * removing or reordering a field means changing both methods together. Most fields have only
 * setters; getters exist for the product name, price, server id, role id, role name, extension and
 * order id, the values other code reads back.
 */
package com.ralrirex.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pay request from the game. Parcelable, because the web pay screen receives it through an Intent
 * extra and the fragment arguments.
 */
public class TfzPayParams implements Parcelable {
    private String productId;       //商品id
    private String productName;     //商品名称
    private String productDesc;     //商品描述
    /**
     * Kept as text, so no rounding or conversion happens in this class; any parsing is up to the
     * reader.
     */
    private String price;           //价格（元）
    private int buyNum;             //购买数量
    private int coinNum;            //当前游戏币数量
    private String serverId;        //区服id
    private String serverName;      //区服名称
    private String roleId;          //角色id
    private String roleName;        //角色名称
    private int roleLevel;          //角色等级
    private int ratio;              //兑换比例
    private String payNotifyUrl;    //支付回调地址
    private String vip;             //vip 等级
    private String extension;       //透传参数
    private String orderID;         //sdk 订单号
    private String sid;             //场景id

    /**
     * For the game to fill through setters; unset strings stay null and unset ints 0, and both
     * parcel and unparcel fine since writeString and readString carry null.
     */
    public TfzPayParams() {
    }

    /**
     * Must read exactly in writeToParcel's order; one mismatch shifts every later field, e.g. an
     * int read where a string was written, and yields wrong values rather than an error.
     */
    protected TfzPayParams(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        price = in.readString();
        buyNum = in.readInt();
        coinNum = in.readInt();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readInt();
        ratio = in.readInt();
        payNotifyUrl = in.readString();
        vip = in.readString();
        extension = in.readString();
        orderID = in.readString();
        sid = in.readString();
    }

    /**
     * flags is unused; every field is written the same way whatever the context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(price);
        dest.writeInt(buyNum);
        dest.writeInt(coinNum);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeInt(roleLevel);
        dest.writeInt(ratio);
        dest.writeString(payNotifyUrl);
        dest.writeString(vip);
        dest.writeString(extension);
        dest.writeString(orderID);
        dest.writeString(sid);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object from a Parcel;
     * newArray serves typed array unparceling.
     */
    public static final Creator<TfzPayParams> CREATOR = new Creator<TfzPayParams>() {
        @Override
        public TfzPayParams createFromParcel(Parcel in) {
            return new TfzPayParams(in);
        }

        @Override
        public TfzPayParams[] newArray(int size) {
            return new TfzPayParams[size];
        }
    };

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The SDK's order id, set before the params go to a channel's pay plugin.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
