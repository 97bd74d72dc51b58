/*
 * Configures image loading for the Glide library through two overrides: one sizes caches and
 * stores them on the builder it receives, and the other registers a loader backed by a client with
 * long timeouts. Each override works only on the objects passed in and keeps no state of its own.
 */
package com.calmetra.android.ui.componentsLib.utils;

import android.content.Context;

import com.bumptech.glide.Registry;

import d.d.a.c;
import d.d.a.d_2;
import d.d.a.n.b;
import d.d.a.n.u.b0.j;
import d.d.a.n.u.c0.f;
import d.d.a.n.u.c0.g;
import d.d.a.n.u.c0.i;
import d.d.a.p.a;
import d.d.a.r.e;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import y.v_2;

/**
 * Glide library configurations.
 */
public class AndroidUIGlideModule extends a {


    @Override
    public void a(Context context, d_2 builder) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, which is the limit passed to the disk cache factory
        // below.
        long cutoffBytes = 10 * 1024*1024; // 10 MB disk cache

        i calculator = new i(new i.a(context));
        int memoryCacheSize = calculator.b;
        int bitmapPoolSize = calculator.a;

        f diskCacheFactory = new f(context, "AndroidUILib-GlideCache", cutoffBytes);
        g memoryCache = new g(memoryCacheSize);
        j bitmapPool = new j(bitmapPoolSize);

        e requestOptions = new e().i(b.PREFER_ARGB_8888);

        builder.h = diskCacheFactory;
        builder.e = memoryCache;
        builder.c = bitmapPool;
        d.d.a.e build = new d.d.a.e(builder, requestOptions);
        t.b.a.j.i.y(build, "Argument must not be null");
        builder.l = build;
    }

    @Override
    public void b(Context context, c glide, Registry registry) {
        v_2.b okHttpClient = new v_2.b();
        // Three timeout values are each set to 2 minutes on the client builder before the client
        // is built from it.
        okHttpClient.t = y.g0.c.c("timeout", 2L, TimeUnit.MINUTES);
        okHttpClient.u = y.g0.c.c("timeout", 2L, TimeUnit.MINUTES);
        okHttpClient.v = y.g0.c.c("timeout", 2L, TimeUnit.MINUTES);
        v_2 okHttpClientV = new v_2(okHttpClient);
        registry.i(d.d.a.n.v.g.class, InputStream.class, new d.d.a.m.a.c.a(okHttpClientV));
    }
}
