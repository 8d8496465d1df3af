/*
 * Lets the user pick a date range and a scope (all, the HO group, or a branch and optionally one
 * of its customers), requests a revenue report for that choice and shows the reply inside a
 * WebView through an HTML template from the assets. onCreate reads the MainInfo extra, then
 * setControls builds the views and seeds every list with a leading catch-all entry, and setEvents
 * wires the listeners. The listeners and the three loaders (loadCustomerHO, getChiNhanh,
 * getCustomerChiNhanh) keep shared fields up to date: the customer and branch lists, the ids khId
 * and chinhanhId, and the flags isAll, isSelectedHO and isSelectKH. getData reads these to pick
 * the request name and its parameters.
 */
package geso.com.orderdcl.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import geso.com.orderdcl.R;
import geso.com.orderdcl.adapter.BranchAdapter;
import geso.com.orderdcl.adapter.CustomerAdapter;
import geso.com.orderdcl.info.MainInfo;
import geso.com.orderdcl.json.JSONArray;
import geso.com.orderdcl.json.JSONException;
import geso.com.orderdcl.models.Customer;
import geso.com.orderdcl.widgets.GetResponse;
import geso.com.orderdcl.widgets.MyAsyncTask;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaoCaoDoanhThuActivity extends AppCompatActivity {
    WebView webview;
    ImageButton btnExit;
    Button btnLoad;
    MainInfo info;
    /**
     * txtDate shows the start of the range and txtDate1 the end, each kept in step with its own
     * Calendar.
     */
    TextView txtDate,txtDate1;

    /**
     * dateFormat is for the text the user sees; requestDateFormat builds the tungay/denngay values
     * sent with the report request, so the same Calendar gives two different strings.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * calendar backs the start date and calendar1 the end date; both start at the current moment,
     * so the default range is today to today.
     */
    Calendar calendar,calendar1;

    AutoCompleteTextView spCustomer;
    BranchAdapter adapterChiNhanh;
    CustomerAdapter adapterCustomer;
    ArrayAdapter<String> adapterType;

    Spinner spCN,spType;
    /**
     * Labels for the three scopes; the spType listener acts on their positions 0 (all), 1 (HO) and
     * 2 (branch), so reordering them changes the behaviour.
     */
    String[] arrType = {"Tâ\u0301t ca\u0309","HO","Tô\u0309ng kho/Chi nha\u0301nh"};
    /**
     * arrChiNhanh always holds the catch-all label at index 0 ahead of the branch names, so
     * spinner position p maps to chiNhanhs.get(p - 1).
     */
    List<String> arrCustomer= new ArrayList<>(),arrChiNhanh = new ArrayList<>();
    ArrayList<Customer> customers = new ArrayList<>();
    /**
     * Holds only real branches and has no leading entry, which is why indexes into it are shifted
     * by one.
     */
    ArrayList<ChiNhanh> chiNhanhs = new ArrayList<>();
    /**
     * isAll makes getData request everything and ignore the other selection fields; isSelectedHO
     * picks HO mode over branch mode when isAll is false.
     */
    Boolean isSelectedHO = true,isAll = true;
    /**
     * Index into chiNhanhs of the chosen branch; -1 means the catch-all entry is selected.
     */
    int indexChiNhanh = -1;
    /**
     * An empty string means no specific customer or branch; getData sends these values as they
     * are.
     */
    String khId = "",chinhanhId="";
    /**
     * getData refuses to send a non-all request while this is false, showing a toast that asks the
     * user to pick a customer.
     */
    Boolean isSelectKH = false;
    /**
     * Set whenever the scope or branch changes and cleared by the next click on the customer
     * field.
     */
    Boolean flag = false;
    LinearLayout lnChiNhanh;

    /**
     * One branch row from the getCNNPP reply, holding its key and display name.
     */
    class ChiNhanh{
        String PK_SEQ;
        String TEN;

        public ChiNhanh(String pk_seq,String ten){
            PK_SEQ = pk_seq;
            TEN = ten;
        }
        public ChiNhanh(){

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_cao_doanh_thu);
        // info is handed to every MyAsyncTask, so it must be read before setEvents lets any
        // request start.
        info = (MainInfo) getIntent().getSerializableExtra("info");

        // Views must exist before setEvents attaches listeners to them, so the order of these two
        // calls matters.
        setControls();
        setEvents();
    }

    /**
     * Requests getKhachhangHO with no parameters and, on success, replaces the customer list with
     * the catch-all entry followed by the returned rows, then preselects that catch-all entry
     * (empty id, isSelectKH true).
     */
    private void loadCustomerHO() {
        Map<String, Object> data = new LinkedHashMap<>();
        MyAsyncTask exc = new MyAsyncTask(info, data, "getKhachhangHO",true,this);
        exc.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String objects,boolean success) {

                if(success) {
                    try {
                        // The lists are cleared before parsing, but the parsed rows go into cs and
                        // are only added after the whole loop succeeds, so a JSON error leaves
                        // customers empty instead of half-filled.
                        customers.clear();
                        arrCustomer.clear();
                        List<Customer> cs = new ArrayList<>();
                        cs.add(new Customer("", "Tâ\u0301t ca\u0309"));
                        JSONArray jsonArray = new JSONArray(objects);
                        for(int i = 0;i < jsonArray.length();i++){
                            Customer c = new Customer();
                            c.PK_SEQ = jsonArray.getJSONObject(i).getString("PK_SEQ");
                            c.TEN= jsonArray.getJSONObject(i).getString("TEN");
                            arrCustomer.add(c.TEN);
                            cs.add(c);
                        }
                        customers.addAll(cs);
                        // A new adapter is built on the same customers list so the drop-down
                        // reflects the reloaded rows.
                        adapterCustomer = new CustomerAdapter(
                                getApplicationContext(),R.layout.item_customer,customers
                        );
                        spCustomer.setAdapter(adapterCustomer);
                        try {
                            // Index 0 is the catch-all entry added above, so after a successful
                            // reload the field shows it and khId becomes empty.
                            spCustomer.setText(customers.get(0).TEN);
                            khId = customers.get(0).PK_SEQ;
                            isSelectKH = true;
                            spCustomer.dismissDropDown();
                        }catch (Exception e){

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        exc.execute();
    }

    private void setControls() {
        // Both date fields show today's date until the user picks another.
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate1 = (TextView) findViewById(R.id.txtDate1);
        calendar = Calendar.getInstance();
        calendar1 = Calendar.getInstance();
        txtDate.setText(dateFormat.format(calendar.getTime()));
        txtDate1.setText(dateFormat.format(calendar1.getTime()));

        webview = (WebView) findViewById(R.id.webview);
        btnLoad = (Button) findViewById(R.id.btnLoad);
        btnExit = (ImageButton) findViewById(R.id.btnExit);
        spCustomer = (AutoCompleteTextView) findViewById(R.id.spCustomer);
        spType = (Spinner)findViewById(R.id.spType);
        spCN = (Spinner)findViewById(R.id.spCN);
        lnChiNhanh = (LinearLayout)findViewById(R.id.lnChiNhanh);

        // The scope spinner lists the three fixed labels of arrType.
        adapterType = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrType);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(adapterType);
        arrChiNhanh.add("Tâ\u0301t ca\u0309");
        adapterChiNhanh = new BranchAdapter(this,R.layout.item_branch,arrChiNhanh);
        spCN.setAdapter(adapterChiNhanh);
        // Seeds the customer list with the catch-all entry (empty id) before any loader has run.
        customers.add(new Customer("","Tâ\u0301t ca\u0309"));
        adapterCustomer = new CustomerAdapter(this,R.layout.item_customer,customers);
        spCustomer.setAdapter(adapterCustomer);
        // The suggestion drop-down is stretched to the full screen width.
        spCustomer.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
    }

    private void setEvents() {
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only year, month and day are overwritten; the time of day from
                // Calendar.getInstance stays, which the day-based comparison in btnLoad ignores.
                DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        txtDate.setText(dateFormat.format(calendar.getTime()));
                    }
                };
                // The dialog opens at the date currently stored in calendar, so reopening it shows
                // the last pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(BaoCaoDoanhThuActivity.this, callback, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        txtDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start date, but writes to calendar1 and txtDate1.
                DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        calendar1.set(Calendar.YEAR, year);
                        calendar1.set(Calendar.MONTH, monthOfYear);
                        calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        txtDate1.setText(dateFormat.format(calendar1.getTime()));
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(BaoCaoDoanhThuActivity.this, callback, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH),
                        calendar1.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a start date after the end date by comparing year, then month within the
                // same year, then day within the same month; equal dates pass. Example: start on
                // day 10 and end on day 9 of the same month reaches the third branch and shows a
                // toast. getYear counts from 1900 on both sides, so the comparison is unaffected.
                if (calendar.getTime().getYear() > calendar1.getTime().getYear()) {
                    Toast.makeText(BaoCaoDoanhThuActivity.this, "Nga\u0300y nh\u00e2\u0323p sai, vui lo\u0300ng nh\u00e2\u0323p la\u0323i!", Toast.LENGTH_SHORT).show();
                } else if (calendar.getTime().getMonth() > calendar1.getTime().getMonth() && calendar.getTime().getYear() == calendar1.getTime().getYear()) {
                    Toast.makeText(BaoCaoDoanhThuActivity.this, "Nga\u0300y nh\u00e2\u0323p sai, vui lo\u0300ng nh\u00e2\u0323p la\u0323i!", Toast.LENGTH_SHORT).show();
                } else if (calendar.getTime().getDate() > calendar1.getTime().getDate() && calendar.getTime().getMonth() == calendar1.getTime().getMonth() && calendar.getTime().getYear() == calendar1.getTime().getYear()) {
                    Toast.makeText(BaoCaoDoanhThuActivity.this, "Nga\u0300y nh\u00e2\u0323p sai, vui lo\u0300ng nh\u00e2\u0323p la\u0323i!", Toast.LENGTH_SHORT).show();
                }else {
                    // Only a valid range reaches getData, which may still stop if no customer has
                    // been chosen.
                    getData();
                }
            }
        });

        // Switches between the three scopes; each branch resets the fields that the other scopes
        // use so getData does not read stale ids.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spCustomer.setText("");
                // All scope: the customer field is emptied and disabled and the branch row hidden;
                // isAll alone decides the request.
                if(position == 0){
                    isSelectedHO = false;
                    isAll = true;
                    spCustomer.setText("");
                    spCustomer.setEnabled(false);
                    lnChiNhanh.setVisibility(View.GONE);
                }else if(position == 1){
                    isAll = false;
                    khId = "";
                    chinhanhId= "";
                    isSelectedHO =  true ;
                    lnChiNhanh.setVisibility(View.GONE);
                    spCustomer.setEnabled(true);
                    loadCustomerHO();
                    isSelectKH = false;
                    flag = true;
                }else if(position == 2){
                    isAll = false;
                    khId = "";
                    chinhanhId= "";
                    isSelectedHO = false;
                    lnChiNhanh.setVisibility(View.VISIBLE);
                    if(indexChiNhanh < 0){
                        spCustomer.setEnabled(false);
                    }else{
                        spCustomer.setEnabled(true);
                    }
                    getChiNhanh();
                    isSelectKH = false;
                    flag = true;
                    spCN.setSelection(0);
                    try {
                        // Preselects whatever entry 0 the current customer list holds, giving khId
                        // an empty value and marking a customer as chosen.
                        spCustomer.setText(customers.get(0).TEN);
                        khId = customers.get(0).PK_SEQ;
                        isSelectKH = true;
                        spCustomer.dismissDropDown();
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spCN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spCustomer.setText("");
                // Converts the spinner position to a chiNhanhs index; e.g. position 3 gives index
                // 2, the third branch, and position 0 gives -1.
                indexChiNhanh = position - 1;
                isSelectKH = false;
                flag = true;
                // Branch choices only affect the customer field in branch mode; in HO mode this
                // block is skipped and only the reset fields above change.
                if(indexChiNhanh >=0 && isSelectedHO==false){
                    spCustomer.setEnabled(true);
                    // A real branch enables the customer field, loads that branch's customers and
                    // records its key; the catch-all entry disables the field and clears
                    // chinhanhId, and the background colour marks the two states.
                    spCustomer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.color16));
                    getCustomerChiNhanh(chiNhanhs.get(position-1).PK_SEQ);
                    chinhanhId = chiNhanhs.get(position-1).PK_SEQ;
                }else if(indexChiNhanh < 0 && isSelectedHO==false){
                    spCustomer.setEnabled(false);
                    chinhanhId = "";
                    spCustomer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.color10));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is looked up through the adapter's getCustomer list, and
                // the chosen key becomes khId for getData.
                khId = adapterCustomer.getCustomer().get(position).PK_SEQ;
                isSelectKH = true;
            }
        });

        spCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the field drops the current customer choice, so a new entry must be
                // picked from the drop-down before getData accepts a specific customer.
                try {
                    spCustomer.setText("");
                    isSelectKH = false;
                    khId = "";
                    if(spCustomer.getText().toString().equals("") || spCustomer.getText().toString().equals(" ") || flag){
                        spCustomer.setText("");
                        spCustomer.requestFocus();
                        spCustomer.setText(" ");
                        flag = false;
                    }
                }catch (Exception e){

                }
            }
        });



    }

    /**
     * Same flow as loadCustomerHO, but sends the branch key as cnId to getKhachhangCNNPP, so the
     * list holds that branch's customers behind the catch-all entry.
     */
    public void getCustomerChiNhanh(String cnId){
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cnId",cnId);
        MyAsyncTask exc = new MyAsyncTask(info, data, "getKhachhangCNNPP",true,this);
        exc.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String objects,boolean success) {
                if(success){
                    try {
                        customers.clear();
                        arrCustomer.clear();
                        List<Customer> cs = new ArrayList<>();
                        cs.add(new Customer("","Tâ\u0301t ca\u0309"));
                        JSONArray jsonArray = new JSONArray(objects);
                        for(int i=0;i<jsonArray.length();i++){
                            Customer c = new Customer();
                            c.PK_SEQ = jsonArray.getJSONObject(i).getString("PK_SEQ");
                            c.TEN= jsonArray.getJSONObject(i).getString("TEN");
                            arrCustomer.add(c.TEN);
                            cs.add(c);
                        }
                        customers.addAll(cs);
                        adapterCustomer = new CustomerAdapter(
                                getApplicationContext(),R.layout.item_customer,customers
                        );
                        spCustomer.setAdapter(adapterCustomer);
                        try {
                            spCustomer.setText(customers.get(0).TEN);
                            khId = customers.get(0).PK_SEQ;
                            isSelectKH = true;
                            spCustomer.dismissDropDown();
                        }catch (Exception e){

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        exc.execute();
    }

    /**
     * Requests getCNNPP and rebuilds both branch lists from the reply; arrChiNhanh gets its
     * catch-all label back first so spinner positions stay one ahead of chiNhanhs.
     */
    private void getChiNhanh(){
        Map<String, Object> data = new LinkedHashMap<>();
        MyAsyncTask exc = new MyAsyncTask(info, data, "getCNNPP",true,this);
        exc.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String objects,boolean success) {
                if(success) {
                    try {
                        chiNhanhs.clear();
                        arrChiNhanh.clear();
                        arrChiNhanh.add("Tâ\u0301t ca\u0309");
                        JSONArray jsonArray = new JSONArray(objects);
                        for(int i=0;i< jsonArray.length();i++){
                            ChiNhanh c = new ChiNhanh();
                            c.PK_SEQ = jsonArray.getJSONObject(i).getString("PK_SEQ");
                            c.TEN = jsonArray.getJSONObject(i).getString("TEN");
                            arrChiNhanh.add(c.TEN);
                            chiNhanhs.add(c);
                        }
                        // arrChiNhanh is the same list the BranchAdapter was built on, so
                        // notifying that adapter is enough and no new adapter is needed.
                        adapterChiNhanh.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        exc.execute();
    }

    /**
     * Builds the report request from the date range and scope. All sends BCDoanhthuHO with
     * isGetAll true; HO sends BCDoanhthuHO with nppId = khId and isGetAll false; branch mode sends
     * BCDoanhthuNPP with nppId and khachhangId, both empty when no branch is chosen.
     */
    private void getData() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tungay", requestDateFormat.format(calendar.getTime()));
        data.put("denngay", requestDateFormat.format(calendar1.getTime()));
        String method = "";
        if(isAll==true){
            method = "BCDoanhthuHO";
            data.put("isGetAll",true);
        }else{
            if(isSelectedHO){
                if(isSelectKH == false){
                    Toast.makeText(BaoCaoDoanhThuActivity.this, "Vui lo\u0300ng cho\u0323n kha\u0301ch ha\u0300ng!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    method = "BCDoanhthuHO";
                    data.put("nppId",khId);
                    data.put("isGetAll",false);
                }
            }else{
                method = "BCDoanhthuNPP";
                // With no branch chosen the request is sent with empty ids and no customer check;
                // only a chosen branch requires a customer selection.
                if(chinhanhId.equals("")){
                    data.put("nppId",chinhanhId);
                    data.put("khachhangId","");
                }else{
                    if(isSelectKH == false){
                        Toast.makeText(BaoCaoDoanhThuActivity.this, "Vui lo\u0300ng cho\u0323n kha\u0301ch ha\u0300ng!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        data.put("nppId",chinhanhId);
                        // After a branch's customers load, the catch-all entry is preselected, so
                        // khachhangId is empty until the user picks one customer.
                        data.put("khachhangId",khId);
                    }
                }
            }
        }
        MyAsyncTask exc = new MyAsyncTask(info, data, method,true,this);
        exc.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String result, boolean success) {
                // The raw reply is logged before the success check, so failed replies are logged
                // as well.
                Log.d("Response", "----------" + result);
                if(success){
                    try {
                        // The whole template is read into one buffer whose size is taken from
                        // available().
                        InputStream is = getAssets().open("BaoCaoDoanhThu.htm");
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();

                        // The bytes are decoded with the platform default charset, which is UTF-8
                        // on Android, matching the encoding passed to the WebView below.
                        String html = new String(buffer);
                        String mime = "text/html";
                        String encoding = "utf-8";
                        // the report template carries a placeholder that takes the server data as is
                        html = html.replace("____CONTENT____", result);

                        // JavaScript is turned on before the page loads, so any scripts in the
                        // template run over the inserted data.
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.getSettings().setSupportZoom(true);
                        // The page is loaded with a null base URL and no history URL, so it has no
                        // origin of its own.
                        webview.loadDataWithBaseURL(null, html, mime, encoding, null);
                    } catch (Exception e) {
                        // Any failure, including a missing asset, is only logged and the WebView
                        // keeps its previous content.
                        Log.d("Ba\u0301o Ca\u0301o doanh thu", "Ta\u0323o giao di\u00ea\u0323n: Exception Message = " +
                                e.getMessage());
                    }
                }
            }
        });
        exc.execute();
    }
}
