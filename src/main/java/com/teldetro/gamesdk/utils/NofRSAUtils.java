package com.teldetro.gamesdk.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the SDK's public key (2048 bits, PKCS#1 v1.5), for the device data the
 * server reads (des_data). Long text is encrypted in blocks; the result is Base64.
 */
public class NofRSAUtils {
    private static final String DEFAULT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhRVYYwY9GDpC0ssqwB5mAzPzFO6mAFnTmyLX"
            + "pZjXwB9qGhqjKo/SZDEafddwbUY//+fiZJeo7WLP2tqw8RENTD5T12VMi/xGRx+oJnKmnhBx0QPvzMDi"
            + "zWO9KzxWh6rPlkSFZzDXV3oE7VxXRd8sI0oscXBf1vJOf1vXyxWP2YTZoktxjeHZX4lgE0vCXeYe63PB"
            + "xBUJQRnq8UxQbrCpD84JlHfksyaDXi+xh/K6tWbhRcP7k4f4Yw2q1MVEX+W9WIwFGEnE2OXD70CLQk8s"
            + "nMPSPKoxU3fs+aZ1/P2j6MPSRuDuw6E+0RLE9WHz/rCG4p+c50F6vfa5Umlhv1/hbwIDAQAB";
    private static final int MAX_BLOCK = 245;

    /**
     * The Base64 ciphertext of text, "" if it cannot be encrypted.
     */
    public static String encryptWithDefault(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(DEFAULT_PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += MAX_BLOCK) {
                out.write(cipher.doFinal(data, i, Math.min(MAX_BLOCK, data.length - i)));
            }
            return Base64.encode(out.toByteArray());
        } catch (Exception e) {
            LogUtil.e("NofRSAUtils", "encrypt: " + e.getMessage());
            return "";
        }
    }
}
