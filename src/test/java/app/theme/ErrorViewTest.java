/*
 * Builds an error screen through a minimal ErrorView subclass and checks what buildView returns.
 * The result is a LinearLayout with the theme's background colour and an icon, plus a button that
 * shows the configured text and whose click runs the configured callback. The screen is also
 * clickable. With both the icon and the button config null, the layout still has exactly one
 * child.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import config.ErrorViewConfig;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.brid.sdk.ErrorButtonConfig;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {
  /**
   * Only forwards context and config to ErrorView, so the test has a concrete type to construct.
   */
  static class AuthorizationError extends ErrorView {
    AuthorizationError(Context context, ErrorViewConfig config) {
      super(context, config);
    }
  }

  @Test
  public void buildsTheIconAndTheButtonOfItsConfig() {
    Context context = RuntimeEnvironment.getApplication();
    // A one-element array, because the lambda may capture only effectively final locals; it counts
    // the button's clicks.
    int[] reloads = {0};
    ErrorViewConfig config = new ErrorViewConfig(DrawableIds.checked,
        new ErrorButtonConfig(true, "Try again", () -> {
          reloads[0]++;
          // The callback is a Kotlin function type returning Unit, so the Java lambda must return
          // Unit.INSTANCE.
          return Unit.INSTANCE;
        }));
    LinearLayout screen = (LinearLayout) new AuthorizationError(context, config).buildView();

    assertEquals(context.getColor(ColorIds.colorBackground), ((ColorDrawable) screen.getBackground()).getColor());
    assertEquals(2, screen.getChildCount());
    assertNotNull(((ImageView) screen.getChildAt(0)).getDrawable());
    TextView button = (TextView) screen.getChildAt(1);
    assertEquals("Try again", button.getText().toString());
    button.performClick();
    assertEquals(1, reloads[0]);
    assertTrue(screen.isClickable());

    // A config with no icon and no button still yields one child, not zero.
    assertEquals(1, ((LinearLayout) new AuthorizationError(context, new ErrorViewConfig(null, null)).buildView()).getChildCount());
  }
}
