/*
 * Stands in for AndroidEventBus's (org.simple.eventbus) EventBus, which no registry serves:
 * register/unregister a subscriber's public @Subscriber methods; post(event, tag) calls every
 * method with that tag whose parameter takes the event, on the main thread. Written from the callers.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
  private static final EventBus DEFAULT = new EventBus();
  private final List<Object[]> subscriptions = new CopyOnWriteArrayList<>(); // {subscriber, method}

  public static EventBus getDefault() {
    return DEFAULT;
  }

  public void register(Object subscriber) {
    for (Method m : subscriber.getClass().getMethods()) {
      if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
        subscriptions.add(new Object[]{subscriber, m});
      }
    }
  }

  public void unregister(Object subscriber) {
    for (Object[] s : subscriptions) {
      if (s[0] == subscriber) {
        subscriptions.remove(s);
      }
    }
  }

  public void post(Object event, String tag) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      deliver(event, tag);
    } else {
      new Handler(Looper.getMainLooper()).post(() -> deliver(event, tag));
    }
  }

  private void deliver(Object event, String tag) {
    for (Object[] s : subscriptions) {
      Method m = (Method) s[1];
      if (m.getAnnotation(Subscriber.class).tag().equals(tag) && m.getParameterTypes()[0].isInstance(event)) {
        try {
          m.invoke(s[0], event);
        } catch (IllegalAccessException | InvocationTargetException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }
}
