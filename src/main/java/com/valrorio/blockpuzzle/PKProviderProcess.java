/*
 * Computes, once at construction, a colon-separated hex string of the SHA-1 digest of the app's
 * first signing certificate, and hands it out Base64-encoded. It also opens files from the APK's
 * assets folder.
 */
package com.valrorio.blockpuzzle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.InputStream;
import java.security.MessageDigest;

public class PKProviderProcess {
    private Context context;
    private String sha;
    public PKProviderProcess(Context ctx) {
        context = ctx;
        Init(ctx);
    }

    private void Init(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] key = md.digest(packageInfo.signatures[0].toByteArray());
            StringBuffer result = new StringBuffer();
            int size = key.length;
            for (int i = 0; i < size; i++) {
                // Each byte becomes two hex digits. Masking first ignores the sign, so byte -1
                // gives 15 and 15, written "FF".
                char[] table = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
                int number = (key[i] & 0xf0) >> 4;
                int code = key[i] & 0x0f;
                result.append(table[number]);
                result.append(table[code]);
                // Colons go only between pairs, giving 59 characters for a 20-byte SHA-1 digest.
                if ((i + 1) < size) result.append(":");
            }
            sha = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSHAEncode() {
        // Base64.DEFAULT wraps lines and ends with a newline, so the result carries line breaks.
        return Base64.encodeToString(sha.getBytes(), Base64.DEFAULT);
    }

    public String getSHAEncode(String str) {
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    public InputStream getInputStreamAsset(String arg) {
        try {
            return context.getAssets().open(arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure to open is printed, and null is returned.
        return null;
    }

}
