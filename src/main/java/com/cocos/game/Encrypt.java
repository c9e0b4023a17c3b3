/*
 * Hashes a string with SHA-256 or SHA-512 and returns the digest as lowercase hex, two characters
 * per byte, so 64 or 128 characters. Null or empty input, or an unknown algorithm name, gives
 * null.
 */
package com.cocos.game;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {
    private String SHA(final String strText, final String strType) {
        // 返回值
        String strResult = null;
        // 是否是有效字符串
        if (strText != null && strText.length() > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(strType);
                // getBytes() uses the platform default charset, so the same text can hash
                // differently where that charset differs.
                messageDigest.update(strText.getBytes());
                byte byteBuffer[] = messageDigest.digest();
                StringBuffer strHexString = new StringBuffer();
                for (int i = 0; i < byteBuffer.length; i++) {
                    // 1字节 转十六进制
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);
                    // Single-digit values are padded, so 0x0a becomes "0a" and every byte takes
                    // exactly two characters.
                    if (hex.length() == 1)  {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                strResult = strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }

    public String SHA256(final String strText) {
        return SHA(strText, "SHA-256");
    }

    public String SHA512(final String strText) {
        return SHA(strText, "SHA-512");
    }
}
