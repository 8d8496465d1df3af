// Plain stand-in for Firebase (no registry here serves a version that holds these classes): there
// is no Firebase project to connect to, so initializing only hands back the one app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
