/*
 * Receives the install-referrer JSON, or null when fetching it fails.
 */
package com.obvero;

public interface InstallReferrerCallback {
    void onCompleted(String installData);
}
