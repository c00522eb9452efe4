/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. encrypt draws a fresh
 * 16-byte IV per call and prepends it to the ciphertext. decrypt reads the IV back from the first
 * 16 bytes, so the two form a round trip under the same key. generateRandomSecretBytes supplies
 * the IVs and can also make keys. Failures are logged and returned as null rather than thrown.
 */
package com.kwai.chat.kwailink.utils.cryptor;

import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes cbc cryptor
 */
public abstract class Cryptor {

    private static final String TAG = "Cryptor";
    /**
     * Matches the AES block size; it sets both the length of the prepended IV and the minimum
     * input size checked in decrypt.
     */
    private static final int IV_LENGTH = 16;

    private static byte[] getRandomIV() {
        return generateRandomSecretBytes(IV_LENGTH);
    }

    /**
     * generate secret bytes
     *
     * @param size 生成多少字节的key
     * @return key data
     */
    public static byte[] generateRandomSecretBytes(int size) {
        SecureRandom secureRandom = new SecureRandom();
        try {
            // SecureRandom.setSeed adds to the generator's seed rather than replacing it, so the
            // UUID bytes are extra input on top of its own seeding.
            byte seed[] = UUID.randomUUID().toString().getBytes("UTF-8");
            secureRandom.setSeed(seed);
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 were unsupported, the extra seed is skipped and the bytes still come from
            // SecureRandom's own seeding.
            KwaiLinkLog.e(TAG, e);
        }
        byte keyData[] = new byte[size];
        secureRandom.nextBytes(keyData);
        return keyData;
    }

    /**
     * 解密
     *
     * @param srcData 解密的原始数据
     * @param key     创建的aes密钥
     * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] srcData, byte[] key) {
        byte[] destData = null;
        // Input must be longer than the IV: with exactly 16 bytes there is no ciphertext, so null
        // comes back without any attempt.
        if (srcData != null && key != null && srcData.length > IV_LENGTH) {
            try {
                byte[] iv = new byte[16];
                // Example: 48 input bytes split into a 16-byte IV and 32 bytes of ciphertext.
                byte[] destEncryptedData = new byte[srcData.length - IV_LENGTH];
                System.arraycopy(srcData, 0, iv, 0, IV_LENGTH);
                System.arraycopy(srcData, IV_LENGTH, destEncryptedData, 0, srcData.length - IV_LENGTH);

                //分析AES密钥
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                //分析解密参数
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iVNew = new IvParameterSpec(iv);
                //初始化解密参数
                cipher.init(Cipher.DECRYPT_MODE, keySpec, iVNew);

                //源数据解密
                byte[] updateData = cipher.update(destEncryptedData, 0, destEncryptedData.length);
                // doFinal checks and strips the padding; a padding check that fails throws here,
                // and the catch turns that into a null result.
                byte[] finalData = cipher.doFinal();

                //合并源数据
                int updateLength = updateData == null ? 0 : updateData.length;
                int finalLength = finalData == null ? 0 : finalData.length;
                int unityLength = updateLength + finalLength;
                // An empty plaintext yields zero bytes, so destData stays null, and null can mean
                // either failure or empty data.
                if (unityLength > 0) {
                    destData = new byte[unityLength];
                    if (updateData != null) {
                        System.arraycopy(updateData, 0, destData, 0, updateData.length);
                    }
                    int destPos = updateLength;
                    if (finalData != null) {
                        System.arraycopy(finalData, 0, destData, destPos, finalData.length);
                    }
                }

            } catch (Exception e) {
                KwaiLinkLog.e(TAG, "decrypt Exception " + e);
            }
        }
        return destData;
    }

    /**
     * 加密
     *
     * @param srcData 被加密的原数据
     * @param key     创建的aes密钥
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] srcData, byte[] key) {
        byte[] destData = null;
        try {
            // A null key, or one whose length AES does not accept, throws before anything is
            // encrypted and yields null.
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            //分析加密参数
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A new IV on every call, so encrypting the same data twice gives different output.
            byte[] iv = getRandomIV();
            IvParameterSpec iVNew = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iVNew);
            //源数据加密
            byte[] encryptData = cipher.doFinal(srcData);
            //合并IV和加密数据
            destData = ByteConvertUtils.mergeBytes(iv, encryptData);
        } catch (Exception e) {
            KwaiLinkLog.e(TAG, "encrypt Exception " + e);
        }
        return destData;
    }

}
