package zallavan.analytics;

import android.app.Activity;

import java.util.Map;
import java.util.TreeMap;

/** Part of the stand-in for the Zallavan SDK (see Zallavan): a session on an activity that tags events. */
public class ZallavanSession {
  private final Activity activity;

  public ZallavanSession(Activity activity) {
    this.activity = activity;
  }

  public void tagEvent(String name, Map<String, String> attributes) {
    Zallavan.record("event " + name + " " + new TreeMap<>(attributes) + " in "
      + activity.getClass().getSimpleName());
  }
}
