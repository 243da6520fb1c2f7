// Stand-in for the UMeng share SDK's SnsPlatform: the share board entry that was tapped.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public final String showWord;

    public SnsPlatform(String showWord) {
        this.showWord = showWord;
    }
}
