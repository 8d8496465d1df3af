/*
 * Robolectric tests of the report screen: report() logs in, opens the screen with the Intent that
 * login started and sets a date range through the pickers; tests then choose type, branch and
 * customer and check which customer codes appear in the page the WebView loaded. Each action is
 * followed by settle so the screen's service calls finish before asserting.
 */
package geso.com.orderdcl.activities;

import android.app.DatePickerDialog;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Spinner;
import android.webkit.WebView;

import geso.com.orderdcl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BaoCaoDoanhThuActivityTest extends AppCase {

    static BaoCaoDoanhThuActivity report() throws Exception {
        BaoCaoDoanhThuActivity report = open(BaoCaoDoanhThuActivity.class, menuIntent("an", "an123"));
        // DatePicker months are zero-based, so 10 and 11 pick the eleventh and twelfth months,
        // leaving the end after the start.
        pick(report, R.id.txtDate, 2026, 10, 1);
        pick(report, R.id.txtDate1, 2026, 11, 31);
        return report;
    }

    static void pick(BaoCaoDoanhThuActivity report, int id, int year, int month, int day) throws Exception {
        report.findViewById(id).performClick();
        // The click has just opened a date picker, so it is the latest dialog; pressing OK
        // confirms the updated date.
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        press(picker, OK);
        settle();
    }

    /** Loads the report and returns the page the WebView got. */
    static String load(BaoCaoDoanhThuActivity report) throws Exception {
        report.findViewById(R.id.btnLoad).performClick();
        settle();
        // The page is the HTML passed to loadDataWithBaseURL; the check fails if the placeholder
        // text is still in it.
        String page = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertFalse(page.contains("____CONTENT____"));
        return page;
    }

    static void choose(BaoCaoDoanhThuActivity report, int spinner, int position) throws Exception {
        ((Spinner) report.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** Taps the customer box, which lists every customer again, and picks one. */
    static void chooseCustomer(BaoCaoDoanhThuActivity report, int position) throws Exception {
        AutoCompleteTextView box = report.findViewById(R.id.spCustomer);
        box.performClick();
        // Waits up to 100 settle rounds for the reloaded list to reach the wanted row, so the
        // listener is not handed a position past the end while the list loads.
        for (int i = 0; i < 100 && report.adapterCustomer.getCount() <= position; i++) {
            settle();
        }
        // Null parent and view are passed; only the position identifies the picked row.
        box.getOnItemClickListener().onItemClick(null, null, position, 0);
    }

    @Test
    public void aStartAfterTheEndIsRefused() throws Exception {
        BaoCaoDoanhThuActivity report = report();
        // Moves the start past the end set in report(), so loading must be refused with a toast
        // and no page.
        pick(report, R.id.txtDate, 2027, 0, 2);
        report.findViewById(R.id.btnLoad).performClick();
        assertEquals("Nga\u0300y nh\u00e2\u0323p sai, vui lo\u0300ng nh\u00e2\u0323p la\u0323i!", ShadowToast.getTextOfLatestToast());
        // A null last load shows the refused request never reached the WebView.
        assertNull(shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void allCustomersAreReportedInThePage() throws Exception {
        String page = load(report());
        assertTrue(page.contains("{\"MaKH\":\"KH01\",\"TenKH\":\"Siêu thị Minh Anh\",\"SoDonHang\":3,"));
        assertTrue(page.contains("\"MaKH\":\"KH05\""));
    }

    @Test
    public void anHoCustomerIsReportedAlone() throws Exception {
        BaoCaoDoanhThuActivity report = report();
        choose(report, R.id.spType, 1);
        String page = load(report);
        assertTrue(page.contains("KH01") && page.contains("KH02") && !page.contains("KH03"));
        chooseCustomer(report, 2);
        page = load(report);
        assertTrue(page.contains("\"MaKH\":\"KH02\"") && !page.contains("KH01"));
    }

    @Test
    public void aBranchAndItsCustomerAreReported() throws Exception {
        BaoCaoDoanhThuActivity report = report();
        choose(report, R.id.spType, 2);
        assertEquals(3, report.adapterChiNhanh.getCount());
        choose(report, R.id.spCN, 1);
        String page = load(report);
        assertTrue(page.contains("KH03") && page.contains("KH04") && !page.contains("KH05") && !page.contains("KH01"));
        chooseCustomer(report, 2);
        page = load(report);
        assertTrue(page.contains("\"MaKH\":\"KH04\"") && !page.contains("KH03"));
    }

    @Test
    public void theCustomerBoxFiltersByName() throws Exception {
        BaoCaoDoanhThuActivity report = report();
        choose(report, R.id.spType, 1);
        // Filtering trims and ignores case, so "  HOÀNG " matches one name; a blank text keeps all
        // three rows and "h" leaves two.
        assertEquals(1, filter(report, "  HOÀNG "));
        assertEquals("Công ty Hoàng Long", report.adapterCustomer.getItem(0).TEN);
        assertEquals(0, filter(report, "zzz"));
        assertEquals(3, filter(report, " "));
        assertEquals(2, filter(report, "h"));
    }

    /** Filters the customer box and returns the rows left. */
    static int filter(BaoCaoDoanhThuActivity report, String text) throws Exception {
        // Filtering runs off the main thread and reports through the listener, so the loop settles
        // until the callback sets the flag before counting rows.
        AtomicBoolean done = new AtomicBoolean();
        report.adapterCustomer.getFilter().filter(text, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done.set(true);
            }
        });
        while (!done.get()) {
            settle();
        }
        return report.adapterCustomer.getCount();
    }
}
