// Working replacement of the approval web service the app calls (ServiceDuyetDH/ServiceDuyet.asmx,
// SOAP 1.1, namespace http://tempuri.org/), which can't be had here: a JDK HTTP server on
// 127.0.0.1:7777. It loads stubs/seed.json at start, keeps its state in memory and answers each
// method from the request and that state, as JSON text in <...Result>.
package stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServiceDuyet {
    public static final String PATH = "/ServiceDuyetDH/ServiceDuyet.asmx";
    static final String IMAGES = "/ServiceDuyetDH/AnhChuplai/";
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final double VAT = 10;

    private static HttpServer server;
    /** The service's data: the seed, changed by the calls since the last reset. */
    static JSONObject data;
    /** The newest version code the service knows; CheckVersion calls older codes old. */
    public static int newestVersionCode;
    private static final Map<String, byte[]> images = new HashMap<>();
    private static long lastComment;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("ServiceDuyet at http://127.0.0.1:7777" + PATH + " (seed users:");
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            System.out.println("  " + users.getJSONObject(i).getString("userName") + " / " + users.getJSONObject(i).getString("pass"));
        }
        System.out.println(")");
    }

    /** Starts the server once and loads the seed. */
    public static synchronized void start() throws IOException, JSONException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7777), 0);
            server.createContext("/ServiceDuyetDH/", ServiceDuyet::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        reset();
    }

    /** Puts the data back as the seed has it. */
    public static synchronized void reset() throws IOException, JSONException {
        File seed = new File("stubs/seed.json");
        data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        newestVersionCode = data.getInt("newestVersionCode");
        images.clear();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        String type = "text/xml; charset=utf-8";
        if (path.startsWith(IMAGES) && images.containsKey(path.substring(IMAGES.length()))) {
            answer = images.get(path.substring(IMAGES.length()));
            type = "image/jpeg";
        } else if (!path.equals(PATH) || !exchange.getRequestMethod().equals("POST")) {
            answer = new byte[0];
            status = 404;
        } else {
            String xml;
            try (InputStream in = exchange.getRequestBody()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
                Element call = firstElement(body.getFirstChild());
                Map<String, String> params = new HashMap<>();
                for (Element p = firstElement(call.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
                    params.put(p.getLocalName(), p.getTextContent());
                }
                String method = call.getLocalName();
                String result = call(method, params, exchange.getRequestHeaders().getFirst("Host"));
                xml = "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                        + escape(result) + "</" + method + "Result></" + method + "Response></soap:Body>";
            } catch (Exception e) {
                status = 500;
                xml = "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                        + "</faultstring></soap:Fault></soap:Body>";
            }
            answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\">" + xml
                    + "</soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Answers one method; an unknown method, order or photo throws and becomes a SOAP fault. */
    public static synchronized String call(String method, Map<String, String> p, String host) throws JSONException {
        switch (method) {
            case "Login": {
                JSONObject user = find(data.getJSONArray("users"), "userName", p.get("userName"));
                if (user == null || !user.getString("pass").equals(p.get("pass"))) {
                    return result("0", "Sai tên đăng nhập hoặc mật khẩu");
                }
                JSONObject info = new JSONObject().put("pk_seq", user.getString("pk_seq")).put("ten", user.getString("ten"));
                JSONObject row = new JSONObject().put("RESULT", "1").put("MSG", "Đăng nhập thành công")
                        .put("INFO", new JSONArray().put(info).toString()).put("LOGISTIC", user.getString("LOGISTIC"));
                for (int n = 1; n <= 9; n++) {
                    row.put("MUC" + n, flag(user.getString("MUC"), n)).put("DUYET" + n, flag(user.getString("DUYET"), n));
                }
                return new JSONArray().put(row).toString();
            }
            case "CheckVersion":
                return Integer.parseInt(p.get("code")) < newestVersionCode ? "0" : "1";
            case "DonHangList": {
                JSONArray rows = new JSONArray();
                JSONArray orders = data.getJSONArray("orders");
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject o = orders.getJSONObject(i);
                    int level = o.getInt("muc");
                    if (!o.has("trangthai") && "1".equals(p.get(level == 0 ? "LOGISTIC" : "MUC" + level))) {
                        JSONObject kh = customer(o.getString("kh"));
                        rows.put(new JSONObject().put("type", o.getString("type")).put("MaDH", o.getString("MaDH"))
                                .put("mucduyet", "" + level).put("NgayDonHang", o.getString("NgayDonHang"))
                                .put("tonggiatri", figures(o).getDouble("tongSoTienSauVAT")).put("MaFAST", kh.getString("MaFAST"))
                                .put("TENKH", kh.getString("TEN")).put("TinhThanh", kh.getString("TinhThanh"))
                                .put("LoaiDonHang", o.getString("type").equals("1") ? "Đơn bán hàng" : "Đơn khuyến mại")
                                .put("NGANHHANG", "Hàng tiêu dùng"));
                    }
                }
                return rows.toString();
            }
            case "getOrderDetail": {
                JSONObject o = find(data.getJSONArray("orders"), "MaDH", p.get("orderId"));
                JSONObject row = new JSONObject().put("RESULT", "0").put("Order", "[]").put("detailOrderList", "[]");
                if (o != null && o.getString("type").equals(p.get("type"))) {
                    JSONObject f = figures(o);
                    JSONArray lines = (JSONArray) f.remove("lines");
                    JSONObject kh = customer(o.getString("kh"));
                    f.put("chietKhauDH", o.getString("chietKhauDH")).put("chietKhauNPP", o.getString("chietKhauNPP"))
                            .put("ghiChu", o.getString("ghiChu")).put("soNgayNo", kh.getString("soNgayNo"))
                            .put("soTienNo", kh.getString("soTienNo")).put("congNo", kh.getString("congNo"))
                            .put("ngayNoThuc", kh.getString("ngayNoThuc"))
                            .put("vuotMucNgayNo", "" + (kh.getInt("ngayNoThuc") - kh.getInt("soNgayNo")))
                            .put("vuotMucTienNo", text(kh.getDouble("congNo") - kh.getDouble("soTienNo")));
                    for (String key : new String[]{"tongGiaTri", "tongTienChietKhau", "tongTienSauChietKhau", "tongSoTienVAT", "tongSoTienSauVAT"}) {
                        f.put(key, text(f.getDouble(key)));
                    }
                    row.put("RESULT", "1").put("Order", new JSONArray().put(f).toString()).put("detailOrderList", lines.toString());
                }
                return new JSONArray().put(row).toString();
            }
            case "DuyetDonHang":
            case "XoaDonHang": {
                JSONObject user = find(data.getJSONArray("users"), "pk_seq", p.get("userId"));
                JSONObject o = find(data.getJSONArray("orders"), "MaDH", p.get("dhId"));
                int level = (int) Double.parseDouble(p.get("mucduyet"));
                if (user == null || o == null || o.has("trangthai") || o.getInt("muc") != level) {
                    return result("0", "Đơn hàng không còn chờ duyệt ở mức này");
                }
                if (method.equals("XoaDonHang")) {
                    o.put("trangthai", "huy").put("lydo", p.get("ghichu"));
                    return result("1", "Đã hủy đơn hàng " + o.getString("MaDH"));
                }
                if (!(level == 0 ? user.getString("LOGISTIC") : flag(user.getString("DUYET"), level)).equals("1")) {
                    return result("0", "Bạn không có quyền duyệt mức " + level);
                }
                if (level < o.getInt("mucCuoi")) {
                    o.put("muc", level + 1);
                    return result("1", "Đã duyệt, đơn hàng " + o.getString("MaDH") + " chuyển lên mức " + (level + 1));
                }
                o.put("trangthai", "duyet");
                return result("1", "Đã duyệt đơn hàng " + o.getString("MaDH"));
            }
            case "getKhachhangHO":
            case "getKhachhangCNNPP": {
                JSONArray rows = new JSONArray();
                for (JSONObject kh : customers(method.equals("getKhachhangHO") ? "" : p.get("cnId"), "")) {
                    rows.put(new JSONObject().put("PK_SEQ", kh.getString("PK_SEQ")).put("TEN", kh.getString("TEN")));
                }
                return rows.toString();
            }
            case "getCNNPP":
                return data.getJSONArray("branches").toString();
            case "BCDoanhthuHO":
            case "BCDoanhthuNPP": {
                List<JSONObject> scope;
                if (method.equals("BCDoanhthuHO")) {
                    scope = "true".equals(p.get("isGetAll")) ? customers(null, "") : customers("", p.get("nppId"));
                } else {
                    scope = customers(p.get("nppId").isEmpty() ? "*" : p.get("nppId"), p.get("khachhangId"));
                }
                return report(scope, p.get("tungay"), p.get("denngay"));
            }
            default:
                if (method.startsWith("HinhAnh_")) {
                    return photo(method, p, host);
                }
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    /** Revenue rows, one a customer of scope with orders in [from, to] that were not rejected. */
    private static String report(List<JSONObject> scope, String from, String to) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray orders = data.getJSONArray("orders");
        for (JSONObject kh : scope) {
            int count = 0;
            double total = 0;
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                String date = o.getString("NgayDonHang");
                if (o.getString("kh").equals(kh.getString("PK_SEQ")) && !"huy".equals(o.optString("trangthai"))
                        && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    count++;
                    total += figures(o).getDouble("tongSoTienSauVAT");
                }
            }
            if (count > 0) {
                rows.put(new JSONObject().put("MaKH", kh.getString("PK_SEQ")).put("TenKH", kh.getString("TEN"))
                        .put("SoDonHang", count).put("DoanhThu", text(total)));
            }
        }
        return rows.toString();
    }

    /**
     * Customers of one branch (branch "" for HO customers, "*" for any branch's, null for all), or
     * only the one whose PK_SEQ is id when id is not empty.
     */
    private static List<JSONObject> customers(String branch, String id) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("customers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject kh = all.getJSONObject(i);
            String cn = kh.optString("cn");
            if ((branch == null || cn.equals(branch) || branch.equals("*") && !cn.isEmpty())
                    && (id == null || id.isEmpty() || id.equals(kh.getString("PK_SEQ")))) {
                list.add(kh);
            }
        }
        return list;
    }

    private static JSONObject customer(String id) throws JSONException {
        return find(data.getJSONArray("customers"), "PK_SEQ", id);
    }

    /** The order's lines and totals: line discounts in percent, then the order's and VAT. */
    private static JSONObject figures(JSONObject o) throws JSONException {
        JSONArray lines = new JSONArray();
        JSONArray items = o.getJSONArray("lines");
        double gross = 0, net = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONArray item = items.getJSONArray(i);
            JSONArray product = data.getJSONObject("products").getJSONArray(item.getString(0));
            double value = item.getInt(1) * product.getDouble(1);
            double line = value * (100 - item.getDouble(2)) / 100;
            gross += value;
            net += line;
            lines.put(new JSONObject().put("maSp", item.getString(0)).put("tenSp", product.getString(0))
                    .put("soLuong", "" + item.getInt(1)).put("donGia", text(product.getDouble(1)))
                    .put("chietKhau", item.getString(2)).put("thanhTien", text(line)));
        }
        double afterDiscount = net * (100 - o.getDouble("chietKhauDH") - o.getDouble("chietKhauNPP")) / 100;
        double vat = afterDiscount * VAT / 100;
        return new JSONObject().put("lines", lines).put("tongGiaTri", gross).put("tongTienChietKhau", gross - afterDiscount)
                .put("tongTienSauChietKhau", afterDiscount).put("tongSoTienVAT", vat).put("tongSoTienSauVAT", afterDiscount + vat);
    }

    /** The HinhAnh_* methods; the user is the caller's id, the photo hinhanhId. */
    private static String photo(String method, Map<String, String> p, String host) throws JSONException {
        JSONObject photo = data.getJSONObject("photos").getJSONObject(p.get("hinhanhId"));
        JSONObject reactions = photo.getJSONObject("reactions");
        JSONObject stars = photo.getJSONObject("stars");
        String user = p.get("id");
        switch (method) {
            case "HinhAnh_UpdateLuotView":
                photo.put("views", photo.getInt("views") + 1);
                return result("1", "");
            case "HinhAnh_ThongTinChiTiet": {
                int likes = 0, dislikes = 0;
                for (java.util.Iterator<String> it = reactions.keys(); it.hasNext(); ) {
                    int r = reactions.getInt(it.next());
                    likes += r == 1 ? 1 : 0;
                    dislikes += r == 2 ? 1 : 0;
                }
                return new JSONArray().put(new JSONObject().put("StarNumber", stars.optDouble(user, 0))
                        .put("viewCount", photo.getInt("views")).put("likeCount", likes).put("dislikeCount", dislikes)
                        .put("thich", reactions.optInt(user) == 1 ? 1 : 0).put("khongthich", reactions.optInt(user) == 2 ? 1 : 0)).toString();
            }
            case "HinhAnh_BinhLuanDanhSach": {
                TreeMap<String, JSONObject> newer = new TreeMap<>();
                JSONArray comments = photo.getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (c.getString("thoidiem").compareTo(p.get("maxthoidiem")) > 0) {
                        JSONObject writer = find(data.getJSONArray("users"), "pk_seq", c.getString("user"));
                        newer.put(c.getString("thoidiem"), new JSONObject().put("binhluanId", "" + (i + 1))
                                .put("thoidiem", c.getString("thoidiem")).put("noidung", c.getString("noidung"))
                                .put("TEN", writer != null ? writer.getString("ten") : c.optString("dangnhap"))
                                .put("dangnhap", writer != null ? writer.getString("userName") : c.optString("dangnhap"))
                                .put("hinhanh", "").put("rating", stars.optDouble(c.getString("user"), 0))
                                .put("camxuc", reactions.optInt(c.getString("user"))).put("quantrong", c.getInt("quantrong"))
                                .put("hinhchuplai", c.optString("hinhchuplai", "NA")));
                    }
                }
                return new JSONArray(newer.values()).toString();
            }
            case "HinhAnh_BinhLuan": {
                // Comment times are unique and rising, so "newer than the newest seen" misses none.
                lastComment = Math.max(System.currentTimeMillis(), lastComment + 1);
                JSONObject c = new JSONObject().put("thoidiem", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastComment)))
                        .put("user", user).put("dangnhap", p.get("tendangnhap")).put("noidung", p.get("noidung"))
                        .put("quantrong", (int) Double.parseDouble(p.get("quantrong")));
                if ("1".equals(p.get("chuplaihinh"))) {
                    String name = lastComment + ".jpg";
                    images.put(name, Base64.getDecoder().decode(p.get("image")));
                    c.put("hinhchuplai", "http://" + host + IMAGES + name);
                }
                photo.getJSONArray("comments").put(c);
                return result("1", "Đã gửi bình luận");
            }
            case "HinhAnh_CamXuc": {
                int camxuc = (int) Double.parseDouble(p.get("camxuc"));
                if ("1".equals(p.get("isCheck"))) {
                    reactions.put(user, camxuc);
                } else if (reactions.optInt(user) == camxuc) {
                    reactions.remove(user);
                }
                return result("1", "Đã cập nhật cảm xúc");
            }
            case "HinhAnh_Rating":
                stars.put(user, Double.parseDouble(p.get("StarNumber")));
                return result("1", "Đã lưu đánh giá");
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The n-th (1 to 9) character of a user's flag string. */
    private static String flag(String flags, int n) {
        return flags.substring(n - 1, n);
    }

    private static String result(String result, String msg) throws JSONException {
        return new JSONArray().put(new JSONObject().put("RESULT", result).put("MSG", msg)).toString();
    }

    /** An amount as plain text, rounded to 2 decimals. */
    private static String text(double value) {
        return BigDecimal.valueOf(Math.round(value * 100) / 100.0).stripTrailingZeros().toPlainString();
    }
}
