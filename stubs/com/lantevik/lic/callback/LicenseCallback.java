// Stand-in for the maker's licence-check callback (com.lantevik.lic), which is not published.
package com.lantevik.lic.callback;

public interface LicenseCallback {
    void onLicenseResult(Boolean status, String message, String packageName, String purchaseCode);

    void onLicenseVerified(String message);
}
