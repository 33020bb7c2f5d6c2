/*
 * Serializable holder of app details: company, email, website, contact and privacy policy text,
 * all final strings.
 */
package app.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private final String company;
    private final String email;
    private final String website;
    private final String contact;
    private final String privacyPolicy;

    public AppInfo(String company, String email, String website, String contact, String privacyPolicy) {
        this.company = company;
        this.email = email;
        this.website = website;
        this.contact = contact;
        this.privacyPolicy = privacyPolicy;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getContact() {
        return contact;
    }

    /**
     * PrivacyPolicyActivity loads this value as HTML into a WebView, so it is read as markup.
     */
    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
