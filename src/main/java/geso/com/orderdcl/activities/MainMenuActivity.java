/*
 * Shows the orders waiting for approval, grouped by approval level, and lets the user search them
 * by code, open one, or reload. onCreate reads a MainInfo from the intent, builds the views and
 * group headers in setControls, wires the clicks in setEvents, then getData fetches the orders
 * through MyAsyncTask. Each load or empty query runs setControls and then divideData, which sort
 * the orders by level into ten lists and map each enabled level's header to its list. A non-empty
 * query instead rebuilds only the groups that hold matches. The header list, the header-to-list
 * map and the ten level lists are shared state that these methods rewrite in place before telling
 * the adapter to refresh.
 */
package geso.com.orderdcl.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import geso.com.orderdcl.R;
import geso.com.orderdcl.adapter.OrderAdapter;
import geso.com.orderdcl.info.MainInfo;
import geso.com.orderdcl.json.JSONArray;
import geso.com.orderdcl.json.JSONException;
import geso.com.orderdcl.models.Order;
import geso.com.orderdcl.widgets.GetResponse;
import geso.com.orderdcl.widgets.MyAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects the launching intent to carry a serializable MainInfo under the key info. Nearly every
 * method reads its level flags, so the screen cannot be built without it.
 */
public class MainMenuActivity extends AppCompatActivity {

    LinearLayout lnReport;
    ExpandableListView lvListOrder;
    MainInfo info;
    TextView txtOrderNumber;
    /**
     * Holds the full list from the last successful load. search filters from it and never adds or
     * removes entries, so clearing the query can restore every group.
     */
    List<Order> orders = new ArrayList<>();
    ImageButton btnExit, btnLoad;
    LinearLayout lnWrapReport;
    SearchView txtSearch;
    FloatingActionButton fab;
    OrderAdapter orderAdapter;
    /**
     * Maps a header key to the orders shown under it. The keys are the same strings held in
     * listOrderHeader, so a group's children are found by header text.
     */
    HashMap<String, List<Order>> listOrderChild = new HashMap<>();
    /**
     * Holds the header keys in display order. Group positions in the list view are indices into
     * this list.
     */
    List<String> listOrderHeader = new ArrayList<>();
    /**
     * The ten level lists are cleared and refilled, not replaced, so the map entries put later
     * keep pointing at these same list objects.
     */
    List<Order> orderLOGISTIC = new ArrayList<>();
    List<Order> orderMUC1 = new ArrayList<>();
    List<Order> orderMUC2 = new ArrayList<>();
    List<Order> orderMUC3 = new ArrayList<>();
    List<Order> orderMUC4 = new ArrayList<>();
    List<Order> orderMUC5 = new ArrayList<>();
    List<Order> orderMUC6 = new ArrayList<>();
    List<Order> orderMUC7 = new ArrayList<>();
    List<Order> orderMUC8 = new ArrayList<>();
    List<Order> orderMUC9 = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        info = (MainInfo) getIntent().getSerializableExtra("info");
        // setControls must find the views before setEvents attaches listeners to them.
        setControls();
        setEvents();
        getData();

