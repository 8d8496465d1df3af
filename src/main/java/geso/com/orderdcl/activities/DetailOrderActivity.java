/*
 * Shows one order passed in through the launching intent, fetches its header amounts and line
 * items from the server, and lets the user send one of two decisions back. onCreate runs
 * setControls, setEvetns and getData in that order: setControls binds the views and reads the
 * "info" and "order" extras that the other two rely on, setEvetns uses the order level to decide
 * whether the confirm button stays visible, and getData posts a getOrderDetail request whose reply
 * fills the text views and the adapter's list. The confirm and remove buttons each open a dialog
 * that leads to a DuyetDonHang or XoaDonHang request. When either reply has RESULT "1", the screen
 * sets result code 1000 with RESULT and MSG extras and closes.
 */
package geso.com.orderdcl.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import geso.com.orderdcl.R;
import geso.com.orderdcl.adapter.DetailOrderAdapter;
import geso.com.orderdcl.info.MainInfo;
import geso.com.orderdcl.json.JSONArray;
import geso.com.orderdcl.json.JSONException;
import geso.com.orderdcl.json.JSONObject;
import geso.com.orderdcl.models.DetailOrder;
import geso.com.orderdcl.models.ItemDetailOrder;
import geso.com.orderdcl.models.Model;
import geso.com.orderdcl.models.Order;
import geso.com.orderdcl.widgets.GetResponse;
import geso.com.orderdcl.widgets.MyAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class   DetailOrderActivity extends AppCompatActivity {

    RecyclerView rcOrderDetail;
    DetailOrderAdapter detailOrderAdapter;
    /**
     * Its list is handed to the adapter in setControls and later refilled in place by getData, so
     * the adapter and this field share one list instance.
     */
    DetailOrder detailOrder = new DetailOrder();
    ImageButton btnBack;
    /**
     * Read from the "info" intent extra; supplies the user id, the MUC1 to MUC9 values sent with
     * the detail request and the duyet1 to duyet9 flags checked in setEvetns.
     */
    MainInfo info;
    TextView txtOrderHeader;
    /**
     * Read from the "order" extra; its code, type and level go into every request this screen
     * sends.
     */
    Order order;
    TextView txtTieuDeSoNoTT,txtTieuDeSoNgayNoTT;
    TextView txtContent,mucduyet;
    TextView tongGiaTri, chietKhauDH, chietKhauNPP, tongTienChietKhau, tongTienSauChietKhau, tongSoTienVAT, tongSoTienSauVAT,
            congNo, soNgayNo, soTienNo, vuotMucNgayNo, vuotMucTienNo;
    TextView txtSoNoThucTe;
    TextView txtSoNgayNoTT;
    TextView txtTongSL;
    TextView txtTongTT;
    Button btnDuyetDonHang, btnXoaDonHang;
    TextView ghiChu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order);

        // setControls must run first: setEvetns and getData dereference order and info, which are
        // only assigned at its end.
        setControls();
        setEvetns();
        getData();
    }

    /**
     * Fills the header from the local order at once, then sends getOrderDetail and fills the
     * amounts and line list when the reply arrives.
     */
    private void getData() {
        // Cleared first so that if the date below fails to parse the header stays empty and does
        // not keep the layout's text; the request is still sent in that case.
        txtOrderHeader.setText("");

        // Converts the order date from the yyyy-MM-dd pattern to dd/MM/yyyy. A date that does not
        // match throws ParseException and skips all three texts that follow.
        SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sTo = new SimpleDateFormat("dd/MM/yyyy");
        try {
            txtOrderHeader.setText(order.getCode() + " - " + sTo.format(sFrom.parse(order.getDate())));
            txtTieuDeSoNoTT.setText("Số nợ thực tế đến "+ sTo.format(sFrom.parse(order.getDate())));
            txtTieuDeSoNgayNoTT.setText("Số ngày nợ thực tế đến "+ sTo.format(sFrom.parse(order.getDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // LinkedHashMap keeps the parameters in the order they are added below.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", info.nvId);
        data.put("LOGISTIC", info.logistic);
        data.put("MUC1", info.muc1);
        data.put("MUC2", info.muc2);
        data.put("MUC3", info.muc3);
        data.put("MUC4", info.muc4);
        data.put("MUC5", info.muc5);
        data.put("MUC6", info.muc6);
        data.put("MUC7", info.muc7);
        data.put("MUC8", info.muc8);
        data.put("MUC9", info.muc9);
        data.put("orderId", order.getCode());
        data.put("type", order.getType());
        Log.e("getOrderDetail",info.nvId+" "+info.logistic+" "+info.muc1+" "+info.muc2+" "+order.getCode()+" "+order.getType());
        MyAsyncTask asyncTask = new MyAsyncTask(info, data, "getOrderDetail", true, this);
        asyncTask.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String objects, boolean action) {
                // Only a reply flagged true is handled; any other callback changes nothing on
                // screen.
                if (action) {
                    try {
                        Log.e("getOrderDetail",objects);
                        JSONArray jsonArray = new JSONArray(objects);
                        // The reply is expected as an array whose first element holds RESULT plus
                        // "Order" and "detailOrderList" as strings that themselves contain JSON
                        // arrays. These are parsed before RESULT is checked, so a missing key
                        // throws and shows an error even when RESULT is not "1".
                        String result = jsonArray.getJSONObject(0).getString("RESULT");
                        JSONArray object = new JSONArray(jsonArray.getJSONObject(0).getString("Order"));
                        JSONArray detail = new JSONArray(jsonArray.getJSONObject(0).getString("detailOrderList"));

                        // Any RESULT other than "1" closes the screen without a message.
                        if (result.equals("1")) {
                            // Built from the order passed in, not from the reply.
                            txtContent.setText(order.getFastCode()+" - "+order.getCustomerName()+" - "+order.getProvinceName()+" - "+order.getOrderType());
                            // Amounts arrive as strings. A non-numeric or empty value throws
                            // inside the try: the fields after it keep their previous text and
                            // the error is shown.
                            tongGiaTri.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("tongGiaTri"))));
                            chietKhauDH.setText(object.getJSONObject(0).getString("chietKhauDH"));
                            chietKhauNPP.setText(object.getJSONObject(0).getString("chietKhauNPP"));
                            tongTienChietKhau.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("tongTienChietKhau"))));
                            tongTienSauChietKhau.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("tongTienSauChietKhau"))));
                            tongSoTienVAT.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("tongSoTienVAT"))));
                            tongSoTienSauVAT.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("tongSoTienSauVAT"))));
                            ghiChu.setText(object.getJSONObject(0).getString("ghiChu"));
                            soNgayNo.setText(object.getJSONObject(0).getString("soNgayNo"));
                            soTienNo.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("soTienNo"))));

                            // Over-limit values below zero are shown as zero. For example "-3"
                            // displays "0" and "5" displays "5"; the amount limit below is clamped
                            // the same way before formatting.
                            int mucngayno = Integer.parseInt(object.getJSONObject(0).getString("vuotMucNgayNo"));
                            vuotMucNgayNo.setText((mucngayno>0?mucngayno:0)+"");
                            double muctienno=Double.parseDouble(object.getJSONObject(0).getString("vuotMucTienNo"));
                            vuotMucTienNo.setText(Model.df2.format(muctienno >0 ? muctienno :0));
                            txtSoNoThucTe.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("congNo"))));
                            // The day count is formatted with the same df2 formatter as the money
                            // amounts.
                            txtSoNgayNoTT.setText(Model.df2.format(Double.parseDouble(object.getJSONObject(0).getString("ngayNoThuc"))));

                            // Totals are summed on the device from the line items rather than
                            // taken from the reply. For example, lines with soLuong "2" and "3"
                            // and thanhTien "10.5" and "4" give 5 and 14.5.
                            List<ItemDetailOrder> list = new ArrayList<>();
                            double tongTT = 0;
                            int tongSL = 0;
                            for (int i = 0; i < detail.length(); i++) {
                                JSONObject obj = detail.getJSONObject(i);
                                ItemDetailOrder item = new ItemDetailOrder();

                                item.setMaSp(obj.getString("maSp"));
                                item.setTenSp(obj.getString("tenSp"));
                                item.setSoLuong(obj.getString("soLuong"));
                                item.setDonGia(obj.getString("donGia"));
                                item.setChietKhau(obj.getString("chietKhau"));
                                item.setThanhTien(obj.getString("thanhTien"));

                                list.add(item);
                                // soLuong must be a plain integer string: a value such as "2.0"
                                // throws, jumps to the catch, and leaves the list and both totals
                                // unchanged.
                                tongSL += Integer.parseInt(item.getSoLuong());
                                tongTT += Double.parseDouble(item.getThanhTien());
                            }
                            txtTongSL.setText(tongSL+"");
                            txtTongTT.setText( Model.df2.format(tongTT)+"");
                            // The shared list is cleared and refilled instead of replaced, then
                            // the adapter is told the whole data set changed.
                            detailOrder.getDetailOrderList().clear();
                            detailOrder.getDetailOrderList().addAll(list);
                            detailOrderAdapter.notifyDataSetChanged();
                        }else {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Model.ThongBao(DetailOrderActivity.this, "Thông Báo", " Lỗi: " + e.getMessage());
                    }
                }
            }
        });

        asyncTask.execute();
    }

    /**
     * Binds every view, attaches the adapter to detailOrder's list, and finally reads the two
     * intent extras.
     */
    private void setControls() {
        rcOrderDetail = (RecyclerView) findViewById(R.id.rcOrderDetail);

        detailOrderAdapter = new DetailOrderAdapter(this, detailOrder.getDetailOrderList());

        // The layout manager gets the application context, not the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rcOrderDetail.setLayoutManager(layoutManager);
        rcOrderDetail.setAdapter(detailOrderAdapter);

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        txtOrderHeader = (TextView) findViewById(R.id.txtOrderHeader);
        txtContent = (TextView) findViewById(R.id.txtContent);

        tongGiaTri = (TextView) findViewById(R.id.tongGiaTri);
        mucduyet = (TextView) findViewById(R.id.mucduyet);

        chietKhauDH = (TextView) findViewById(R.id.chietKhauDH);
        chietKhauNPP = (TextView) findViewById(R.id.chietKhauNPP);
        tongTienChietKhau = (TextView) findViewById(R.id.tongTienChietKhau);
        tongTienSauChietKhau = (TextView) findViewById(R.id.tongTienSauChietKhau);
        tongSoTienVAT = (TextView) findViewById(R.id.tongSoTienVAT);
        tongSoTienSauVAT = (TextView) findViewById(R.id.tongSoTienSauVAT);
        ghiChu = (TextView) findViewById(R.id.ghiChu);

        congNo = (TextView) findViewById(R.id.congNo);
        soNgayNo = (TextView) findViewById(R.id.soNgayNo);
        soTienNo = (TextView) findViewById(R.id.soTienNo);
        vuotMucNgayNo = (TextView) findViewById(R.id.vuotMucNgayNo);
        vuotMucTienNo = (TextView) findViewById(R.id.vuotMucTienNo);
        txtTieuDeSoNoTT = (TextView) findViewById(R.id.txtTieuDeSoNoTT);
        txtTieuDeSoNgayNoTT = (TextView) findViewById(R.id.txtTieuDeSoNgayNoTT);

        btnXoaDonHang = (Button) findViewById(R.id.btnXoaDonHang);
        btnDuyetDonHang = (Button) findViewById(R.id.btnDuyetDonHang);

        txtSoNoThucTe = (TextView) findViewById(R.id.txtSoNoThucTe);
        txtSoNgayNoTT = (TextView) findViewById(R.id.txtSoNgayNoTT);
        txtTongSL = (TextView) findViewById(R.id.txtTongSL);
        txtTongTT = (TextView) findViewById(R.id.txtTongTT);

        info = (MainInfo) getIntent().getSerializableExtra("info");
        order = (Order) getIntent().getSerializableExtra("order");
    }

    /**
     * Wires the back, confirm and remove buttons and hides the confirm button when the user lacks
     * the flag for the order's level.
     */
    private void setEvetns() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The level is parsed as a double and truncated by the cast. A level that parses to 3.0
        // becomes 3 and checks info.duyet3.
        int muc =(int)Model.parseDouble(order.getLevel());
        mucduyet.setText(order.getMucDuyetText());
        // Only levels 1 to 9 are checked. Any other value, such as 0 or 10, matches no case and
        // leaves the button as laid out.
        switch (muc){
            // Each case hides the confirm button unless the matching duyetN flag equals "1"; the
            // empty branch keeps it visible. Nothing here makes a hidden button visible again.
            case 1:     if (info.duyet1.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 2:     if (info.duyet2.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 3:     if (info.duyet3.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 4:     if (info.duyet4.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 5:     if (info.duyet5.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 6:     if (info.duyet6.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 7:     if (info.duyet7.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 8:     if (info.duyet8.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
            case 9:     if (info.duyet9.equals("1"))    { }else { btnDuyetDonHang.setVisibility(View.GONE); }; break;
        }

        btnDuyetDonHang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DetailOrderActivity.this);
                alertDialog.setTitle("Xa\u0301c nh\u00e2\u0323n");

                View inflator1 = getLayoutInflater().inflate(R.layout.commit_order, null);
                EditText txtReason = (EditText) inflator1.findViewById(R.id.txtReason);

                alertDialog
                        .setView(inflator1)
                        .setNegativeButton("Hu\u0309y", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("\u0110\u00f4\u0300ng y\u0301", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                duyetDonHang();
                            }
                        });

                alertDialog.create().show();
            }
        });

        // The remove action requires a non-empty reason before calling khongDuyetDH.
        btnXoaDonHang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DetailOrderActivity.this);
                alertDialog.setTitle("Xa\u0301c th\u01b0\u0323c");

                View inflator1 = getLayoutInflater().inflate(R.layout.layout_remove_order, null);
                EditText txtReason = (EditText) inflator1.findViewById(R.id.txtReason);

                alertDialog
                        .setView(inflator1)
                        .setNegativeButton("Thôi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("Xa\u0301c th\u01b0\u0323c", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Only an exactly empty reason is rejected, so whitespace passes.
                                // An AlertDialog's positive button dismisses the dialog after this
                                // handler returns, so after the toast the user has to press the
                                // button again.
                                if (txtReason.getText().toString().equals("")) {
                                    Toast.makeText(DetailOrderActivity.this, "Vui l\u00f2ng \u0111i\u00ea\u0300n ly\u0301 do!", Toast.LENGTH_SHORT).show();
                                } else {
                                    dialogInterface.dismiss();
                                    // Hides the soft keyboard still attached to the reason field
                                    // before the request starts.
                                    InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(txtReason.getWindowToken(), 0);
                                    khongDuyetDH(txtReason.getText().toString());
                                }
                            }
                        });

                alertDialog.create().show();
            }
        });
    }

    /**
     * Sends XoaDonHang with the order's type, code and level plus the entered reason as ghichu. On
     * RESULT "1" it returns result code 1000 to the caller and closes; otherwise it shows the
     * server's MSG.
     */
    private void khongDuyetDH(String ghichu) {
        final Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", info.nvId);
        data.put("type", order.getType());
        data.put("dhId", order.getCode());
        data.put("mucduyet", order.getLevel());
        data.put("ghichu",ghichu);
        Log.e("XoaDonHang",info.nvId+" "+order.getType()+" "+order.getCode()+" "+order.getLevel());
        MyAsyncTask asyncTask = new MyAsyncTask(info, data, "XoaDonHang", true, this);

        asyncTask.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String objects, boolean action) {
                if (action) {
                    try {
                        Log.e("XoaDonHang",objects+" ");
                        JSONArray jarray = new JSONArray(objects);
                        // An empty reply array is ignored with no message.
                        if (jarray.length() > 0) {
                            String msg = jarray.getJSONObject(0).getString("MSG");
                            // MSG is read before RESULT is checked, so a reply without MSG throws,
                            // is only logged, and the screen stays open.
                            if(jarray.getJSONObject(0).getString("RESULT").equals("1")){
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("RESULT", "1");
                                returnIntent.putExtra("MSG", msg);
                                // The caller gets code 1000 with RESULT "1" and the server's MSG
                                // in the returned intent.
                                setResult(1000, returnIntent);
                                finish();
                            }else{
                                Model.ThongBao(DetailOrderActivity.this, "Thông Báo",""+msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        asyncTask.execute();
    }

    /**
     * Same request and reply handling as khongDuyetDH, but sent as DuyetDonHang and without a
     * ghichu field.
     */
    private void duyetDonHang() {
        final Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", info.nvId);
        data.put("type", order.getType());
        data.put("dhId", order.getCode());
        data.put("mucduyet", order.getLevel());
        Log.e("DuyetDonHang",info.nvId+" "+order.getType()+" "+order.getCode()+" "+order.getLevel());
        MyAsyncTask asyncTask = new MyAsyncTask(info, data, "DuyetDonHang", true, this);

        asyncTask.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String objects, boolean action) {
                if (action) {
                    try {
                        Log.e("DuyetDonHang",objects+" ");
                        JSONArray jarray = new JSONArray(objects);
                        if (jarray.length() > 0) {
                            String msg = jarray.getJSONObject(0).getString("MSG");
                            if(jarray.getJSONObject(0).getString("RESULT").equals("1")){
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("RESULT", "1");
                                returnIntent.putExtra("MSG", msg);
                                // The success result matches the remove path, so the caller sees
                                // the same code 1000 and extras whichever action succeeded.
                                setResult(1000, returnIntent);
                                finish();
                            }else{
                                Model.ThongBao(DetailOrderActivity.this, "Thông Báo",""+msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        asyncTask.execute();
    }
}
