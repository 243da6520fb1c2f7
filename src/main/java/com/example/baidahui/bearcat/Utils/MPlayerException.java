/*
 * Checked exception that carries a message together with the cause that triggered it.
 */
package com.example.baidahui.bearcat.Utils;

/**
 * MPlayer 播放出错
 */
public class MPlayerException extends Exception {

    public MPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
