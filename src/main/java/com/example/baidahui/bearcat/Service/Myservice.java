/*
 * Empty Android Service: onBind returns null, so clients cannot bind to it.
 */
package com.example.baidahui.bearcat.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class Myservice extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
