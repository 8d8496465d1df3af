/*
 * Checks the order list screen for two users. Orders are grouped under one header per approval
 * level the user may see, each with a count, and the search box narrows them. Reload, and a detail
 * screen's result code 1000, both fetch the list from ServiceDuyet again; the tests show this by
 * changing the service's data behind the screen first. The file also covers the exit confirmation,
 * the header fallback of getPositionOrder and the report entry.
 */
package geso.com.orderdcl.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import geso.com.orderdcl.R;
import geso.com.orderdcl.models.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuActivityTest extends AppCase {

    static MainMenuActivity menu(String user, String pass) throws Exception {
        return open(MainMenuActivity.class, menuIntent(user, pass));
    }

    /** Each group's header text, with its count. */
    static String groups(MainMenuActivity menu) {
        ExpandableListView list = menu.findViewById(R.id.lvListOrder);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // A null convertView makes the adapter build a fresh header view for each group, and
            // every text is followed by '|', so three groups give "a|b|c|".
            sb.append(adapter.getGroupView(g, false, null, list).<android.widget.TextView>findViewById(R.id.txtOrderHeader).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void ordersAreGroupedUnderTheUsersLevels() throws Exception {
        MainMenuActivity menu = menu("an", "an123");
        // The seven orders are the 3 + 2 + 2 counted in the headers below.
        assertEquals("Có 7 đơn hàng đang chờ duyệt !", text(menu, R.id.txtOrderNumber));
        assertEquals("Duyệt GĐBH/ RSM 1 (3)|Duyệt GĐBH/ RSM 2 (2)|Duyệt GĐBH 3 (2)|", groups(menu));
        assertTrue(shown(menu, R.id.lnWrapReport));

        MainMenuActivity logistic = menu("binh", "binh123");
        assertEquals("Duyệt logistic (2)|", groups(logistic));
        // A logistic user sees a single logistic group and no report entry.
        assertFalse(shown(logistic, R.id.lnWrapReport));
    }

    @Test
    public void searchNarrowsTheGroupsAndAnEmptyQueryRestoresThem() throws Exception {
        MainMenuActivity menu = menu("an", "an123");
        ((SearchView) menu.findViewById(R.id.txtSearch)).setQuery("DH00", false);
        // "DH00" still matches orders under all three headers, while "DH007" below leaves one
        // order in one group.
        assertEquals(3, menu.listOrderHeader.size());
        ((SearchView) menu.findViewById(R.id.txtSearch)).setQuery("DH007", false);
        assertEquals("Duyệt GĐBH/ RSM 2 (1)|", groups(menu));
        ((SearchView) menu.findViewById(R.id.txtSearch)).setQuery("", false);
        assertEquals("Duyệt GĐBH/ RSM 1 (3)|Duyệt GĐBH/ RSM 2 (2)|Duyệt GĐBH 3 (2)|", groups(menu));
    }

    @Test
    public void reloadAsksTheServiceAgain() throws Exception {
        MainMenuActivity menu = menu("an", "an123");
        // Cancelling DH003 directly on ServiceDuyet leaves the screen stale until btnLoad is
        // pressed; then the level-1 group drops from 3 to 2 and the total from 7 to 6.
        service("XoaDonHang", "userId", "101", "dhId", "DH003", "mucduyet", "1", "ghichu", "x");
        menu.findViewById(R.id.btnLoad).performClick();
        settle();
        assertEquals("Có 6 đơn hàng đang chờ duyệt !", text(menu, R.id.txtOrderNumber));
        assertEquals("Duyệt GĐBH/ RSM 1 (2)|Duyệt GĐBH/ RSM 2 (2)|Duyệt GĐBH 3 (2)|", groups(menu));
    }

    @Test
    public void reloadAfterASearchListsEveryGroupUnderItsOwnHeader() throws Exception {
        MainMenuActivity menu = menu("an", "an123");
        ((SearchView) menu.findViewById(R.id.txtSearch)).setQuery("DH007", false);
        // Reload ignores the search text still in the box: all three groups come back with full
        // counts, and even a query matching nothing leaves 7 orders and 3 headers after reload.
        menu.findViewById(R.id.btnLoad).performClick();
        settle();
        assertEquals("Duyệt GĐBH/ RSM 1 (3)|Duyệt GĐBH/ RSM 2 (2)|Duyệt GĐBH 3 (2)|", groups(menu));
        ((SearchView) menu.findViewById(R.id.txtSearch)).setQuery("none", false);
        menu.findViewById(R.id.btnLoad).performClick();
        settle();
        assertEquals("Có 7 đơn hàng đang chờ duyệt !", text(menu, R.id.txtOrderNumber));
        assertEquals(3, menu.listOrderHeader.size());
    }

    @Test
    public void exitAndBackAskForConfirmation() throws Exception {
        MainMenuActivity menu = menu("an", "an123");
        menu.findViewById(R.id.btnExit).performClick();
        assertEquals("Bạn có chắc chắn muốn thoát Chương trình ?", message(dialog()));
        dialog().dismiss();
        // The back key must show the same confirmation instead of closing; nothing is pressed, so
        // the activity is not finishing.
        menu.onBackPressed();
        assertTrue(dialog().isShowing());
        assertEquals("Bạn có chắc chắn muốn thoát Chương trình ?", message(dialog()));
        assertFalse(menu.isFinishing());
    }

    @Test
    public void openingAnOrderStartsItsDetailAndItsResultReloads() throws Exception {
        MainMenuActivity menu = menu("an", "an123");
        ExpandableListView list = menu.findViewById(R.id.lvListOrder);
        list.expandGroup(1);
        // Expanding group 1 first puts its children into the flat list that performItemClick
        // indexes; packed (1, 1) is the second order of the level-2 group, DH007.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        Intent detail = shadowOf(menu).getNextStartedActivity();
        assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("DH007", ((Order) detail.getSerializableExtra("order")).getCode());
        assertEquals("101", info(detail).nvId);

        service("XoaDonHang", "userId", "101", "dhId", "DH007", "mucduyet", "2", "ghichu", "x");
        // The result is delivered as if DetailOrderActivity returned 1000: the MSG extra is shown
        // as a toast and the list reloads, picking up the cancellation of DH007 made just above.
        shadowOf(menu).receiveResult(detail, 1000, new Intent().putExtra("MSG", "Đã hủy đơn hàng DH007"));
        assertEquals("Đã hủy đơn hàng DH007", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("Có 6 đơn hàng đang chờ duyệt !", text(menu, R.id.txtOrderNumber));
    }

    @Test
    public void getPositionOrderFallsBackToTheLastHeader() throws Exception {
        MainMenuActivity menu = menu("an", "an123");
        assertEquals(Arrays.asList("MUC1", "MUC2", "MUC3"), menu.listOrderHeader);
        assertEquals(1, menu.getPositionOrder("MUC2"));
        // A code missing from listOrderHeader falls back to the last index, here 2 of three
        // headers; with the list empty that index is -1.
        assertEquals(2, menu.getPositionOrder("LOGISTIC"));
        menu.listOrderHeader.clear();
        assertEquals(-1, menu.getPositionOrder("MUC1"));
    }

    @Test
    public void theReportEntryOpensTheReportWithTheInfo() throws Exception {
        Activity menu = menu("an", "an123");
        menu.findViewById(R.id.lnReport).performClick();
        Intent report = shadowOf(menu).getNextStartedActivity();
        assertEquals(BaoCaoDoanhThuActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("101", info(report).nvId);
    }
}
