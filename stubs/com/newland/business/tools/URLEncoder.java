/*
 * Stand-in for the maker's URL encoder (com.newland.business.tools.URLEncoder): UTF-8 form encoding.
 */
package com.newland.business.tools;

import java.io.UnsupportedEncodingException;

public class URLEncoder {
    public static String encode(String s) {
        try {
            return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
