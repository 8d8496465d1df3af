/*
 * Starts FireIDService with the instance-id event intent and checks that its first log line under
 * MyFirebaseInsIDService is "New Token: " followed by FirebaseInstanceId's current token.
 */
package geso.com.orderdcl.other;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FireIDServiceTest {

    @Test
    public void aTokenRefreshLogsTheNewToken() {
        Robolectric.buildService(FireIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        assertEquals("New Token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("MyFirebaseInsIDService").get(0).msg);
    }
}
