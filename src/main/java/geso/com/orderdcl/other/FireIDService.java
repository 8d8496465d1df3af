/*
 * Firebase callback that fetches the refreshed instance token and only logs it under the tag;
 * nothing in this code stores or sends the token.
 */
package geso.com.orderdcl.other;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInsIDService";

    @Override
    public void onTokenRefresh() {
        String tkn = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "New Token: " + tkn);
    }
}
