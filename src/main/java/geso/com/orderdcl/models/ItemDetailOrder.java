/*
 * Six string fields, each with a getter and a setter that store and return the value unchanged;
 * nothing is parsed, checked or derived from another field.
 */
package geso.com.orderdcl.models;

/**
 * One line of an order; every value is held as the text the service sent.
 */
public class ItemDetailOrder {
    /**
     * Every field starts as "", so a getter gives "" rather than null until its setter runs,
     * though a setter given null stores null.
     */
    private String maSp = "";
    private String tenSp = "";
    private String soLuong = "";
    private String donGia = "";
    private String chietKhau = "";
    private String thanhTien = "";

    public String getMaSp() {
        return maSp;
    }

    public void setMaSp(String maSp) {
        this.maSp = maSp;
    }

    public String getTenSp() {
        return tenSp;
    }

    public void setTenSp(String tenSp) {
        this.tenSp = tenSp;
    }

    public String getSoLuong() {
        return soLuong;
    }

    public void setSoLuong(String soLuong) {
        this.soLuong = soLuong;
    }

    public String getDonGia() {
        return donGia;
    }

    public void setDonGia(String donGia) {
        this.donGia = donGia;
    }

    public String getChietKhau() {
        return chietKhau;
    }

    public void setChietKhau(String chietKhau) {
        this.chietKhau = chietKhau;
    }

    public String getThanhTien() {
        return thanhTien;
    }

    public void setThanhTien(String thanhTien) {
        this.thanhTien = thanhTien;
    }
}
