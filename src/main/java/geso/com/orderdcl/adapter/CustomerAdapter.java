/*
 * Adapts Customer objects for an AdapterView, showing each customer's TEN in txtCustomerName, and
 * filters them by a case-insensitive substring match on TEN. The first filter pass copies the
 * current list into dataListAllItems, and every later search runs against that copy.
 * publishResults then swaps customers for the matches, so getCount, getItem and getView see only
 * filtered rows. Because the copy is made once, an empty search brings back the rows that existed
 * at the first filter pass.
 */
package geso.com.orderdcl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import geso.com.orderdcl.R;
import geso.com.orderdcl.models.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends ArrayAdapter {
    private List<Customer> customers;
    private int itemLayout;
    private Context mContext;

    /**
     * Unfiltered copy made on the first filter pass and not refreshed afterwards.
     */
    private List<Customer> dataListAllItems;
    private ListFilter listFilter = new ListFilter();

    /**
     * The list also goes to the superclass, but getCount, getItem and getView are overridden to
     * read this class's customers field, which filtering replaces.
     */
    public CustomerAdapter(@NonNull Context context, int resource, @NonNull List<Customer> customers) {
        super(context, resource, customers);
        this.customers = customers;
        this.itemLayout = resource;
        this.mContext = context;
    }

    public List<Customer> getCustomer() {
        return customers;
    }
    @Override
    public int getCount() {
        return customers.size();
    }

    @Nullable
    @Override
    public Customer getItem(int position) {
        return customers.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView,
                        @NonNull ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(itemLayout, parent, false);
        }

        TextView txtCustomerName = (TextView) view.findViewById(R.id.txtCustomerName);
        txtCustomerName.setText(customers.get(position).TEN);

        return view;
    }

    @Override
    public @NonNull Filter getFilter()
    {
        return listFilter;
    }

    public class ListFilter extends Filter
    {
        /**
         * Guards creating the copy, since Filter runs performFiltering on a worker thread.
         */
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix)
        {
            FilterResults results = new FilterResults();

            if (dataListAllItems == null)
            {
                synchronized (lock)
                {
                    dataListAllItems = new ArrayList<Customer>(customers);
                }
            }

            String searchStrLowerCase;
            // Null, empty or a single space becomes "", and every name contains "", so all
            // customers match. Example: "  An " is trimmed and lowered to "an", which matches any
            // TEN containing "an" in any case.
            if (prefix == null || prefix.length() == 0 || prefix.equals(" "))
            {
                searchStrLowerCase = "";
            }
            else
            {
                searchStrLowerCase = prefix.toString().trim().toLowerCase();
            }

            ArrayList<Customer> matchValues = new ArrayList<Customer>();

            for (Customer dataItem : dataListAllItems)
            {
                if (dataItem.TEN.toLowerCase().contains(searchStrLowerCase))
                {
                    matchValues.add(dataItem);
                }
            }
            results.values = matchValues;
            results.count = matchValues.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            if (results.values != null)
            {
                // Only the list the adapter reads is replaced; dataListAllItems still holds every
                // customer for the next search.
                customers = (ArrayList<Customer>) results.values;
            }
            else
            {
                customers = null;
            }

            // An empty result calls notifyDataSetInvalidated, which tells observers the data is no
            // longer valid rather than merely changed.
            if (results.count > 0)
            {
                notifyDataSetChanged();
            }
            else
            {
                notifyDataSetInvalidated();
            }
        }
    }
}
