// Stand-in for the User Messaging Platform (a consent service no registry here serves):
// the app's one ConsentInformation, and the consent form where consent is required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static Context application;
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null || application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            failureListener.onConsentFormLoadFailure(new FormError(FormError.INVALID_OPERATION, "No available form"));
            return;
        }
        // Hands over the form at once, where the SDK fetches it over the network and calls back
        // later.
        successListener.onConsentFormLoadSuccess(new ConsentForm(information));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
