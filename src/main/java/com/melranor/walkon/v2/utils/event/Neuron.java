/*
 * A reflection-based event bus. attach scans an object's public @Subscriber methods and files each
 * under its single parameter's class; post calls every method filed under the event's exact class;
 * detach removes one owner's entries. Posts made off the main thread are queued on a main-looper
 * Handler, so handlers always run on the main thread, synchronously when posted there and later
 * otherwise. The registration map is shared and guarded by synchronized(this).
 */
package com.melranor.walkon.v2.utils.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Neuron {
    /**
     * Bound to the main looper; its thread is also what post and postAtMainThread compare against
     * to tell whether the caller is already on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Keys are exact parameter classes with no superclass or interface matching, so a subscriber
     * taking a supertype only receives events whose runtime class is that supertype itself.
     */
    private Map<Class<?>, List<InternalSubscriberInfomation>> mNeuronMap = new HashMap<>();

    /**
     *
     * 해당 객체의 메서드중 어노테이션 Subscriber 가 붙어 있으며 파라메터이 한개 존재하는 메서드를 찾는다.
     *
     * @param object
     *
     */
    private List<Method> findSubscriberMethods(Object object) {
        List<Method> list = new ArrayList<>();
        Class<?> ownerClass = object.getClass();
        // getMethods returns only public methods, inherited ones included, so non-public
        // @Subscriber methods are never found.
        Method[] methods = ownerClass.getMethods();
        for (Method aMethod : methods) {
            Class<?>[] parameterTypes = aMethod.getParameterTypes();
            if (aMethod.isAnnotationPresent(Subscriber.class)) {
                // The whole scan finishes before attach registers anything, so one bad method
                // makes attach throw with nothing added.
                if (parameterTypes.length != 1) {
                    throw new IllegalArgumentException("Subscriber should has one argment.");
                }

                list.add(aMethod);
            }
        }

        return list;
    }

    public void attach(final Object subscriberOwner) {
        List<Method> list = findSubscriberMethods(subscriberOwner);
        for (Method aMethod : list) {
            Class<?> eventClass = aMethod.getParameterTypes()[0];
            synchronized (this) {
                List<InternalSubscriberInfomation> subscriber = mNeuronMap.get(eventClass);
                if (subscriber == null) {
                    subscriber = new ArrayList<>();
                    mNeuronMap.put(eventClass, subscriber);
                }
                // There is no duplicate check: attaching the same object twice delivers each event
                // to it twice, and one detach removes both entries because it matches by owner.
                subscriber.add(new InternalSubscriberInfomation(subscriberOwner, aMethod));
            }
        }
    }

    public void detach(Object subscriberOwner) {
        if (subscriberOwner == null) {
            return;
        }

        List<Method> list = findSubscriberMethods(subscriberOwner);
        for (Method aMethod : list) {
            Class<?> eventClass = aMethod.getParameterTypes()[0];
            synchronized (this) {
                List<InternalSubscriberInfomation> ownerSubscribers = new ArrayList<>();
                List<InternalSubscriberInfomation> subscribers = mNeuronMap.get(eventClass);
                if (subscribers != null && subscribers.size() > 0) {
                    for (InternalSubscriberInfomation sinfo : subscribers) {
                        // Owners are matched by identity, not equals.
                        if (sinfo.mSubscriberOwner == subscriberOwner) {
                            ownerSubscribers.add(sinfo);
                        }
                    }

                    subscribers.removeAll(ownerSubscribers);
                    // Dropping empty lists keeps the containsKey check in post meaningful.
                    if (subscribers.isEmpty()) {
                        mNeuronMap.remove(eventClass);
                    }
                }
            }
        }
    }

    public void post(final Object event) {
        if (Thread.currentThread() != MAIN_HANDLER.getLooper().getThread()) {
            postAtMainThread(event);
            return;
        }

        Class<?> eventClass = event.getClass();
        synchronized (this) {
            // Events with no registered subscriber are ignored.
            if (mNeuronMap.containsKey(eventClass)) {
                List<InternalSubscriberInfomation> list = mNeuronMap.get(eventClass);
                for (InternalSubscriberInfomation aNeuron : list) {
                    Method m = aNeuron.mSubScriberMethod;
                    try {
                        // A throwing handler is only printed, and the remaining subscribers still
                        // receive the event.
                        m.invoke(aNeuron.mSubscriberOwner, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public void postAtMainThread(final Object event) {
        // On the main thread the event is delivered before this returns; otherwise it runs
        // whenever the main looper reaches the queued runnable.
        if (Thread.currentThread() == MAIN_HANDLER.getLooper().getThread()) {
            post(event);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
        }
    }

    /**
     * Pairs a subscriber object with one of its methods; Neuron reads both fields directly.
     */
    public static final class InternalSubscriberInfomation {
        Object mSubscriberOwner;
        Method mSubScriberMethod;

        public InternalSubscriberInfomation(Object owner, Method method) {
            mSubscriberOwner = owner;
            mSubScriberMethod = method;
        }
    }
}
