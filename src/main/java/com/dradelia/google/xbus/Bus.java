package com.dradelia.google.xbus;

import android.util.Log;

import com.dradelia.google.xbus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A small event bus. Objects register themselves; {@link #post(Object)} calls, on the posting
 * thread, each {@link BusReceiver} method of each registered object whose single parameter type
 * accepts the event.
 */
public class Bus {

    private static final String TAG = "Bus";
    private static final Bus DEFAULT = new Bus();

    /**
     * Registered objects with their receiver methods, in the order they were registered.
     */
    private final List<Subscriber> subscribers = new ArrayList<>();
    private volatile boolean debug;

    public static Bus getDefault() {
        return DEFAULT;
    }

    /**
     * When on, each posted event is logged.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Registering an object that is already registered (the same instance) changes nothing. An
     * object without receiver methods may be registered; it simply gets no events.
     */
    public void register(Object target) {
        synchronized (subscribers) {
            if (indexOf(target) < 0) {
                subscribers.add(new Subscriber(target, findReceivers(target.getClass())));
            }
        }
    }

    public void unregister(Object target) {
        synchronized (subscribers) {
            int index = indexOf(target);
            if (index >= 0) {
                subscribers.remove(index);
            }
        }
    }

    /**
     * Dispatches over a copy of the registered objects, so a receiver may register or unregister
     * while the event is delivered; an object unregistered meanwhile gets no further calls.
     * An exception thrown by a receiver reaches the poster.
     */
    public void post(Object event) {
        if (debug) {
            Log.d(TAG, "post " + event);
        }
        List<Subscriber> snapshot;
        synchronized (subscribers) {
            snapshot = new ArrayList<>(subscribers);
        }
        for (Subscriber subscriber : snapshot) {
            for (Method method : subscriber.methods) {
                if (!method.getParameterTypes()[0].isInstance(event) || !isRegistered(subscriber)) {
                    continue;
                }
                invoke(method, subscriber.target, event);
            }
        }
    }

    private boolean isRegistered(Subscriber subscriber) {
        synchronized (subscribers) {
            int index = indexOf(subscriber.target);
            return index >= 0 && subscribers.get(index) == subscriber;
        }
    }

    /**
     * Compares by identity, so two equal objects are still two registrations.
     */
    private int indexOf(Object target) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i).target == target) {
                return i;
            }
        }
        return -1;
    }

    private static List<Method> findReceivers(Class<?> type) {
        List<Method> receivers = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(BusReceiver.class) && method.getParameterTypes().length == 1) {
                // Anonymous and package-private classes have public methods that reflection may
                // still refuse to call without this.
                method.setAccessible(true);
                receivers.add(method);
            }
        }
        return receivers;
    }

    private static void invoke(Method method, Object target, Object event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Subscriber {
        final Object target;
        final List<Method> methods;

        Subscriber(Object target, List<Method> methods) {
            this.target = target;
            this.methods = methods;
        }
    }
}