        // getToken may return null until a Firebase token exists. Only whether one was received is
        // logged, never its value.
        String tkn = FirebaseInstanceId.getInstance().getToken();
        Log.d("App", "Token [" + (tkn != null ? "received" : "null") + "]");
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("Thông báo");
        ab.setMessage("Bạn có chắc chắn muốn thoát Chương trình ?");
        ab.setPositiveButton("Có", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Ends the whole process rather than finishing just this activity.
                System.exit(0);
            }
        });
        // The negative button does nothing, so the dialog simply closes.
        ab.setNegativeButton("Không", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        ab.show();
    }

    private void getData() {
        // A LinkedHashMap keeps the parameters in insertion order: the user id first, then the ten
        // level flags copied from info.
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
        // Requests DonHangList. The listener receives the response text and a success flag; when
        // success is false nothing on screen changes.
        MyAsyncTask asyncTask = new MyAsyncTask(info, data, "DonHangList", true, this);
        asyncTask.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String objects, boolean success) {
                if (success) {
                    try {
                        // orders is cleared before parsing. If a JSONException stops the loop,
                        // orders keeps only the entries read so far, while the count text and the
                        // groups still show the previous load.
                        orders.clear();
                        JSONArray jsonArray = new JSONArray(objects);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Order order = new Order();
                            order.setType(jsonArray.getJSONObject(i).getString("type"));
                            order.setCode(jsonArray.getJSONObject(i).getString("MaDH"));
                            order.setLevel(jsonArray.getJSONObject(i).getString("mucduyet"));
                            order.setDate(jsonArray.getJSONObject(i).getString("NgayDonHang"));
                            order.setValue(jsonArray.getJSONObject(i).getDouble("tonggiatri"));
                            order.setFastCode(jsonArray.getJSONObject(i).getString("MaFAST"));
                            order.setCustomerName(jsonArray.getJSONObject(i).getString("TENKH"));
                            order.setProvinceName(jsonArray.getJSONObject(i).getString("TinhThanh"));
                            order.setOrderType(jsonArray.getJSONObject(i).getString("LoaiDonHang"));
                            order.setNganhhang(jsonArray.getJSONObject(i).getString("NGANHHANG"));
                            orders.add(order);
                        }
                        // The count covers every parsed order, including any whose level matches
                        // no group and so is never listed.
                        txtOrderNumber.setText("Có " + orders.size() + " đơn hàng đang chờ duyệt !");
                        // A search may have shortened the header list, so it is rebuilt first,
                        // as an empty query does.
                        setControls();
                        divideData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        asyncTask.execute();
    }

    private void divideData() {

        // Drops each enabled level's old entry first. Both callers run setControls just before
        // this, so the header list holds every enabled flag, each lookup finds its own index, and
        // the removed key is the flag itself.
        if (info.logistic.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("LOGISTIC")));
        }

        if (info.muc1.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC1")));
        }

        if (info.muc2.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC2")));
        }

        if (info.muc3.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC3")));
        }

        if (info.muc4.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC4")));
        }

        if (info.muc5.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC5")));
        }

        if (info.muc6.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC6")));
        }

        if (info.muc7.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC7")));
        }

        if (info.muc8.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC8")));
        }

        if (info.muc9.equals("1")) {
            listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC9")));
        }
        // These are emptied in place because the map entries put below point at these same list
        // objects.
        orderLOGISTIC.clear();
        orderMUC1.clear();
        orderMUC2.clear();
        orderMUC3.clear();
        orderMUC4.clear();
        orderMUC5.clear();
        orderMUC6.clear();
        orderMUC7.clear();
        orderMUC8.clear();
        orderMUC9.clear();


        // Routes each order by its level string and sets its display text. Level 0 goes to the
        // logistic list, 1 to 8 to their own lists, and 9 gets the catch-all label; any other
        // value is dropped. Example: an order with level 3 lands in orderMUC3, but if info.muc3 is
        // not 1 that list is never put in the map, so the order is not shown.
        for (Order order : orders) {
            if (order.getLevel().equals("0")) {
                order.setMucDuyetText("Mức duyệt logistic");
                orderLOGISTIC.add(order);
            } else if (order.getLevel().equals("1")) {
                order.setMucDuyetText("Mức duyệt 1");
                orderMUC1.add(order);
            } else if (order.getLevel().equals("2")) {
                order.setMucDuyetText("Mức duyệt 2");
                orderMUC2.add(order);
            } else if (order.getLevel().equals("3")) {
                order.setMucDuyetText("Mức duyệt 3");
                orderMUC3.add(order);
            } else if (order.getLevel().equals("4")) {
                order.setMucDuyetText("Mức duyệt 4");
                orderMUC4.add(order);
            } else if (order.getLevel().equals("5")) {
                order.setMucDuyetText("Mức duyệt 5");
                orderMUC5.add(order);
            } else if (order.getLevel().equals("6")) {
                order.setMucDuyetText("Mức duyệt 6");
                orderMUC6.add(order);
            } else if (order.getLevel().equals("7")) {
                order.setMucDuyetText("Mức duyệt 7");
                orderMUC7.add(order);
            } else if (order.getLevel().equals("8")) {
                order.setMucDuyetText("Mức duyệt 8");
                orderMUC8.add(order);
            } else if (order.getLevel().equals("9")) {
                order.setMucDuyetText("Mức duyệt khác");
                orderMUC9.add(order);
            }
        }

        // Re-adds every enabled group keyed by header text, empty ones included. After a load,
        // each enabled level therefore has a group even when it holds no orders.
        if (info.logistic.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("LOGISTIC")), orderLOGISTIC);
        }

        if (info.muc1.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC1")), orderMUC1);
        }

        if (info.muc2.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC2")), orderMUC2);
        }

        if (info.muc3.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC3")), orderMUC3);
        }

        if (info.muc4.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC4")), orderMUC4);
        }

        if (info.muc5.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC5")), orderMUC5);
        }

        if (info.muc6.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC6")), orderMUC6);
        }

        if (info.muc7.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC7")), orderMUC7);
        }

        if (info.muc8.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC8")), orderMUC8);
        }

        if (info.muc9.equals("1")) {
            listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC9")), orderMUC9);
        }
        orderAdapter.notifyDataSetChanged();
    }

    private void setControls() {
        // Runs on create, after each load and on an empty query. Each run looks up the views again
        // and replaces the adapter with a new one.
        lnReport = (LinearLayout) findViewById(R.id.lnReport);
        lvListOrder = (ExpandableListView) findViewById(R.id.lvListOrder);
        txtOrderNumber = (TextView) findViewById(R.id.txtOrderNumber);
        btnExit = (ImageButton) findViewById(R.id.btnExit);
        btnLoad = (ImageButton) findViewById(R.id.btnLoad);
        lnWrapReport = (LinearLayout) findViewById(R.id.lnWrapReport);
        txtSearch = (SearchView) findViewById(R.id.txtSearch);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list back to its first row.
                lvListOrder.setSelectionAfterHeaderView();
            }
        });
        // The adapter is built from the header list and child map fields. Those fields are later
        // changed in place, never reassigned, and each change is followed by notifyDataSetChanged.
        orderAdapter = new OrderAdapter(this, listOrderHeader, listOrderChild, info);
        lvListOrder.setAdapter(orderAdapter);

        listOrderHeader.clear();

        // Filtering runs on every keystroke. Returning false from submit leaves the submit action
        // to the SearchView's default handling.
        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }
        });

        // The order built here fixes the group positions: LOGISTIC first, then MUC1 to MUC9, each
        // only if its flag equals 1. Example: with only logistic and muc2 set, the headers are
        // [LOGISTIC, MUC2] and MUC2 sits at position 1.
        listOrderHeader.clear();

        if (info.logistic.equals("1")) {
            listOrderHeader.add("LOGISTIC");
        }

        if (info.muc1.equals("1")) {
            listOrderHeader.add("MUC1");
        }

        if (info.muc2.equals("1")) {
            listOrderHeader.add("MUC2");
        }

        if (info.muc3.equals("1")) {
            listOrderHeader.add("MUC3");
        }

        if (info.muc4.equals("1")) {
            listOrderHeader.add("MUC4");
        }

        if (info.muc5.equals("1")) {
            listOrderHeader.add("MUC5");
        }

        if (info.muc6.equals("1")) {
            listOrderHeader.add("MUC6");
        }

        if (info.muc7.equals("1")) {
            listOrderHeader.add("MUC7");
        }

        if (info.muc8.equals("1")) {
            listOrderHeader.add("MUC8");
        }

        if (info.muc9.equals("1")) {
            listOrderHeader.add("MUC9");
        }

        // The report section is shown only when level 1 or level 2 is set. A user with only MUC3
        // set has it hidden.
        if (info.muc1.equals("1") || info.muc2.equals("1")) {
            lnWrapReport.setVisibility(View.VISIBLE);
        } else {
            lnWrapReport.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts in place by comparing the date strings character by character, ignoring case. This
     * matches date order only when the stored text puts the year first and uses fixed-width
     * fields.
     */
    void sortOrder(List<Order> orders) {
        // Sort order according day
        Collections.sort(orders, new Comparator<Order>() {
            @Override
            public int compare(Order order1, Order order2) {
                return order1.getDate().compareToIgnoreCase(order2.getDate());
            }
        });
    }

    private void setEvents() {

        lnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainMenuActivity.this, BaoCaoDoanhThuActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });

        // The group position indexes listOrderHeader, whose text is the map key. This also holds
        // for filtered results, because search rebuilds the headers to list only the groups it
        // shows.
        lvListOrder.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(MainMenuActivity.this, DetailOrderActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("order", listOrderChild.get(listOrderHeader.get(groupPosition)).get(childPosition));
                // Uses request code 100. onActivityResult does not check it and reacts only to
                // result code 1000.
                startActivityForResult(intent, 100);

                // Returning false reports the click to the list view as not consumed.
                return false;
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder ab = new AlertDialog.Builder(MainMenuActivity.this);
                ab.setTitle("Thông báo");
                ab.setMessage("Bạn có chắc chắn muốn thoát Chương trình ?");
                ab.setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        System.exit(0);
                    }
                });
                ab.setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                ab.show();

            }
        });


        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getData rebuilds the headers through setControls, so after a reload every
                // enabled group shows again even if the search box still holds a query.
                getData();
            }
        });


    }

    public void search(String query) {
        // A non-empty query rebuilds the groups from the matches. An empty query takes the else
        // branch, which restores the full grouping.
        if (query.length() > 0) {
            // An earlier query may have shortened the header list, so a lookup here can land on an
            // index out of range. Each catch lets the remaining levels still be processed.
            if (info.logistic.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("LOGISTIC")));
                } catch (Exception e) {

                }
            }

            if (info.muc1.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC1")));
                } catch (Exception e) {
                }
            }

            if (info.muc2.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC2")));
                } catch (Exception e) {
                }
            }

            if (info.muc3.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC3")));
                } catch (Exception e) {
                }
            }

            if (info.muc4.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC4")));
                } catch (Exception e) {
                }
            }

            if (info.muc5.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC5")));
                } catch (Exception e) {
                }
            }

            if (info.muc6.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC6")));
                } catch (Exception e) {
                }
            }

            if (info.muc7.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC7")));
                } catch (Exception e) {
                }
            }

            if (info.muc8.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC8")));
                } catch (Exception e) {
                }
            }

            if (info.muc9.equals("1")) {
                try {
                    listOrderChild.remove(listOrderHeader.get(getPositionOrder("MUC9")));
                } catch (Exception e) {
                }
            }


            orderLOGISTIC.clear();
            orderMUC1.clear();
            orderMUC2.clear();
            orderMUC3.clear();
            orderMUC4.clear();
            orderMUC5.clear();
            orderMUC6.clear();
            orderMUC7.clear();
            orderMUC8.clear();
            orderMUC9.clear();

            for (Order order : orders) {
                // Matching is a case-sensitive substring test on the order code. Example: query 12
                // matches code DH1203, but query dh does not.
                if (order.getCode().contains(query)) {
                    if (order.getLevel().equals("0")) {
                        order.setMucDuyetText("Mức duyệt logistic");
                        orderLOGISTIC.add(order);
                    } else if (order.getLevel().equals("1")) {
                        order.setMucDuyetText("Mức duyệt 1");
                        orderMUC1.add(order);
                    } else if (order.getLevel().equals("2")) {
                        order.setMucDuyetText("Mức duyệt 2");
                        orderMUC2.add(order);
                    } else if (order.getLevel().equals("3")) {
                        order.setMucDuyetText("Mức duyệt 3");
                        orderMUC3.add(order);
                    } else if (order.getLevel().equals("4")) {
                        order.setMucDuyetText("Mức duyệt 4");
                        orderMUC4.add(order);
                    } else if (order.getLevel().equals("5")) {
                        order.setMucDuyetText("Mức duyệt 5");
                        orderMUC5.add(order);
                    } else if (order.getLevel().equals("6")) {
                        order.setMucDuyetText("Mức duyệt 6");
                        orderMUC6.add(order);
                    } else if (order.getLevel().equals("7")) {
                        order.setMucDuyetText("Mức duyệt 7");
                        orderMUC7.add(order);
                    } else if (order.getLevel().equals("8")) {
                        order.setMucDuyetText("Mức duyệt 8");
                        orderMUC8.add(order);
                    } else if (order.getLevel().equals("9")) {
                        order.setMucDuyetText("Mức duyệt khác");
                        orderMUC9.add(order);
                    }
                }
            }

            // Headers are rebuilt from scratch, so only enabled levels with at least one match
            // appear. Example: with LOGISTIC and MUC2 enabled, and orders A1 at level 0 and B2 at
            // level 2, the query B leaves the headers [MUC2] and the map MUC2 -> [B2].
            listOrderHeader.clear();

            if (info.logistic.equals("1") && orderLOGISTIC.size() > 0) {
                listOrderHeader.add("LOGISTIC");
                // Each header has just been appended, so getPositionOrder returns the last index
                // and the key is the flag itself.
                listOrderChild.put(listOrderHeader.get(getPositionOrder("LOGISTIC")), orderLOGISTIC);
            }

            if (info.muc1.equals("1") && orderMUC1.size() > 0) {
                listOrderHeader.add("MUC1");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC1")), orderMUC1);
            }

            if (info.muc2.equals("1") && orderMUC2.size() > 0) {
                listOrderHeader.add("MUC2");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC2")), orderMUC2);
            }

            if (info.muc3.equals("1") && orderMUC3.size() > 0) {
                listOrderHeader.add("MUC3");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC3")), orderMUC3);
            }

            if (info.muc4.equals("1") && orderMUC4.size() > 0) {
                listOrderHeader.add("MUC4");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC4")), orderMUC4);
            }

            if (info.muc5.equals("1") && orderMUC5.size() > 0) {
                listOrderHeader.add("MUC5");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC5")), orderMUC5);
            }

            if (info.muc6.equals("1") && orderMUC6.size() > 0) {
                listOrderHeader.add("MUC6");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC6")), orderMUC6);
            }

            if (info.muc7.equals("1") && orderMUC7.size() > 0) {
                listOrderHeader.add("MUC7");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC7")), orderMUC7);
            }

            if (info.muc8.equals("1") && orderMUC8.size() > 0) {
                listOrderHeader.add("MUC8");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC8")), orderMUC8);
            }

            if (info.muc9.equals("1") && orderMUC9.size() > 0) {
                listOrderHeader.add("MUC9");
                listOrderChild.put(listOrderHeader.get(getPositionOrder("MUC9")), orderMUC9);
            }
            orderAdapter.notifyDataSetChanged();
        } else {
            // Rebuilds every enabled header and regroups all orders, the same path a load takes.
            setControls();
            divideData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1000 shows the MSG extra and reloads. Concatenating with "" turns a missing
        // extra into the text null rather than passing null to the toast.
        if (resultCode == 1000) {
            String msg = data.getStringExtra("MSG");
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
            getData();
        }
    }

    /**
     * Returns the index of the first header equal to flag. With no match the loop runs to the end
     * and returns size minus one, or -1 when the list is empty. Example: with headers [LOGISTIC,
     * MUC2], both MUC2 and an absent MUC5 yield 1.
     */
    int getPositionOrder(String flag) {
        int pos = -1;

        for (String level : listOrderHeader) {
            pos++;
            if (level.equals(flag)) {
                break;
            }
        }
        return pos;
    }
}
