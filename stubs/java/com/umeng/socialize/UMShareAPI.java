// Stand-in for the UMeng share SDK's UMShareAPI (a sign-in/share service, plain stand-in): shares
// go out through Android's ACTION_SEND and report at once, so no activity result is waited for.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
