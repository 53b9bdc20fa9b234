/*
 * Acts as a process-wide bridge singleton that answers numbered requests. Type 2 returns the
 * singleton and 3 returns the app context. Types 4 to 8 go to the caller the router gives for key
 * 4, and 10 looks up a caller by the int in slot 0. Type 9 ties an event listener to the shared
 * lifecycle-callbacks object, which a() also hands out for registration. Types 4 to 8 and 10
 * return null until the router is set through s(a).
 */
package com.bytedance.sdk.openadsdk.s;

import android.app.Application;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

import bridgekit.proto.values.builder.impl.common.Action;

public final class qp implements Bridge {

    public static volatile qp s;

    public a a;
    public s qp = new s();

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock keeps two threads from each creating one.
     */
    public static qp s() {
        if (s == null) {
            synchronized (qp.class) {
                if (s == null) {
                    s = new qp();
                }
            }
        }

        return s;
    }


    public Application.ActivityLifecycleCallbacks a() {
        return qp;
    }

    @SuppressWarnings("all")
    @Override
    public <T> T call(int type, ValueSet set, Class<T> cls) {
        switch (type) {
            case 2:
                return (T) s();
            case 3:
                return (T) TTAppContextHolder.getContext();
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                // these types are all forwarded to the caller registered under 4
                a router = a;
                if (router != null) {
                    // The original type, value set and class pass through unchanged, so the key-4
                    // caller must tell the five types apart itself.
                    Caller caller = router.s(4);
                    return caller != null ? caller.call(type, set, cls) : null;
                }
                break;
            }
            case 9: {
                Object listenerObj = set.objectValue(0, Object.class);
                // A slot-0 value that is not an EventListener, including null, is ignored without
                // error.
                if (listenerObj instanceof EventListener) {
                    s((EventListener) listenerObj);
                }
                break;
            }
            case 10: {
                a router = a;
                return router != null ? (T) router.s(set.intValue(0)) : null;
            }
        }

        return null;
    }

    @SuppressWarnings("all")
    @Override
    public ValueSet values() {
        Action builder = Action.create();
        // Each call builds a fresh value set whose only entry is key 10000 set to 5.
        builder.putInt(10000, 5);
        return builder.build();
    }

    public void s(a router) {
        a = router;
    }

    private void s(EventListener listener) {
        // The listener gets event 1 when the lifecycle object fires a() and event 0 when it fires
        // s(), each time with a null value set.
        qp.s(new s.s_2() {
            @Override
            public void a() {
                listener.onEvent(1, null);
            }

            @Override
            public void s() {
                listener.onEvent(0, null);
            }
        });
    }
}
