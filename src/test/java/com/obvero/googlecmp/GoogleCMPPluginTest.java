/*
 * Runs GoogleCMPPlugin's consent flow with the device locale chosen per test, checking whether
 * consent is required, whether a form shows, and which callbacks reach Unity. setUp clears the
 * plugin's static flags by reflection so that init works again in every test. The update counts as
 * finished as soon as init returns. showCMPPopup, however, needs the main looper idled before the
 * form's result and the TC string in default shared preferences can be read.
 */
package com.obvero.googlecmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.obvero.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoogleCMPPluginTest {
    /**
     * The whole message sent when the update finishes: nothing follows the space.
     */
    private static final String FINISHED = "GoogleCMPCallback.OnRequestConsentInfoUpdateFinished ";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = UnityHost.start();
        // init runs once per process; each test here stands for a new process.
        for (String flag : new String[] {"initialized", "requestConsentInfoUpdateFinished", "consentInfoUpdateError"}) {
            // A renamed or removed field makes getDeclaredField throw, which fails every test in
            // this class.
            java.lang.reflect.Field field = GoogleCMPPlugin.class.getDeclaredField(flag);
            field.setAccessible(true);
            // Boolean flags go back to false and every other listed field to null.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    @SuppressWarnings("deprecation")
    public void consentIsRequiredInTheEeaAndTheFormHandsBackTheTcString() {
        GoogleCMPPlugin.init(activity);
        assertTrue(GoogleCMPPlugin.getRequestConsentInfoUpdateFinished());
        assertTrue(GoogleCMPPlugin.getConsentRequired());
        assertTrue(GoogleCMPPlugin.validateIntegration());

        GoogleCMPPlugin.showCMPPopup();
        // The form finishes only once the work queued on the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        String tcString = PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_TCString", "");
        assertFalse(tcString.isEmpty());
        // The form's callback carries the same TC string the form stored under IABTCF_TCString.
        assertEquals(Arrays.asList(FINISHED, "GoogleCMPCallback.OnFormPresentationFinished " + tcString), UnityHost.sent());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaConsentIsNotRequiredAndNoFormShows() {
        GoogleCMPPlugin.init(activity);
        assertFalse(GoogleCMPPlugin.getConsentRequired());
        GoogleCMPPlugin.showCMPPopup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(FINISHED), UnityHost.sent());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void withoutNetworkTheUpdateFinishesButTheIntegrationIsNotValid() {
        // With no active network the update still finishes, but validation fails and consent is
        // not reported as required.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        GoogleCMPPlugin.init(activity);
        // The second init must not send a second finished message, since exactly one is expected.
        GoogleCMPPlugin.init(activity);
        assertTrue(GoogleCMPPlugin.getRequestConsentInfoUpdateFinished());
        assertFalse(GoogleCMPPlugin.validateIntegration());
        assertFalse(GoogleCMPPlugin.getConsentRequired());
        assertEquals(Collections.singletonList(FINISHED), UnityHost.sent());
    }
}
