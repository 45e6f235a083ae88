/*
 * Builds a JSON-shaped string of device identity and storage sizes from Build constants and a
 * StatFs query on the data directory, with every value, numbers included, written as a quoted
 * string.
 */
package com.obvero;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class NativeDeviceData {

    public static String getDeviceData() {
        String sku = "unknown";
        String odm_sku = "unknown";
        // Build.SKU and Build.ODM_SKU exist only from API 31 (S), so on older releases both stay
        // "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sku = Build.SKU;
            odm_sku = Build.ODM_SKU;
        }

        long disk_total = 0;
        long disk_free = 0;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Byte totals are block size times block count; for example, 4096-byte blocks times
            // 1,000,000 blocks give 4,096,000,000. Any failure leaves both sizes at 0.
            disk_total = stat.getBlockSizeLong() * stat.getBlockCountLong();
            disk_free = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } catch (Throwable ignore) {
        }

        final String os_build = Build.VERSION.RELEASE + " (" + Build.VERSION.INCREMENTAL + ")";
        return "{" +
                        "\"build_device\":\"" + Build.DEVICE + "\"," +
                        "\"build_model\":\"" + Build.MODEL + "\"," +
                        "\"build_product\":\"" + Build.PRODUCT + "\"," +
                        "\"build_sku\":\"" + sku + "\"," +
                        "\"build_odm_sku\":\"" + odm_sku + "\"," +
                        "\"build_manufacturer\":\"" + Build.MANUFACTURER + "\"," +
                        "\"disk_total\":\"" + disk_total + "\"," +
                        "\"disk_free\":\"" + disk_free + "\"," +
                        "\"os_build\":\"" + os_build +  "\"" +
                        "}";
    }
}
