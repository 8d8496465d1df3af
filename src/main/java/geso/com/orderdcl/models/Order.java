/*
 * A Serializable holder with a getter and a setter per field; setters store what they are given,
 * so nothing here parses or checks the level text, the date or the value. With no serialVersionUID
 * declared, Java derives one from the class shape, so adding or removing fields stops older
 * serialized copies from being read back.
 */
package geso.com.orderdcl.models;

import java.io.Serializable;

/**
 * One order waiting for approval, as DonHangList lists it. level is the approval level as text:
 * "0" for logistic, "1" to "9" for the MUC levels.
 */
public class Order implements Serializable {
    /**
     * String fields start as "" and value as 0, so a new Order has no nulls until a setter is
     * given one.
     */
    private String type = "";
    private String code = "";
    /**
     * Being text, a level must be matched with equals on the exact string; "1" and "01" do not
     * match.
     */
    private String level = "";
    private String date = "";
    private double value = 0;
    private String fastCode = "";
    private String customerName = "";
    private String provinceName = "";
    private String orderType = "";
    private String nganhhang = "";
    private String mucDuyetText = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getValue() {
        return value;
    }

    /**
     * No range check, so a negative amount or NaN is stored as given.
     */
    public void setValue(double value) {
        this.value = value;
    }

    public String getFastCode() {
        return fastCode;
    }

    public void setFastCode(String fastCode) {
        this.fastCode = fastCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getNganhhang() {
        return nganhhang;
    }

    public void setNganhhang(String nganhhang) {
        this.nganhhang = nganhhang;
    }

    public String getMucDuyetText() {
        return mucDuyetText;
    }

    public void setMucDuyetText(String mucDuyetText) {
        this.mucDuyetText = mucDuyetText;
    }
}
