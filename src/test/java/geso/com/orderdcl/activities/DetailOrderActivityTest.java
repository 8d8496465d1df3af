/*
 * Checks the order detail screen against the ServiceDuyet data. Each test opens
 * DetailOrderActivity through detail(), which goes through the main menu the way a tap does, then
 * reads views or presses the approve and reject buttons. After a button press, the confirm dialog
 * is answered and settle() lets the call finish before the activity's finish state, result code
 * 1000 and MSG extra are read. waiting() then queries the service's order list directly, so a test
 * can see that an approval or rejection changed the shared data and not just the screen.
 */
package geso.com.orderdcl.activities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import geso.com.orderdcl.R;
import geso.com.orderdcl.models.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DetailOrderActivityTest extends AppCase {

    /** Opens the order at (group, child) of the user's main menu, as a tap there does. */
    static DetailOrderActivity detail(String user, String pass, int group, int child) throws Exception {
        MainMenuActivity menu = open(MainMenuActivity.class, menuIntent(user, pass));
        // group indexes listOrderHeader and the header found keys listOrderChild, so (0, 0) is the
        // first order under the first level header the user is shown.
        Order order = menu.listOrderChild.get(menu.listOrderHeader.get(group)).get(child);
        Intent intent = new Intent(menu, DetailOrderActivity.class).putExtra("info", menu.info).putExtra("order", order);
        return open(DetailOrderActivity.class, intent);
    }

    /**
     * Only user "101" gets levels 1 to 3 switched on; every other user sends all zeros.
     * ServiceDuyet lists an order only when the flag for its level (LOGISTIC for level 0) is "1",
     * so for those users the listing is empty and the answer is false.
     */
    static boolean waiting(String user, String code, String level) throws Exception {
        String flags = user.equals("101") ? "111000000" : "000000000";
        String list = service("DonHangList", "userId", user, "LOGISTIC", "0", "MUC1", flags.substring(0, 1),
                "MUC2", flags.substring(1, 2), "MUC3", flags.substring(2, 3));
        // The match needs the code and the level as adjacent MaDH and mucduyet fields in that
        // order in the returned text, so a different field order gives false even when the order
        // is listed.
        return list.contains("\"MaDH\":\"" + code + "\",\"mucduyet\":\"" + level + "\"");
    }

    @Test
    public void showsTheOrdersFiguresLinesAndTotals() throws Exception {
        DetailOrderActivity d = detail("an", "an123", 0, 0);
        assertEquals("DH003 - 02/12/2026", text(d, R.id.txtOrderHeader));
        assertEquals("Số nợ thực tế đến 02/12/2026", text(d, R.id.txtTieuDeSoNoTT));
        assertEquals("F1002 - Công ty Hoàng Long - Cần Thơ - Đơn bán hàng", text(d, R.id.txtContent));
        // In ServiceDuyet's arithmetic the lines net 3,255,000 after line discounts, and the
        // order's two discounts leave 3,300,000 − 142,650 = 3,157,350; adding 10% VAT (315,735)
        // gives 3,473,085.
        assertEquals("3,300,000", text(d, R.id.tongGiaTri));
        assertEquals("142,650", text(d, R.id.tongTienChietKhau));
        assertEquals("3,473,085", text(d, R.id.tongSoTienSauVAT));
        // These are the customer's ngayNoThuc minus soNgayNo and congNo minus soTienNo, as
        // getOrderDetail computes them.
        assertEquals("6", text(d, R.id.vuotMucNgayNo));
        assertEquals("6,000,000", text(d, R.id.vuotMucTienNo));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rcOrderDetail)).getAdapter().getItemCount());
        assertEquals("60", text(d, R.id.txtTongSL));
        assertEquals("3,255,000", text(d, R.id.txtTongTT));
        assertTrue(shown(d, R.id.btnDuyetDonHang));
    }

    @Test
    public void overdueValuesBelowZeroShowZeroAndALevelTheUserMayNotApproveHidesApprove() throws Exception {
        DetailOrderActivity d = detail("an", "an123", 1, 0);
        assertEquals("DH006 - 06/12/2026", text(d, R.id.txtOrderHeader));
        assertEquals("0", text(d, R.id.vuotMucNgayNo));
        assertEquals("0", text(d, R.id.vuotMucTienNo));
        assertTrue(shown(d, R.id.btnDuyetDonHang));
        // Group 2 is the level-3 header, and LoginActivityTest shows this user's duyet3 flag is
        // "0", so the button is hidden there, while group 1 (level 2, duyet2 "1") keeps it.
        assertFalse(shown(detail("an", "an123", 2, 0), R.id.btnDuyetDonHang));
    }

    @Test
    public void approvingReturns1000AndTheOrderLeavesThatLevel() throws Exception {
        DetailOrderActivity d = detail("an", "an123", 0, 0);
        // ServiceDuyet moves an approved order up one level while it is below its last level, so
        // DH003 should leave level 1 and appear at level 2 rather than vanish.
        assertTrue(waiting("101", "DH003", "1"));
        d.findViewById(R.id.btnDuyetDonHang).performClick();
        press(dialog(), OK);
        settle();
        assertTrue(d.isFinishing());
        assertEquals(1000, shadowOf(d).getResultCode());
        assertEquals("Đã duyệt, đơn hàng DH003 chuyển lên mức 2", shadowOf(d).getResultIntent().getStringExtra("MSG"));
        assertFalse(waiting("101", "DH003", "1"));
        assertTrue(waiting("101", "DH003", "2"));
    }

    @Test
    public void rejectingNeedsAReasonThenReturns1000() throws Exception {
        DetailOrderActivity d = detail("an", "an123", 0, 2);
        d.findViewById(R.id.btnXoaDonHang).performClick();
        // Confirming with no reason typed must only show a toast: the activity stays open and
        // DH005 is still waiting at level 1.
        press(dialog(), OK);
        settle();
        assertEquals("Vui l\u00f2ng \u0111i\u00ea\u0300n ly\u0301 do!", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        assertTrue(waiting("101", "DH005", "1"));

        d.findViewById(R.id.btnXoaDonHang).performClick();
        Dialog reason = dialog();
        ((EditText) reason.findViewById(R.id.txtReason)).setText("Sai giá");
        press(reason, OK);
        settle();
        assertTrue(d.isFinishing());
        assertEquals(1000, shadowOf(d).getResultCode());
        assertEquals("Đã hủy đơn hàng DH005", shadowOf(d).getResultIntent().getStringExtra("MSG"));
        // A rejected order gets a status in ServiceDuyet, and the list skips any order with a
        // status, so it no longer shows at any level.
        assertFalse(waiting("101", "DH005", "1"));
    }

    @Test
    public void anUnknownOrderClosesAndOddLevelsOrDatesChangeNothing() throws Exception {
        Intent menu = menuIntent("binh", "binh123");
        Order order = new Order();
        order.setCode("DH999");
        order.setType("1");
        order.setLevel("12");
        order.setDate("12/01/2026");
        // The order is built here rather than taken from the menu, so ServiceDuyet finds no DH999
        // and answers the detail request with RESULT "0"; the screen leaves the header empty and
        // finishes.
        DetailOrderActivity d = open(DetailOrderActivity.class,
                new Intent().putExtra("info", info(menu)).putExtra("order", order));
        assertEquals("", text(d, R.id.txtOrderHeader));
        assertTrue(shown(d, R.id.btnDuyetDonHang));
        assertTrue(d.isFinishing());

        // Only the level string changes between the two openings: with "12" the approve button
        // stays visible, and with "2.0" it is hidden for this user.
        order.setLevel("2.0");
        d = open(DetailOrderActivity.class, new Intent().putExtra("info", info(menu)).putExtra("order", order));
        assertFalse(shown(d, R.id.btnDuyetDonHang));
    }
}
