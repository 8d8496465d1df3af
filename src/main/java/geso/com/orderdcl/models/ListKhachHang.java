/*
 * Serializable holder for one record, with four private identity strings plus many public fields
 * that callers may read directly or through plain accessors. The accessors do no checks or
 * conversion, so each pair only mirrors one field. The email accessors and the diachi accessors
 * share the same field. The fixed serialVersionUID keeps serialized instances compatible while the
 * field layout is unchanged.
 */
package geso.com.orderdcl.models;

import java.io.Serializable;

public class ListKhachHang implements Serializable {

    /**
     * Changing this value makes instances serialized with the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = -215715764676L;

    /**
     * These four stay null until set through the four-argument constructor or the setters.
     */
    private String idkh;
    private String makh;
    private String tenkh;
    private String diachi;
    /**
     * Initialized to empty strings, so a read before any assignment gives "" rather than null.
     */
    public String hinhanhId = "";
    public String thoidiem = "";
    public int CoTheXoa = 0;
    public String urlAnh = "";
    public String nguoichup = "";
    public String nhanhang = "";
    /**
     * nhanhang and tonkho have no accessors and are reachable only as public fields.
     */
    public String tonkho = "";
    public int quantrong = 0;
    public boolean daviengtham = false;

    // thong bao
    public int loaithongbao;
    /**
     * These notification fields have no initializer, so the strings start null and the ints start
     * at 0, unlike the fields above.
     */
    public String nguoi_ratingId;
    public int loainguoi_rating;
    public String tennguoi_rating;
    public String noidung;
    public String date_rating;
    public int thongbaoId;

    /**
     * Coordinates default to 0, so a record with no position reads as 0, 0.
     */
    public double lat = 0;
    public double lon = 0;

    /**
     * Leaves idkh, makh, tenkh and diachi null.
     */
    public ListKhachHang() {

    }

    /**
     * The fourth argument is stored in diachi, so both getEmailkh and getDiachi return it
     * afterwards.
     */
    public ListKhachHang(String idkh, String code, String name, String email) {
        this.idkh = idkh;
        this.makh = code;
        this.tenkh = name;
        this.diachi = email;
    }

    public String getIdkh() {
        return idkh;
    }

    public void setIdkh(String idkh) {
        this.idkh = idkh;
    }

    public String getMakh() {
        return makh;
    }

    public void setMakh(String makh) {
        this.makh = makh;
    }

    public String getTenkh() {
        return tenkh;
    }

    public void setTenkh(String tenkh) {
        this.tenkh = tenkh;
    }

    /**
     * Reads diachi, the same field getDiachi returns.
     */
    public String getEmailkh() {
        return diachi;
    }

    /**
     * Overwrites diachi, so setDiachi and this setter replace each other's value.
     */
    public void setEmailkh(String emailkh) {
        this.diachi = emailkh;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    public String getDiachi() {
        return diachi;
    }


    public void setDiachi(String diachi) {
        this.diachi = diachi;
    }


    public String getHinhanhId() {
        return hinhanhId;
    }

    public void setHinhanhId(String hinhanhId) {
        this.hinhanhId = hinhanhId;
    }

    public String getThoidiem() {
        return thoidiem;
    }

    public void setThoidiem(String thoidiem) {
        this.thoidiem = thoidiem;
    }

    public int getCoTheXoa() {
        return CoTheXoa;
    }

    /**
     * Assigns the public field CoTheXoa; the capitalized name differs from the parameter, so no
     * this prefix is needed.
     */
    public void setCoTheXoa(int coTheXoa) {
        CoTheXoa = coTheXoa;
    }

    public String getUrlAnh() {
        return urlAnh;
    }

    public void setUrlAnh(String urlAnh) {
        this.urlAnh = urlAnh;
    }

    public String getNguoichup() {
        return nguoichup;
    }

    public void setNguoichup(String nguoichup) {
        this.nguoichup = nguoichup;
    }

    public int getLoaithongbao() {
        return loaithongbao;
    }

    public void setLoaithongbao(int loaithongbao) {
        this.loaithongbao = loaithongbao;
    }

    public String getNguoi_ratingId() {
        return nguoi_ratingId;
    }

    public void setNguoi_ratingId(String nguoi_ratingId) {
        this.nguoi_ratingId = nguoi_ratingId;
    }

    public int getLoainguoi_rating() {
        return loainguoi_rating;
    }

    public void setLoainguoi_rating(int loainguoi_rating) {
        this.loainguoi_rating = loainguoi_rating;
    }

    public String getTennguoi_rating() {
        return tennguoi_rating;
    }

    public void setTennguoi_rating(String tennguoi_rating) {
        this.tennguoi_rating = tennguoi_rating;
    }

    public String getNoidung() {
        return noidung;
    }

    public void setNoidung(String noidung) {
        this.noidung = noidung;
    }

    public String getDate_rating() {
        return date_rating;
    }

    public void setDate_rating(String date) {
        this.date_rating = date;
    }

    public int getThongbaoId() {
        return thongbaoId;
    }

    public void setThongbaoId(int thongbaoId) {
        this.thongbaoId = thongbaoId;
    }

    public boolean isDaviengtham() {
        return daviengtham;
    }

    public void setDaviengtham(boolean daviengtham) {
        this.daviengtham = daviengtham;
    }

    /**
     * Although declared after the methods, these flags are initialized before any constructor body
     * runs, so every instance starts with all of them false.
     */
    public boolean dachuphinh = false;
    public boolean dadathang = false;
    public boolean dakiemhang = false;
    public boolean datuvan = false;
    public boolean dachuphinhhetca = false;
    public boolean dakiemhangkethue = false;
    public boolean daroidi = false;

    public boolean isDachuphinh() {
        return dachuphinh;
    }

    public void setDachuphinh(boolean dachuphinh) {
        this.dachuphinh = dachuphinh;
    }

    public boolean isDadathang() {
        return dadathang;
    }

    public void setDadathang(boolean dadathang) {
        this.dadathang = dadathang;
    }

    public boolean isDakiemhang() {
        return dakiemhang;
    }

    public void setDakiemhang(boolean dakiemhang) {
        this.dakiemhang = dakiemhang;
    }

    public boolean isDatuvan() {
        return datuvan;
    }

    public void setDatuvan(boolean datuvan) {
        this.datuvan = datuvan;
    }

    public boolean isDachuphinhhetca() {
        return dachuphinhhetca;
    }

    public void setDachuphinhhetca(boolean dachuphinhhetca) {
        this.dachuphinhhetca = dachuphinhhetca;
    }

    public boolean isDakiemhangkethue() {
        return dakiemhangkethue;
    }

    public void setDakiemhangkethue(boolean dakiemhangkethue) {
        this.dakiemhangkethue = dakiemhangkethue;
    }

    public boolean isDaroidi() {
        return daroidi;
    }

    public void setDaroidi(boolean daroidi) {
        this.daroidi = daroidi;
    }
}
