/*
 * Feeds an ExpandableListView of orders grouped by approval stage. listOrderHeader holds the group
 * keys in display order, and listOrderChild maps each key to its orders. Group views show a fixed
 * label for the key with the number of orders and an expand arrow. Child views show a numbered
 * one-line summary of the order, colored by comparing its level with the flags in MainInfo. Ids
 * are plain positions, and both view methods reuse convertView when one is given.
 */
package geso.com.orderdcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import geso.com.orderdcl.R;
import geso.com.orderdcl.info.MainInfo;
import geso.com.orderdcl.models.Model;
import geso.com.orderdcl.models.Order;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class OrderAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> listOrderHeader;
    private HashMap<String, List<Order>> listOrderChild;

    /**
     * Its flags are read in getChildView: logistic for level 0 and duyet1 to duyet9 for levels 1
     * to 9. Each flag must be non-null for any level it is compared at.
     */
    MainInfo info;

    /**
     * Keeps all four references without copying; the header list sets group order, and the map
     * must contain a list for every header key.
     */
    public OrderAdapter(Context mContext, List<String> listOrderHeader, HashMap<String,
            List<Order>> listOrderChild, MainInfo info) {
        this.mContext = mContext;
        this.listOrderHeader = listOrderHeader;
        this.listOrderChild = listOrderChild;
        this.info = info;
    }

    @Override
    public int getGroupCount() {
        return this.listOrderHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires the header key at groupPosition to be present in the map, since the list's size
        // is read directly.
        return this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listOrderHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both indexes resolve through the header key: group position to key, key to list, then
        // child position into that list.
        return this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change if the lists are reordered; hasStableIds reports false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group object is the header key string itself, used both to choose the label and to
        // look up the child count.
        String headerTitle = (String) this.getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_order_header, null);
        }

        TextView txtOrderHeader = (TextView) convertView.findViewById(R.id.txtOrderHeader);
        ImageView imgExpand = (ImageView) convertView.findViewById(R.id.imgExpand);

        // The arrow is set on every call because a recycled header view may have been in the
        // opposite state.
        if (isExpanded) {
            imgExpand.setImageResource(R.drawable.ic_drop_down_round_button);
        }
        else {
            imgExpand.setImageResource(R.drawable.ic_right_arrow_button);
        }

        // Each known key maps to its own label followed by the number of orders in that group, and
        // a missing list counts as 0. Example: key MUC2 with 4 orders shows "Duyệt GĐBH/ RSM 2
        // (4)". All branches use color22.
        if (headerTitle.equals("LOGISTIC")) {
            txtOrderHeader.setText("Duyệt logistic ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));

        }
        else if (headerTitle.equals("MUC1")) {
            txtOrderHeader.setText("Duyệt GĐBH/ RSM 1 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC2")) {
            txtOrderHeader.setText("Duyệt GĐBH/ RSM 2 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC3")) {
            txtOrderHeader.setText("Duyệt GĐBH 3 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC4")) {
            txtOrderHeader.setText("Duyệt GĐBH 4 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC5")) {
            txtOrderHeader.setText("Duyệt GĐBH 5 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC6")) {
            txtOrderHeader.setText("Duyệt PTGĐ 6 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC7")) {
            txtOrderHeader.setText("Duyệt PTGĐ 7 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC8")) {
            txtOrderHeader.setText("Duyệt TGĐ 8 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }
        else if (headerTitle.equals("MUC9")) {
            txtOrderHeader.setText("Duyệt TGĐ 9 ("+
                    (this.listOrderChild.get(this.listOrderHeader.get(groupPosition)) != null ?
                            this.listOrderChild.get(this.listOrderHeader.get(groupPosition)).size() : 0) +")");
            txtOrderHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color22));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Looked up through the same key-then-index path as getChildrenCount, so childPosition
        // must be below that count.
        final Order order = (Order) this.getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_order_content, null);
        }

        // The order date is parsed as year-month-day and shown as day/month/year; both formatters
        // are built on each call.
        SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sTo = new SimpleDateFormat("dd/MM/yyyy");

        TextView txtContent = (TextView) convertView.findViewById(R.id.txtContent);
        FrameLayout layout = (FrameLayout) convertView.findViewById(R.id.lnContent);

        String content = null;
        // If the date fails to parse, the stack trace is printed and content stays null, which
        // setText shows as empty text. The order value is formatted through Model.dfInt before it
        // is joined.
        try {
            // Numbering starts at 1 within each group.
            content = (childPosition + 1) + ". " + order.getOrderType() + " - " + order.getNganhhang()+
                    " -  Đơn hàng :" + order.getCode() + " - " + sTo.format(sFrom.parse(order.getDate())) + " - " + order.getFastCode()
                    + " - " + order.getCustomerName() + " - " + order.getProvinceName() + " - " + Model.dfInt.format(order.getValue())
                    + "-" + order.getMucDuyetText()+" ";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtContent.setText(content);

        // The level string goes through Model.parseDouble and is cast to int, dropping any
        // fraction. Level 0 is checked against info.logistic and level N against info.duyetN for 1
        // to 9. A flag of exactly "1" gives black text and any other value gives red. A level
        // outside 0 to 9 matches no case and leaves the color unchanged, so a recycled row keeps
        // the color it had before.
        switch ((int) Model.parseDouble(order.getLevel())) {
            case 0:
                if (info.logistic.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 1:
                if (info.duyet1.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 2:
                if (info.duyet2.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 3:
                if (info.duyet3.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 4:
                if (info.duyet4.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 5:
                if (info.duyet5.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 6:
                if (info.duyet6.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 7:
                if (info.duyet7.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 8:
                if (info.duyet8.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
            case 9:
                if (info.duyet9.equals("1")) {
                    txtContent.setTextColor(Color.BLACK);
                }
                else {
                    txtContent.setTextColor(Color.RED);
                }
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every order row is selectable, so child clicks reach the list's child click listener.
        return true;
    }


}
