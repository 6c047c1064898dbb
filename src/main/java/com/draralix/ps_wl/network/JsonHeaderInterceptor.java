/*
 * OkHttp interceptor that copies each request, forces its Content-Type to application/json and
 * sends the copy on down the chain.
 */
package com.draralix.ps_wl.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/*
 * Sets a JSON Content-Type on every outgoing request
 */
public final class JsonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header replaces any existing Content-Type value rather than adding a second one.
        builder.header("Content-Type", "application/json");
        return chain.proceed(builder.build());
    }
}
