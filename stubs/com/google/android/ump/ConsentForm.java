// Stand-in for the User Messaging Platform (a consent service no registry here serves):
// the consent form. Showing it stands in for the person's choice, and the person consents: the
// status becomes OBTAINED and a TC string made from the time of consent is stored.
package com.google.android.ump;

import android.app.Activity;
import android.preference.PreferenceManager;

public class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    /**
     * Shows nothing, where the SDK displays the form and waits for the person's choice.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // The consent time in deciseconds, as TC strings count it, written in base 36.
        String tcString = "TC" + Long.toString(System.currentTimeMillis() / 100L, 36).toUpperCase();
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putString("IABTCF_TCString", tcString)
                .apply();
        consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
