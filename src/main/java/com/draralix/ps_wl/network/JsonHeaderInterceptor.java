package com.draralix.ps_wl.network;

import java.io.IOException;

import r.a0;
import r.c0;
import r.u_2;

/*
 * Sets a JSON Content-Type on every outgoing request
 */
public final class JsonHeaderInterceptor implements u_2 {
    /**
     * Each request is given the JSON Content-Type before it goes on down the chain. The response
     * is returned as received.
     */
    @Override
    public c0 a(u_2.a chain) throws IOException {
        a0.a builder = chain.d().f();
        builder.b("Content-Type", "application/json");
        c0 response = chain.a(builder.a());
        return response;
    }
}
