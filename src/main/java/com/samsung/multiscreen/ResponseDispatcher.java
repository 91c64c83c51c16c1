/*
 * Runnable that delivers one response to callback h. A non-null error map g becomes onError with a
 * ChannelException built from its code, and any payload is then ignored. A Map payload goes
 * through e_2.a before onSuccess, and any other payload, null included, reaches onSuccess
 * unchanged.
 */
package com.samsung.multiscreen;

import java.util.Map;

class ResponseDispatcher implements Runnable {

    final Map g;
    final ResponseCallback h;
    final Object i;

    ResponseDispatcher(b_2 owner, Map responseMap,
                             ResponseCallback callback,  Object payload) {
        this.g = responseMap;
        this.h = callback;
        this.i = payload;
    }

    @Override
    public void run() {
        if (g != null) {
            // dispatch error callback
            long code = -1;
            try {
                Map m2 = this.g;
                Object codeValue = m2.get("code");
                // A code given as a base-10 String, Integer or Long is used, so "404" yields 404.
                // A missing code, a code of another type, or a string like "abc" that parseLong
                // rejects leaves -1.
                if (codeValue instanceof String) {
                    String s = (String)codeValue;
                    code = Long.parseLong(s, 10);
                } else if (codeValue instanceof Integer) {
                    Integer intCode = (Integer)codeValue;
                    code = intCode.intValue();
                } else if (codeValue instanceof Long) {
                    code = ((Long)codeValue).longValue();
                }
            } catch (Exception e) {
                // Do nothing
            }

            ChannelException error = ChannelException.b(code, g);
            h.onError(error);
        } else if (i instanceof Map) {
            // dispatch success callback
            try {
                // A NullPointerException from the conversion or from onSuccess itself is reported
                // through onError, with the payload's text in the message.
                Map map = (Map) i;
                e_2 info = e_2.a(map);
                h.onSuccess(info);
            } catch (NullPointerException e) {
                h.onError(ChannelException.e("Unexpected response: " + i.toString()));
            }
        } else {
            // dispatch success callback
            h.onSuccess(i);
        }
    }
}
