/*
 * Encrypts a string with DES in CBC mode and returns one line of Base64. The key material is read
 * once, in the singleton's constructor. A new Cipher is made on each call, because a Cipher holds
 * state between init and doFinal.
 */
package com.dalsaria.haqu.utils.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：DES/CBC/PKCS5Padding，密钥的前 8 个字节同时作向量，结果为 Base64。
 */
public class DesEncryptor {

    /**
     * 代码没有给出密钥：和签名盐一样是个占位值。接口替身服务器用同一个值解密。
     */
    public static final String KEY = "DES_KEY_PLACEHOLDER";

    private static final DesEncryptor instance = new DesEncryptor();

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    private DesEncryptor() {
        // The key string must give at least 8 UTF-8 bytes, or SecretKeySpec throws and the class
        // cannot load. Only the first 8 are used, for both key and IV.
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        keySpec = new SecretKeySpec(key, 0, 8, "DES");
        ivSpec = new IvParameterSpec(key, 0, 8);
    }

    public static DesEncryptor getInstance() {
        return instance;
    }

    public String encrypt(String value) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // PKCS5 padding rounds up to the next 8-byte block, so a 5-byte value gives 8 bytes (12
        // Base64 chars) and an 8-byte value gives 16 (24 chars). NO_WRAP keeps line breaks out of
        // the output.
        return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
