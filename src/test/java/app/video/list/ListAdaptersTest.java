/*
 * Puts the list adapters into a real RecyclerView in a Robolectric activity, except
 * VideoListAdapter, which is read through getView. The tests check what each row shows and how
 * focus swaps backgrounds, icons and text colours. They also check which listener calls clicks and
 * Back presses produce. Every callback is appended to one events list, so a single assertion at
 * the end of a test checks the whole order.
 */
package app.video.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.theme.ColorIds;
import app.theme.DrawableIds;
import app.theme.ViewIds;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tv.brid.domain.Video;
import ui.popup.Option;
import ui.popup.SpeedOption;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
  /**
   * JUnit builds a new instance for each test method, so each test gets a fresh activity and an
   * empty events list.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> events = new ArrayList<>();

  /**
   * Sets a vertical RecyclerView holding the adapter as the activity's content. It idles the main
   * looper so layout runs and the rows exist as children before the caller reads them.
   */
  private RecyclerView show(RecyclerView.Adapter<?> adapter) {
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    activity.setContentView(list);
    shadowOf(Looper.getMainLooper()).idle();
    return list;
  }

  /**
   * Drawables loaded from the same resource share one ConstantState, so comparing states shows
   * which resource a view displays without comparing pixels.
   */
  private static boolean same(View view, android.graphics.drawable.Drawable drawable, int resId) {
    return drawable.getConstantState() == view.getContext().getDrawable(resId).getConstantState();
  }

  @Test
  public void videoListsShowARowPerVideoAndReportPicks() {
    ArrayList<Video> videos = new ArrayList<>(Arrays.asList(
        new Video("1", "First", null, "45", null, null, null, null, null, null),
        new Video("2", "Second", null, "3725", null, null, null, null, null, null)));
    VideoAdapter adapter = new VideoAdapter(activity, videos, 0, new VideoAdapter.VideoAdapterListener() {
      @Override public void onVideoSelected(int position) { events.add("video " + position); }
      @Override public void onBack() { events.add("back"); }
    });
    RecyclerView list = show(adapter);
    // Child 1 is the second video, whose duration 3725 is shown as 1:02:05.
    View row = list.getChildAt(1);
    assertEquals("Second", ((TextView) row.findViewById(ViewIds.itemTitle)).getText().toString());
    assertEquals("1:02:05", ((TextView) row.findViewById(ViewIds.itemDuration)).getText().toString());
    assertNotNull(((ImageView) row.findViewById(ViewIds.itemImage)).getDrawable());

    // Focus on a row makes it the adapter's focused position and gives its card the focused
    // background; moving focus to row 0 restores the plain one.
    row.requestFocus();
    assertEquals(1, adapter.getFocusedPosition());
    View card = row.findViewById(ViewIds.itemContainer);
    assertTrue(same(card, card.getBackground(), DrawableIds.itemBackgroundFocused));
    list.getChildAt(0).requestFocus();
    assertTrue(same(card, card.getBackground(), DrawableIds.itemBackground));
    row.requestFocus();
    // Clicking the focused row reports "video 1".
    row.performClick();
    // Back is consumed and reported on key down, while key up is not consumed, so only one "back"
    // is added.
    assertTrue(row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    assertEquals(Arrays.asList("video 1", "back"), events);

    // The third argument 1 marks the highlighted row, shown as the highlight colour on row 1's
    // background.
    VideoListAdapter rows = new VideoListAdapter(activity, videos, 1);
    View second = rows.getView(1, null, new FrameLayout(activity));
    assertEquals("Second", ((TextView) second.findViewById(ViewIds.rowTitle)).getText().toString());
    assertEquals(activity.getColor(ColorIds.highlight),
        ((ColorDrawable) second.findViewById(ViewIds.rowBackground).getBackground()).getColor());
    // Row 0's duration of 45 s is shown as "45 sec".
    assertEquals("45 sec", ((TextView) rows.getView(0, null, new FrameLayout(activity))
        .findViewById(ViewIds.rowDuration)).getText().toString());
  }

  @Test
  public void choiceListsMarkOneRowAndReportThePick() {
    List<Option> qualities = Arrays.asList(new Option("Auto", "a", 0), new Option("720p", "b", 1), new Option("1080p", "c", 2));
    OptionAdapter options = new OptionAdapter(activity, qualities, new OptionAdapter.OptionAdapterListener() {
      @Override public void onOptionSelected(String name) { events.add(name); }
      @Override public void onBack() { events.add("back"); }
    });
    // The settings panel marks the current quality, then the viewer picks another one.
    options.selectItem(2);
    // selectItem(2) runs before the list is shown, so the 1080p row is drawn with the checked
    // icon.
    RecyclerView list = show(options);
    ImageView marked = list.getChildAt(2).findViewById(ViewIds.optionIcon);
    assertTrue(same(marked, marked.getDrawable(), DrawableIds.checked));
    View row = list.getChildAt(1);
    // Focus on an unselected row gives its title the focused colour and its icon the
    // unchecked-focused drawable.
    row.requestFocus();
    TextView title = row.findViewById(ViewIds.optionTitle);
    assertEquals(activity.getColor(ColorIds.textFocused), title.getCurrentTextColor());
    ImageView icon = row.findViewById(ViewIds.optionIcon);
    assertTrue(same(icon, icon.getDrawable(), DrawableIds.uncheckedFocused));
    // The click moves the selection flag from option 2 to option 1 in the shared Option objects
    // and reports the name "720p".
    row.performClick();
    assertTrue(qualities.get(1).isSelected());
    assertFalse(qualities.get(2).isSelected());
    // The previously marked row is drawn as unchecked only after the main looper runs.
    shadowOf(Looper.getMainLooper()).idle();
    marked = list.getChildAt(2).findViewById(ViewIds.optionIcon);
    assertTrue(same(marked, marked.getDrawable(), DrawableIds.unchecked));

    List<SpeedOption> speeds = new ArrayList<>();
    // Eight speeds from 0.25 to 2.0 in steps of 0.25, each with its index as second argument; the
    // fourth, 1.0, is titled "Normal".
    for (int i = 0; i < 8; i++) {
      speeds.add(new SpeedOption(0.25f * (i + 1), i));
    }
    TrackAdapter.TrackAdapterListener picks = new TrackAdapter.TrackAdapterListener() {
      @Override public void onTrackSelected(float speed, String name) { events.add(speed + " " + name); }
      @Override public void onBack() { events.add("back"); }
    };
    list = show(new TrackAdapter(activity, speeds, picks));
    assertEquals("Normal", ((TextView) list.getChildAt(3).findViewById(ViewIds.optionTitle)).getText().toString());
    // Row 5 holds speed 1.5; its click reports "1.5 1.5x", and Back on it is reported next.
    list.getChildAt(5).requestFocus();
    list.getChildAt(5).performClick();
    assertTrue(list.getChildAt(5).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(speeds.get(5).isSelected());

    // A list of fewer than four speeds.
    List<SpeedOption> two = List.of(new SpeedOption(1f, 0), new SpeedOption(2f, 1));
    // With two speeds, 1.0 and 2.0, clicking the second reports "2.0 2.0x" and, after the looper
    // runs, shows its icon as checked.
    list = show(new TrackAdapter(activity, two, picks));
    list.getChildAt(1).performClick();
    assertTrue(two.get(1).isSelected());
    shadowOf(Looper.getMainLooper()).idle();
    icon = list.getChildAt(1).findViewById(ViewIds.optionIcon);
    assertTrue(same(icon, icon.getDrawable(), DrawableIds.checked));
    // The order is the quality pick, the speed pick, Back from the speed list, then the pick in
    // the two-speed list.
    assertEquals(Arrays.asList("720p", "1.5 1.5x", "back", "2.0 2.0x"), events);
  }
}
