/*
 * Creates the native module through its React package and calls the exported methods with a
 * callback that collects error maps. With a resumed activity, the log file under the app's files
 * directory shows each call reaching the analytics layer in order. Without an activity, failures
 * arrive as maps with name, message and stack. With a plain Application as the app, init fails
 * with a cast error.
 */
package com.jalvetro.zallavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ZallavanModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ReactApplicationContext context = new BridgeReactContext(app);
  /**
   * The module is the first native module the package creates.
   */
  private final ZallavanModule module =
      (ZallavanModule) new ZallavanPackage().createNativeModules(context).get(0);
  private final List<JavaOnlyMap> errors = new ArrayList<>();
  private final Callback onError = args -> errors.add((JavaOnlyMap) args[0]);

  @Test
  public void eachMethodReachesTheAnalyticsSdk() throws IOException {
    // Resuming the context with an activity gives the module a current activity, which the
    // page-view log line reports as "in Activity".
    context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
    module.init("label", onError);
    module.tcfInit("label", onError);
    module.enableAudienceMeasurements(onError);
    // The expected log shows what is kept: the number 3 becomes 3.0, the string list stays, the
    // null entry and the nested map are dropped, and keys come out sorted.
    module.tagPageViewWithAttributes(JavaOnlyMap.of("section", "news", "page", 3, "live", true,
        "tags", JavaOnlyArray.of("a", "b"), "none", null, "map", JavaOnlyMap.of("x", 1)), onError);
    module.disableAudienceMeasurements(onError);

    assertEquals(List.of(), errors);
    assertEquals(Arrays.asList("init", "tcfInit tcf=true", "optOut false",
            "event PageView {live=true, page=3.0, section=news, tags=[a, b]} in Activity", "optOut true"),
        Files.readAllLines(new File(app.getFilesDir(), "zallavan.log").toPath()));
  }

  @Test
  public void failuresReachOnErrorAndDisablingNeedsNoActivity() {
    // With no activity, tagging and enabling each fail with NullPointerException while disabling
    // succeeds, giving exactly two errors.
    module.tagPageViewWithAttributes(JavaOnlyMap.of("section", "news"), onError);
    module.enableAudienceMeasurements(onError);
    module.disableAudienceMeasurements(onError);

    assertEquals(2, errors.size());
    for (JavaOnlyMap error : errors) {
      assertEquals("NullPointerException", error.getString("name"));
      assertTrue(error.hasKey("message"));
      // The stack text is expected to include a frame from ZallavanModule itself.
      assertTrue(error.getString("stack").contains("at com.jalvetro.zallavan.ZallavanModule."));
    }
  }

  @Test
  @Config(application = Application.class)
  public void anotherApplicationTypeReachesOnError() {
    // The module relies on the app's own Application class, so a plain Application makes init
    // report a ClassCastException.
    module.init("label", onError);
    assertEquals("ClassCastException", errors.get(0).getString("name"));
  }
}
