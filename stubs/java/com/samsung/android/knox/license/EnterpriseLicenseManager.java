// Stand-in for the Samsung Knox SDK class com.samsung.android.knox.license.EnterpriseLicenseManager
// (backwards-compatible key; not on Maven Central). Activation is always refused: the result broadcast
// goes to the app's own package with a non-zero error code (201, invalid licence).
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        Intent intent = new Intent("edm.intent.action.license.status");
        intent.setPackage(context.getPackageName());
        intent.putExtra("edm.intent.extra.license.errorcode", 201);
        intent.putExtra("edm.intent.extra.license.status", "fail");
        context.sendBroadcast(intent);
    }
}
