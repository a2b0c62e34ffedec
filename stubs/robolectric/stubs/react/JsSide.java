/*
 * Stand-in for the JS side of the React Native host under Robolectric (the JS runtime can't load
 * on the JVM): a bridge context whose RCTEventEmitter keeps every event that native views send,
 * in order. await(...) runs the main looper (and so the players on it) until an event arrives.
 */
package stubs.react;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsSide extends BridgeReactContext {

  /** One event as JS receives it. */
  public static final class Event {
    public final int viewId;
    public final String name;
    public final ReadableMap params;

    Event(int viewId, String name, ReadableMap params) {
      this.viewId = viewId;
      this.name = name;
      this.params = params;
    }

    @Override
    public String toString() {
      return name + " " + params.toHashMap();
    }
  }

  public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

  private final RCTEventEmitter emitter = new RCTEventEmitter() {
    @Override
    public void receiveEvent(int viewId, String name, WritableMap params) {
      events.add(new Event(viewId, name, params));
    }

    @Override
    public void receiveTouches(String name, WritableArray touches, WritableArray changedIndices) {}
  };

  /** The host's context for the views of one surface in the activity, which is resumed. */
  public final ThemedReactContext themed;

  public JsSide(Activity activity) {
    super(activity.getApplicationContext());
    onHostResume(activity);
    themed = new ThemedReactContext(this, activity);
  }

  @Override
  public <T extends JavaScriptModule> T getJSModule(Class<T> module) {
    return module == RCTEventEmitter.class ? module.cast(emitter) : super.getJSModule(module);
  }

  /**
   * The first event named so at or after index from of events, running the main looper for at most
   * timeoutMs of its time until it arrives.
   */
  public Event await(String name, int from, long timeoutMs) throws InterruptedException {
    for (long ms = 0; ms <= timeoutMs; ms += 10) {
      synchronized (events) {
        for (Event event : events.subList(from, events.size())) {
          if (event.name.equals(name)) return event;
        }
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(2);
    }
    throw new AssertionError("no " + name + " in " + events);
  }
}
