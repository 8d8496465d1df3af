/*
 * The constructor fills every field but binhluanId, the getters only return them, and isQuangtrong
 * turns the int flag into a boolean. binhluanId and quangtrong are public, so other code may
 * change them.
 */
package geso.com.orderdcl.models;

/**
 * One comment on a photo, as HinhAnh_BinhLuanDanhSach lists it. quangtrong is 1 for an important
 * comment; like is the writer's reaction to the photo (1 like, 2 dislike).
 */
public class ListComment {
    public String binhluanId = "";
    public int quangtrong = 0;
    private String ngayTao = "";
    private String name_user = "";
    private String noidung = "";
    private String pk_seq = "";
    private String user_image = "";
    private Double rating = 0.0;
    private int like = 0;
    private String hinhchuplai = "";

    /**
     * Parameter names differ from the fields: thoidiem goes to ngayTao, ten to name_user, dangnhap
     * to pk_seq, hinhanh to user_image and camxuc to like.
     */
    public ListComment(String thoidiem, String ten, String noidung, String dangnhap, String hinhanh,
                       double rating, int camxuc, int quantrong, String hinhchuplai) {
        this.ngayTao = thoidiem;
        this.name_user = ten;
        this.noidung = noidung;
        this.pk_seq = dangnhap;
        this.user_image = hinhanh;
        this.rating = rating;
        this.like = camxuc;
        this.quangtrong = quantrong;
        this.hinhchuplai = hinhchuplai;
    }

    public String getNgayTao() {
        return ngayTao;
    }

    public String getName_user() {
        return name_user;
    }

    public String getNoidung() {
        return noidung;
    }

    public String getPk_seq() {
        return pk_seq;
    }

    public String getUser_image() {
        return user_image;
    }

    public Double getRating() {
        return rating;
    }

    public int getLike() {
        return like;
    }

    /**
     * Only 1 counts; 0, 2 or any other value reads as false.
     */
    public boolean isQuangtrong() {
        return quangtrong == 1;
    }

    public String getHinhchuplai() {
        return hinhchuplai;
    }
}
