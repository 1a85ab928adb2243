/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, carries ciphertext as Base64
 * strings, and generates random alphanumeric keys for it. The public string methods convert
 * between text and bytes and hand the work to the private byte-array methods. Those methods
 * rebuild the key from the key string on every call, and they print the error and return null on
 * failure. String decryption turns any failure into an empty string.
 */
package com.teldetro.gamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {

    /**
     * 向量（ECB 模式下不参与加解密）
     */
    private static final String IV ="12345678";

    /**
     * 产生一个随机的明文秘钥
     */
    public static String generateRandomKey() {
        String key = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder builder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        // nextInt(40) yields 0 to 39, so a generated key has 10 to 49 characters, always at least
        // the 8 bytes DESKeySpec requires.
        int length = random.nextInt(40) + 10;
        for (int i = 0; i < length; i++) {
            // The alphabet holds 62 characters, so nextInt(62) can pick any index from 0 to 61.
            builder.append(key.charAt(random.nextInt(62)));
        }
        return builder.toString();
    }

    /**
     * 加密字符串
     */
    public static String encrypt(String str, String key) {
        byte[] src = str.getBytes(StandardCharsets.UTF_8);
        byte[] buf = encrypt(src, key);
        return Base64.encode(buf);
    }

    /**
     * 解密
     */
    public static String decrypt(String str, String key) {
        try {
            byte[] src = Base64.decode(str);
            // If the byte-level decrypt returns null, new String throws NullPointerException, and
            // the catch turns that into "".
            return new String(decrypt(src, key));
        }catch (Throwable e){
            e.printStackTrace();
            return "";
        }

    }

    private static byte[] encrypt(byte[] data, String key) {
        try {
            byte[] keys = key.getBytes();
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            // DESKeySpec reads only the first 8 bytes of the key and throws InvalidKeyException
            // when there are fewer, so "abcdefgh1" and "abcdefgh2" act as the same key.
            DESKeySpec desKeySpec = new DESKeySpec(keys);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");   //加密模式：ecb
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        }catch (Throwable e){
            e.printStackTrace();
            return null;
        }

    }

    private static byte[] decrypt(byte[] data, String key) {
        try {
            byte[] keys = key.getBytes();
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            DESKeySpec desKeySpec = new DESKeySpec(keys);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);

        }catch (Throwable e){
            e.printStackTrace();
            return null;
        }

    }

}
