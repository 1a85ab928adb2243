// Stands in for the native AES helper library (com.mrljdx.security) that the SDK's interceptors call.
// Also used by the stand-in of the SDK's backend server (stubserver.SdkServer) to read and write the same layout.
package com.mrljdx.security;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * AES/CBC/PKCS5Padding. mode 0 encrypts text to Base64, mode 1 decrypts Base64 text.
     * Throws a RuntimeException when the text is not such a ciphertext.
     */
    public static String nativeAesStandard(String text, String key, String iv, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(UTF8), "AES"), new IvParameterSpec(iv.getBytes(UTF8)));
            if (mode == 0) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), UTF8);
        } catch (Exception e) {
            throw new RuntimeException("aes mode " + mode + " failed: " + e.getMessage(), e);
        }
    }
}
