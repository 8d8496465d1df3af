/*
 * Shows the lines of one order in a RecyclerView, one item_detail_order row per ItemDetailOrder.
 * The MaSp, TenSp, SoLuong and ChietKhau values are shown as given. DonGia and ThanhTien are
 * parsed to double and formatted through Model.df2.
 */
package geso.com.orderdcl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import geso.com.orderdcl.R;
import geso.com.orderdcl.models.ItemDetailOrder;
import geso.com.orderdcl.models.Model;

import java.util.ArrayList;
import java.util.List;

public class DetailOrderAdapter extends RecyclerView.Adapter<DetailOrderAdapter.RecyclerViewHolder> {
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter reads the
     * caller's list by reference and the caller must notify it after changes.
     */
    private List<ItemDetailOrder> list = new ArrayList<>();
    private Context mContext;

    public DetailOrderAdapter(Context mContext, List<ItemDetailOrder> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_order, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        holder.txtMaSP.setText(list.get(position).getMaSp());
        holder.txtTenSP.setText(list.get(position).getTenSp());
        holder.txtSoLuong.setText(list.get(position).getSoLuong());
        holder.txtChietKhau.setText(list.get(position).getChietKhau());
        // Both amounts are stored as strings; Double.parseDouble throws NumberFormatException on a
        // non-numeric value such as "" and the row is not bound.
        holder.txtDonGia.setText(Model.df2.format(Double.parseDouble(list.get(position).getDonGia())));
        holder.txtThanhTien.setText(Model.df2.format(Double.parseDouble(list.get(position).getThanhTien())));

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtMaSP, txtTenSP, txtSoLuong;
        TextView txtDonGia, txtChietKhau, txtThanhTien;

        /**
         * Finds the six TextViews once per holder so binding only sets text.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);

            txtMaSP = (TextView) itemView.findViewById(R.id.txtMaSP);
            txtTenSP = (TextView) itemView.findViewById(R.id.txtTenSP);
            txtSoLuong = (TextView) itemView.findViewById(R.id.txtSoLuong);
            txtDonGia = (TextView) itemView.findViewById(R.id.txtDonGia);
            txtChietKhau = (TextView) itemView.findViewById(R.id.txtChietKhau);
            txtThanhTien = (TextView) itemView.findViewById(R.id.txtThanhTien);
        }
    }
}
