/*
 * Glide's app module. It routes every GlideUrl load through one OkHttpClient with a 15 s connect
 * timeout and a 20 s read timeout, and the client is public so other code can share it.
 */
package com.synerel.sdk.base.utils.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Glide 配置：图片请求走共用的 OkHttpClient。
 */
public class MyGlideModule extends AppGlideModule {
    public static final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops Glide's default URL loader instead of adding a second one beside it.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Modules declared in the manifest are not read, so this module is the only configuration.
        return false;
    }
}
