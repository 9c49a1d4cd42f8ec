/*
 * Joins the values with no separator, hashes the UTF-8 bytes and writes each digest byte as two
 * hex digits, giving 32 characters for MD5's 16 bytes.
 */
package com.eldalia.rongxiaobao.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The request signature: the lowercase MD5 hex of the values joined in list order.
 */
public class SignValue {

    public static String sgin(List<String> list) {
        StringBuilder joined = new StringBuilder();
        for (String value : list) {
            joined.append(value);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, which formats as
                // "ff" rather than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
