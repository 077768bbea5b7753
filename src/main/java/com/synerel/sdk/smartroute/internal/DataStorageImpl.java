/*
 * Persists native-side data as one file per key in the app's internal files directory, reading and
 * writing whole files through IoUtil.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;

import java.io.File;

public class DataStorageImpl implements IDataBridge {
    private Context ctx;

    public DataStorageImpl(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public byte[] get(String key) {
        File f = new File(ctx.getFilesDir(), key);
        return IoUtil.toByteArray(f);
    }

    @Override
    public void put(String key, byte[] data) {
        File f = new File(ctx.getFilesDir(), key);
        IoUtil.writeByteArray(f, data);
    }
}
