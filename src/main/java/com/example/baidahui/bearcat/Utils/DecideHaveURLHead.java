/*
 * Turns a string with no "http" anywhere in it into a full address by putting a fixed base in
 * front; strings that contain it come back unchanged.
 */
package com.example.baidahui.bearcat.Utils;

public class DecideHaveURLHead {
    public static String setUrl(String url) {
        if (url == null || url.indexOf("http") == -1)
            return "http://cache.example/static" + url;
        else
            return url;
    }
}
