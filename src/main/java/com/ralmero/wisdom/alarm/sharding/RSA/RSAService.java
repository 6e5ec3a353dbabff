/*
 * Creates RSA key pairs, converts keys between Base64 text and their encoded forms, and encrypts
 * or decrypts through crypt in RSA-sized blocks. translateByPublicKey finds the private key in the
 * shared static keyMap by the public key the client names. So each pair's private key must be
 * stored there under its public key before data encrypted with that key arrives.
 */
package com.ralmero.wisdom.alarm.sharding.RSA;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.springframework.stereotype.Service;

/**
 * RSA 密钥交换：服务端生成密钥对，公钥（X.509，Base64）交给前端，私钥按公钥存放，用来解密前端数据。
 */
@Service
public class RSAService {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 1024;

    /** 服务端公钥 -> 私钥 */
    public static Map<PublicKey, PrivateKey> keyMap = new ConcurrentHashMap<>();

    /**
     * Each call makes a new pair and returns its encodings, X.509 under "publicKey" and PKCS#8
     * under "privateKey"; keyMap is not touched.
     */
    public Map<String, byte[]> getKeyMap() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        Map<String, byte[]> map = new HashMap<>();
        map.put("publicKey", keyPair.getPublic().getEncoded());
        map.put("privateKey", keyPair.getPrivate().getEncoded());
        return map;
    }

    public String encryptBASE64(byte[] key) {
        return Base64.getEncoder().encodeToString(key);
    }

    /**
     * The MIME decoder skips line breaks and other non-Base64 characters, so wrapped key text
     * decodes too.
     */
    public byte[] decryptBASE64(String key) {
        return Base64.getMimeDecoder().decode(key);
    }

    public PrivateKey restorePrivateKey(byte[] keyBytes) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }

    /**
     * Checked key-spec errors are wrapped, so a malformed key surfaces as
     * IllegalArgumentException.
     */
    public static PublicKey restorePublicKey(byte[] keyBytes) {
        try {
            return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception ex) {
            throw new IllegalArgumentException("invalid RSA public key", ex);
        }
    }

    public static byte[] encryptionByPublicKey(PublicKey publicKey, byte[] data) {
        try {
            return crypt(Cipher.ENCRYPT_MODE, publicKey, data);
        } catch (Exception ex) {
            throw new IllegalStateException("RSA encryption failed", ex);
        }
    }

    /**
     * Decrypts the Base64 data with the private key kept for the given Base64 public key.
     */
    public static String translateByPublicKey(String data, String publicKey) throws Exception {
        PublicKey key = restorePublicKey(Base64.getMimeDecoder().decode(publicKey));
        // Found only when the rebuilt key equals a key already stored in the map.
        PrivateKey privateKey = keyMap.get(key);
        if (privateKey == null) {
            throw new IllegalArgumentException("unknown public key");
        }
        byte[] plain = crypt(Cipher.DECRYPT_MODE, privateKey, Base64.getMimeDecoder().decode(data));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Works block by block, so data longer than one RSA block is handled.
     */
    private static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        // A 1024-bit modulus gives 128 bytes, and PKCS#1 v1.5 padding needs 11 of them, so
        // plaintext goes in 117-byte chunks and ciphertext in 128-byte blocks. Example: 300 bytes
        // encrypt as chunks of 117, 117 and 66, giving 384 bytes.
        int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop and yields an empty array.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
