/*
 * Bridges Google's User Messaging Platform consent flow to Unity. `init` starts one consent-info
 * update and records in static fields whether it has finished and any error. Unity can poll those
 * fields through the getters and `validateIntegration`, and is also notified through
 * `UnitySendMessage` on the "GoogleCMPCallback" object. `showCMPPopup` loads and shows the consent
 * form on the main thread, but only while the status is REQUIRED. It then sends the stored TCF
 * consent string back to Unity, or an empty string when consent was not obtained.
 * `getConsentRequired` and `showCMPPopup` read `UnityPlayer.currentActivity`, so they rely on a
 * current activity being set.
 */
package com.obvero.googlecmp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

public class GoogleCMPPlugin {

    private static final String TAG = "Unity";

    /**
     * Guards `init` so that every call after the first returns at once.
     */
    private static boolean initialized = false;
    /**
     * Set to true by whichever update callback runs, and never set back to false.
     */
    private static boolean requestConsentInfoUpdateFinished = false;
    /**
     * Stays null unless the update failed, and is never cleared afterwards.
     */
    private static FormError consentInfoUpdateError;

    /**
     * Logs the current status by name; the default branch prints the raw status value for any
     * status not named in the cases.
     */
    private static void printStatus(ConsentInformation consentInformation) {
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Unknown");
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status NotRequired");
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Required");
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Obtained");
                break;
            default:
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status " + consentInformation.getConsentStatus());
                break;
        }
    }

    public static void init(Activity activity) {

        if (initialized) {
            return;
        }
        Log.i(TAG, "[TDSSDK][GoogleCMP] Init");
        // Set before the asynchronous request starts, so repeat calls while it is pending return
        // early, and a failed request is not retried within the same process.
        initialized = true;

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        printStatus(consentInformation);

        // Marks the user as not under the age of consent for this request.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        Log.i(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate started");
        // Asynchronous; the update result arrives through one of the two listeners below.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        requestConsentInfoUpdateFinished = true;

                        Log.i(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate finished successfully");
                        printStatus(consentInformation);
                        // Unity gets the same message with an empty payload on success and on
                        // failure, so it has to call `validateIntegration` to tell the two apart.
                        UnityPlayer.UnitySendMessage("GoogleCMPCallback", "OnRequestConsentInfoUpdateFinished", "");
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Both fields are set before Unity is notified, so a Unity handler that
                        // reads them sees the final values.
                        requestConsentInfoUpdateFinished = true;
                        consentInfoUpdateError = formError;

                        Log.e(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate finished with error - code: " + consentInfoUpdateError.getErrorCode() + " message: " + consentInfoUpdateError.getMessage());
                        printStatus(consentInformation);
                        UnityPlayer.UnitySendMessage("GoogleCMPCallback", "OnRequestConsentInfoUpdateFinished", "");
                    }
                }
        );
    }

    /**
     * Also returns true before the update has finished, because the error is still null then; pair
     * it with `getRequestConsentInfoUpdateFinished`.
     */
    public static boolean validateIntegration() {
        if (consentInfoUpdateError != null) {
            Log.e(TAG, "[TDSSDK][GoogleCMP] Integration is not valid. Error - code: " + consentInfoUpdateError.getErrorCode() + " message: " + consentInfoUpdateError.getMessage());
            return false;
        }
        return true;
    }

    public static boolean getRequestConsentInfoUpdateFinished() {
        return requestConsentInfoUpdateFinished;
    }

    /**
     * Reads the status live from UMP rather than from a cached value; while the status is still
     * UNKNOWN this returns false.
     */
    public static boolean getConsentRequired() {
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(UnityPlayer.currentActivity);
        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }

    public static void showCMPPopup() {
        Log.i(TAG, "[TDSSDK][GoogleCMP] ShowCMPPopup");

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(UnityPlayer.currentActivity);
        printStatus(consentInformation);
        // This early return sends no callback, so Unity receives no `OnFormPresentationFinished`
        // when the form is skipped.
        if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status != required");
            return;
        }

        Log.i(TAG, "[TDSSDK][GoogleCMP] Form load started");

        // Load and show the form on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.loadConsentForm(
                        UnityPlayer.currentActivity,
                        new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                                Log.i(TAG, "Form load finished successfully");
                                consentForm.show(UnityPlayer.currentActivity, new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError formError) {
                                        if (formError == null) {
                                            Log.i(TAG, "[TDSSDK][GoogleCMP] Form shown successfully");
                                        } else {
                                            Log.i(TAG, "[TDSSDK][GoogleCMP] Form shown with error - code: " + formError.getErrorCode() + " message: " + formError.getMessage());
                                        }

                                        printStatus(consentInformation);

                                        // Stays empty when the form errored or the user did not
                                        // end in OBTAINED, for example NOT_REQUIRED or still
                                        // REQUIRED.
                                        String consentString = "";
                                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                            // IAB TCF consent string stored in the default shared preferences
                                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext());
                                            // Uses the IAB TCF key; if nothing is stored under it,
                                            // the default empty string is returned.
                                            consentString = prefs.getString("IABTCF_TCString", "");
                                        }

                                        UnityPlayer.UnitySendMessage("GoogleCMPCallback", "OnFormPresentationFinished", consentString);
                                    }
                                });
                            }
                        },
                        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            @Override
                            public void onConsentFormLoadFailure(FormError formError) {
                                Log.i(TAG, "[TDSSDK][GoogleCMP] Form load finished with error - code: " + formError.getErrorCode() + " message: " + formError.getMessage());
                                // A load failure reuses the presentation-finished message with an
                                // empty string, so Unity's flow always continues once a form load
                                // was attempted.
                                UnityPlayer.UnitySendMessage("GoogleCMPCallback", "OnFormPresentationFinished", "");
                            }
                        }
                );
            }
        });
    }

}
