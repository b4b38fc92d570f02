/*
 * Computes SHA-1 digests of UTF-8 text as lowercase hex, and holds the shared key constant used
 * when building the request check value.
 */
package com.ralrinex.yjy.common.util.sys;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具：请求校验码 timeSign = 时间 + "-" + SHA1(时间 + HTTP_KEY)
 */
public class Encrypter {

    // 与服务端约定的校验密钥
    public static final String HTTP_KEY = "yjy_teacher_http_2017";

    /**
     * SHA-1 摘要，返回 40 位小写十六进制串
     */
    public static String encryptBySHA1(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps each signed byte to 0 to 255, so it prints as exactly two
                // hex digits; for example, byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
