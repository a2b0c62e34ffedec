/*
 * Shows an OptionPopup anchored in a plain activity and checks its rows and how it handles a pick,
 * then checks ListPopup.isParsableNumber. The options map's keys are row titles and its values are
 * what a pick reports. The popup's content is a RecyclerView measured and laid out by hand, so its
 * rows exist as children.
 */
package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ui.AdContainerIds;

@RunWith(RobolectricTestRunner.class)
public class OptionPopupTest {

  @Test
  public void showsTheOptionsUnderTheAnchorAndReportsAPick() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout anchor = new FrameLayout(activity);
    activity.setContentView(anchor);
    shadowOf(Looper.getMainLooper()).idle();
    // LinkedHashMap keeps insertion order, which fixes the rows as AUTO, 720p, 1080p.
    Map<String, String> options = new LinkedHashMap<>();
    options.put("AUTO", "auto");
    options.put("720p", "b");
    options.put("1080p", "c");
    List<String> events = new ArrayList<>();

    // The constructor shows the popup itself; "720p" marks the selected row, and the callbacks log
    // dismissal and picks into events.
    new OptionPopup(anchor, () -> events.add("dismissed"), events::add, options, "720p");
    PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(window.isShowing());
    RecyclerView list = (RecyclerView) window.getContentView();
    // Measure and layout run by hand so the RecyclerView creates its three rows in this test.
    list.measure(0, 0);
    list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    assertEquals(3, list.getChildCount());
    View first = list.getChildAt(0);
    View second = list.getChildAt(1);
    assertEquals("AUTO", ((TextView) first.findViewById(AdContainerIds.titleId)).getText().toString());
    // Unselected rows hide the check icon with INVISIBLE, and the selected row shows it; a row
    // without subtitle hides the subtitle with GONE.
    assertEquals(View.INVISIBLE, first.findViewById(AdContainerIds.iconId).getVisibility());
    assertEquals(View.VISIBLE, second.findViewById(AdContainerIds.iconId).getVisibility());
    assertEquals(View.GONE, second.findViewById(AdContainerIds.subtitleId).getVisibility());

    first.performClick();
    assertFalse(window.isShowing());
    // A pick reports the option's value "auto" first, then dismissing the popup reports dismissed.
    assertEquals(List.of("auto", "dismissed"), events);

    // In radix 16, "-7f" parses; a lone sign or trailing letters in base 10 do not.
    assertTrue(ListPopup.isParsableNumber("-7f", 16));
    assertFalse(ListPopup.isParsableNumber("-", 10));
    assertFalse(ListPopup.isParsableNumber("720p", 10));
  }
}
