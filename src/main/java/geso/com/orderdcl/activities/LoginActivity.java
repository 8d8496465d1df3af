/*
 * Runs the login screen. onCreate builds the shared static MainInfo, sets its service endpoint and
 * screen size, wires the views and asks for runtime permissions. Each onResume sends a version
 * check whose reply shows or hides an update icon that opens the store page. The login button
 * validates both fields, checks connectivity, then sends the credentials and app version through
 * MyAsyncTask. Its callback copies the first JSON row into info and opens MainMenuActivity, or
 * shows the server message, while dangXuly blocks overlapping login requests until that callback
 * finishes.
 */
package geso.com.orderdcl.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import geso.com.orderdcl.R;
import geso.com.orderdcl.info.MainInfo;
import geso.com.orderdcl.json.JSONArray;
import geso.com.orderdcl.json.JSONException;
import geso.com.orderdcl.models.Model;
import geso.com.orderdcl.widgets.GetResponse;
import geso.com.orderdcl.widgets.HidesoftKeyBoard;
import geso.com.orderdcl.widgets.MyAsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the login button; the update icon gets a separate anonymous
 * listener in setEvents.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TEST_DANGNHAP = "admin";
    public static final String TEST_MATKHAU = "admin1";
    public static String APP_VERSION = "";
    /**
     * Busy flag for the login flow. It is set before validation and cleared when validation fails,
     * when the network is down, or at the end of the response callback, so a second tap while a
     * request is pending is ignored.
     */
    public boolean dangXuly = false;

    /**
     * Static, so the same MainInfo is shared by every instance of this screen and outlives a
     * single activity, which is why CallInitMainInfo only creates one when it is null.
     */
    public static MainInfo info;
    EditText txtUsername, txtPassword;
    Button btnLogIn;
    TextView tvVersion;
    /**
     * Static holders for the last login reply; msg is what the failure dialog shows, so if parsing
     * fails before MSG is read, the dialog shows the previous value (empty on first use).
     */
    public static String msg = "";
    public static String result = "";
    private static final String TAG = "LoginActivity===>";
    ImageView ImageViewUpdateVs;
    private HidesoftKeyBoard hidesoftKeyBoard;
    TextInputEditText ed_register_password;
    boolean networkError = false;
    public static LocationManager locationManager;
    public static Location gpsLocation = null;
    public static Location networkLocation = null;
    public static LocationListener gpsLocationListener;
    public static LocationListener networkLocationListener;
    public static final int intervalTime = 1000;
    private static final int REQUEST_CONTACTS = 10;
    /**
     * Navigation switch for the login callback: reset to false on every reply and set true only
     * when RESULT equals "1".
     */
    boolean check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is launched into a task that already has other activities, it closes
        // itself instead of stacking a second login screen, and none of the setup below runs.
        if (!isTaskRoot()) {
            finish();
        } else {
            Model.initStatic();
            setContentView(R.layout.activity_login);
            // Must run before setControls and any click, because checkNetwork and MyAsyncTask both
            // read info.
            CallInitMainInfo(savedInstanceState);
            setControls();
            setEvents();
            CallHideKeyBoard();
            requestContactsPermissions(this);
        }

    }

    /**
     * Only acts on API 23 and higher. If the system reports that a rationale should be shown for
     * phone state, a dialog's button re-requests just that permission. Otherwise all four
     * permissions are requested together under REQUEST_CONTACTS.
     */
    public void requestContactsPermissions(final Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Thiết lập quyền truy cập!");
                builder.setPositiveButton("Thiết lập", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(context, new String[]{
                                Manifest.permission.READ_PHONE_STATE
                        }, REQUEST_CONTACTS);

                    }
                });
                // The dialog cannot be dismissed by back or outside taps, so its button is the
                // only way out.
                builder.setCancelable(false);
                builder.show();
            } else
                ActivityCompat.requestPermissions(context, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA
                }, REQUEST_CONTACTS);

        }


    }

    private void setControls() {
        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogIn = (Button) findViewById(R.id.btnLogIn);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        ImageViewUpdateVs = (ImageView) findViewById(R.id.ImageViewUpdateVs);

        if (! "REAL".equals("REAL")) {
            txtPassword.setText(TEST_MATKHAU);
            txtUsername.setText(TEST_DANGNHAP);
        }


        // If the package lookup throws, APP_VERSION keeps its earlier value: empty at first, or
        // whatever was restored from saved state.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            APP_VERSION = pInfo.versionName + " (" + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String mode = "";
        if (! "REAL".equals("REAL")) {
            mode = "\nMode: REAL";
        }

        // Label format example: versionName 1.2 with versionCode 5 gives "Version:1.2 (5)".
        tvVersion.setText("Version:" + APP_VERSION + mode);
    }

    private void setEvents() {
        btnLogIn.setOnClickListener(this);
        ImageViewUpdateVs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                connectPlayStore();

            }
        });
    }

    /**
     * Builds the store details address from this app's package name and opens it with a view
     * intent; any exception, such as no app able to handle the link, becomes a toast instead of a
     * crash.
     */
    void connectPlayStore() {
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link));
            startActivity(viewIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Không thể kết nối...", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the login button is routed here; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.btnLogIn: {
                // Re-entry guard: while a login is in flight, further taps return immediately.
                if (dangXuly)
                    return;

                dangXuly = true;
                // Trimming only affects this emptiness test, so a field of only spaces counts as
                // empty, while the untrimmed text is what gets sent.
                if (txtUsername.getText().toString().trim().length() <= 0) {
                    Model.ThongBao(this, "Thông báo", "Vui lòng nhập tên đăng nhập");
                    dangXuly = false;
                } else if (txtPassword.getText().toString().trim().length() <= 0) {
                    Model.ThongBao(this, "Thông báo", "Vui lòng nhập mật khẩu");
                    dangXuly = false;
                } else {
                    if (checkNetwork()) {
                        PackageInfo pInfo = null;
                        try {
                            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        APP_VERSION = pInfo.versionName + " (" + pInfo.versionCode + ")";

                        // LinkedHashMap keeps the parameters in insertion order: userName, pass,
                        // versioncode, versionname.
                        Map<String, Object> data = new LinkedHashMap<String, Object>();
                        data.put("userName", txtUsername.getText().toString());
                        data.put("pass", txtPassword.getText().toString());
                        data.put("versioncode", pInfo.versionCode + "");
                        data.put("versionname", pInfo.versionName);

                        MyAsyncTask asyncTask = new MyAsyncTask(info, data, "Login", true, this);
                        asyncTask.setOnResultsListener(new GetResponse() {
                            @Override
                            public void getData(String results, boolean success) {
                                // Reset on each reply so an earlier success cannot carry over into
                                // this one.
                                check = false;
                                Log.d("Responselogin", "----------" + result + "\n" + results);
                                if (success) {
                                    try {
                                        // The reply is expected to be a JSON array whose first
                                        // object holds RESULT, MSG, INFO, LOGISTIC and the
                                        // MUC1–MUC9 and DUYET1–DUYET9 fields.
                                        JSONArray jarray = new JSONArray(results);
                                        result = jarray.getJSONObject(0).getString("RESULT");
                                        msg = jarray.getJSONObject(0).getString("MSG");
                                        // Any RESULT other than "1" counts as a rejected login and
                                        // falls through to the message dialog below.
                                        if (result.equals("1")) {
                                            check = true;
                                            String infonv = jarray.getJSONObject(0).getString("INFO");

                                            info.logistic = jarray.getJSONObject(0).getString("LOGISTIC");
                                            info.muc1 = jarray.getJSONObject(0).getString("MUC1");
                                            info.muc2 = jarray.getJSONObject(0).getString("MUC2");
                                            info.muc3 = jarray.getJSONObject(0).getString("MUC3");
                                            info.muc4 = jarray.getJSONObject(0).getString("MUC4");
                                            info.muc5 = jarray.getJSONObject(0).getString("MUC5");
                                            info.muc6 = jarray.getJSONObject(0).getString("MUC6");
                                            info.muc7 = jarray.getJSONObject(0).getString("MUC7");
                                            info.muc8 = jarray.getJSONObject(0).getString("MUC8");
                                            info.muc9 = jarray.getJSONObject(0).getString("MUC9");
                                            info.duyet1 = jarray.getJSONObject(0).getString("DUYET1");
                                            info.duyet2 = jarray.getJSONObject(0).getString("DUYET2");
                                            info.duyet3 = jarray.getJSONObject(0).getString("DUYET3");
                                            info.duyet4 = jarray.getJSONObject(0).getString("DUYET4");
                                            info.duyet5 = jarray.getJSONObject(0).getString("DUYET5");
                                            info.duyet6 = jarray.getJSONObject(0).getString("DUYET6");
                                            info.duyet7 = jarray.getJSONObject(0).getString("DUYET7");
                                            info.duyet8 = jarray.getJSONObject(0).getString("DUYET8");
                                            info.duyet9 = jarray.getJSONObject(0).getString("DUYET9");

                                            // INFO arrives as a string holding its own JSON array
                                            // and is parsed a second time. An empty array leaves
                                            // nvId and nvTen unchanged.
                                            JSONArray jarrayInfo = new JSONArray(infonv);
                                            if (jarrayInfo.length() > 0) {
                                                info.nvId = jarrayInfo.getJSONObject(0).getString("pk_seq");
                                                info.nvTen = jarrayInfo.getJSONObject(0).getString("ten");
                                            }

                                        } else {
                                            dangXuly = false;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        try {
                                            Model.ThongBao(LoginActivity.this, getResources().getString(R.string.thongbao), msg);
                                        } catch (Exception ex) {
                                            Log.d(TAG, "loi load data" + e.toString());
                                        }
                                    }
                                }
                                // On success, info travels to the menu screen as an intent extra;
                                // it is read back elsewhere with getSerializable, so it must stay
                                // serializable.
                                if (check) {
                                    Intent i = new Intent(LoginActivity.this, MainMenuActivity.class);
                                    i.putExtra("info", info);
                                    startActivity(i);
                                    dangXuly = false;
                                } else {
                                    // Covers a failed request, a RESULT other than "1" and a parse
                                    // failure before check was set, always showing the current
                                    // msg.
                                    Model.ThongBao(LoginActivity.this, "Thông Báo", msg);
                                    dangXuly = false;
                                }
                            }
                        });
                        asyncTask.execute();
                    } else {
                        networkError = true;
                        dangXuly = false;
                        Model.ThongBao(this, "Wifi hoặc 3G chưa mở!", "Bạn muốn thử lại ?");
                    }
                }
            }
            break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        CheckPhienBan();
    }

    /**
     * Sends the installed versionCode as an int and the versionName. A successful reply of "0"
     * shows the update icon with a toast, and any other successful reply hides it. An unsuccessful
     * request leaves the icon as it was, and exceptions in the callback are swallowed.
     */
    private void CheckPhienBan() {
        {
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
            rawParams.put("code", pInfo.versionCode);
            rawParams.put("name", pInfo.versionName);

            Log.d("CheckPhienBan", "(name= " + pInfo.versionName + ",code= " + pInfo.versionCode);
            MyAsyncTask exc = new MyAsyncTask(info, rawParams, "CheckVersion", true, this);
            exc.setOnResultsListener(new GetResponse() {
                @Override
                public void getData(String result, boolean success) {
                    try {
                        Log.d("Response", "----------" + result);
                        if (success) {
                            if (result.equals("0")) {

                                Toast.makeText(LoginActivity.this, "SalesUp có phiên bản mới!\nNhấn cập nhật ( ở trang đăng nhập ) để tải bản mới nhất! ", Toast.LENGTH_LONG).show();
                                ImageViewUpdateVs.setVisibility(View.VISIBLE);
                            } else {
                                ImageViewUpdateVs.setVisibility(View.GONE);
                            }
                        }


                    } catch (Exception e) {

                    }
                }
            });
            exc.execute();
        }    //kiem tra phien ban hien tai

    }

    /**
     * -----------------Init and hide Key ----------------------------
     **/
    private void CallInitMainInfo(Bundle savedInstanceState) {
        // On recreation, APP_VERSION and info are read back from the bundle under the keys
        // "APP_VERSION" and "info".
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            APP_VERSION = savedInstanceState.getString("APP_VERSION");
            info = (MainInfo) savedInstanceState.getSerializable("info");
            Log.d("onCreate", "savedInstanceState!");
        }
        // Needed both on a fresh start and when the bundle held no info; otherwise the existing
        // static instance is reused.
        if (info == null) {
            info = new MainInfo();
        }
        // The literal comparison picks which service endpoint info.url receives. That value is
        // logged by checkNetwork, and info is handed to every MyAsyncTask.
        if ("REAL".equals("DEMO"))
        {
            info.url = "http://203.0.113.10:8089/Service/Service1.asmx";
        }
        else if ("REAL".equals("REAL"))
        {
            info.url = "http://dms.orders.example:7777/ServiceDuyetDH/ServiceDuyet.asmx";
        }
        else if ("REAL".equals("TEST"))
        {
            info.url = "http://203.0.113.20:8089/Approval//ServiceDuyet.asmx";
        }
        else if ("REAL".equals("LOCAL"))
        {
            info.url = "http://203.0.113.10:8089/Service/Service1.asmx";
        }

        // Stores the current display height and width in pixels into info.cao and info.rong.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        info.cao = metrics.heightPixels;
        info.rong = metrics.widthPixels;
    }







    private void CallHideKeyBoard() {
        // ----------HIDE KEY BOARD------------
        hidesoftKeyBoard = new HidesoftKeyBoard(this);

        //set up onTouch vào giao diện để ẩn hiện bạn phím
        hidesoftKeyBoard.setupUI(findViewById(R.id.parent));

    }

    /**
     * Returns true only when an active network exists and reports connected. A null network, for
     * example with no connection at all, gives false. It does not test whether the service itself
     * can be reached.
     */
    public boolean checkNetwork() {
        Log.d("LoginActivity", "checkNetwork: url ================ " + info.url);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return !(networkInfo == null || !networkInfo.isConnected());
    }


}
