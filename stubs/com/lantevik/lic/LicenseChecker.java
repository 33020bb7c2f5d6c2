// Stand-in for the maker's licence checker (com.lantevik.lic), which is not published: it always refuses.
package com.lantevik.lic;

import android.content.Context;

import com.lantevik.lic.callback.LicenseCallback;

public class LicenseChecker {
    private final LicenseCallback callback;

    public LicenseChecker(Context context, LicenseCallback callback) {
        this.callback = callback;
    }

    public void checkLicense(String purchaseCode) {
        callback.onLicenseResult(false, "Licence not verified", "", purchaseCode);
    }
}
