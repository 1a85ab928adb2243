/*
 * Each public method passes one MessageDigest algorithm name to digest, which reads the package's
 * signatures through PackageManager, hashes the first certificate's bytes and turns each byte into
 * two hex digits.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Digests of the app's signing certificate, as lowercase hex ("" when unknown).
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA-256");
    }

    private static String digest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signer is hashed.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // High nibble first, then low; masking with 0xf drops sign extension, so byte -1
                // gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or package, is logged and yields "".
            LogUtil.e("GetSingInfoUtils", algorithm + ": " + e.getMessage());
            return "";
        }
    }
}
