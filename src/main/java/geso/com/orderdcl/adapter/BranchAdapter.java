package geso.com.orderdcl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Branch names for the branch spinner; resource is a layout whose root is a TextView. It holds
 * the caller's list, so names added to it show after notifyDataSetChanged.
 */
public class BranchAdapter extends ArrayAdapter<String> {
    public BranchAdapter(@NonNull Context context, int resource, @NonNull List<String> branches) {
        super(context, resource, branches);
    }
}
