/*
 * Runs MyAsyncTask against three targets and records what its listener receives: a port
 * ServiceDuyet does not bind, an unknown method the service turns into a SOAP fault, and a working
 * method.
 */
package geso.com.orderdcl.widgets;

import android.app.Application;

import geso.com.orderdcl.activities.AppCase;
import geso.com.orderdcl.info.MainInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import static org.junit.Assert.*;

public class MyAsyncTaskTest extends AppCase {

    /**
     * The listener stores result and success as strings in got; settle() lets the background call
     * and the listener run before got is returned.
     */
    static String[] call(String url, String method) throws Exception {
        MainInfo info = new MainInfo();
        info.url = url;
        String[] got = new String[2];
        Application app = RuntimeEnvironment.getApplication();
        MyAsyncTask task = new MyAsyncTask(info, new LinkedHashMap<String, Object>(), method, false, app);
        task.setOnResultsListener(new GetResponse() {
            @Override
            public void getData(String result, boolean success) {
                got[0] = result;
                got[1] = "" + success;
            }
        });
        task.execute();
        settle();
        return got;
    }

    @Test
    public void aFailedCallReportsFalseAndTheMessage() throws Exception {
        String[] down = call("http://dms.orders.example:7778/ServiceDuyetDH/ServiceDuyet.asmx", "getCNNPP");
        assertEquals("false", down[1]);
        assertTrue(down[0], down[0].startsWith("Exception Message = ") && down[0].contains("Connection refused"));

        // ServiceDuyet throws "Unknown method Nope" and sends it as the fault string; the task
        // passes that text on after "Exception Message = ".
        String[] fault = call("http://dms.orders.example:7777/ServiceDuyetDH/ServiceDuyet.asmx", "Nope");
        assertEquals("false", fault[1]);
        assertEquals("Exception Message = Unknown method Nope", fault[0]);

        String[] ok = call("http://dms.orders.example:7777/ServiceDuyetDH/ServiceDuyet.asmx", "getCNNPP");
        assertEquals("true", ok[1]);
        assertTrue(ok[0].contains("Chi nhánh Đà Nẵng"));
    }
}
