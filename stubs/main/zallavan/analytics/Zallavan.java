package zallavan.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the Zallavan audience-measurement SDK, which no registry serves: a small working
 * replacement with only the members the app calls. The opt-out state is kept in the shared
 * preferences "zallavan" (key "optOut"); measurement starts opted out until setOptOut(false).
 * Calls, tagged events and media-item timings go, one line each, to the log tag "Zallavan" and to
 * the app's files/zallavan.log; events and media are dropped while opted out.
 */
public final class Zallavan {
  private static Context appContext;

  private Zallavan() {
  }

  public static void init(Context context) {
    attach(context);
    write("init");
  }

  public static void tcfInit(Context context, boolean tcf) {
    attach(context);
    write("tcfInit tcf=" + tcf);
  }

  public static void setOptOut(boolean optOut, Context context) {
    attach(context);
    prefs().edit().putBoolean("optOut", optOut).commit();
    write("optOut " + optOut);
  }

  /** Records a measurement unless the SDK is not set up or the user opted out. */
  static void record(String line) {
    if (appContext != null && !prefs().getBoolean("optOut", true)) {
      write(line);
    }
  }

  private static synchronized void attach(Context context) {
    appContext = context.getApplicationContext();
  }

  private static SharedPreferences prefs() {
    return appContext.getSharedPreferences("zallavan", Context.MODE_PRIVATE);
  }

  private static synchronized void write(String line) {
    Log.i("Zallavan", line);
    try (FileWriter out = new FileWriter(new File(appContext.getFilesDir(), "zallavan.log"), true)) {
      out.write(line + "\n");
    } catch (IOException e) {
      Log.w("Zallavan", "log not written", e);
    }
  }
}
