package geso.com.orderdcl.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one order. getDetailOrderList returns the same list every time, so an adapter
 * built on it sees later changes.
 */
public class DetailOrder {
    private final List<ItemDetailOrder> detailOrderList = new ArrayList<>();

    public List<ItemDetailOrder> getDetailOrderList() {
        return detailOrderList;
    }
}
