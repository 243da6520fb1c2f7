// Stand-in for Google Play services App Indexing's AppIndex (plain stand-in): the API the app adds
// to its GoogleApiClient; nothing is indexed here.
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final Object API = new Object();

    private AppIndex() {
    }
}
