/*
 * Fills a horizontal RecyclerView with three videos through VideoAdapter, and gives each one a
 * solid-colour PNG file as its thumbnail. An OptionPopup of four qualities is anchored below the
 * list. The helper idle advances the main looper and real time together, so layout and image
 * loading can finish. The window and the popup are drawn into one bitmap and saved. Then a popup
 * row and a list item are clicked, and their callbacks print.
 */
package theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.video.list.VideoAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import tv.brid.domain.Video;
import ui.popup.OptionPopup;

/**
 * Shows the SDK's video list (VideoAdapter, its thumbnails loaded through the image loader from
 * files) and a quality popup (OptionPopup on ListPopup) in an Activity under Robolectric, picks a
 * quality, and saves the screen as target/lists-example.png.
 * Run: mvn -B test -Dtest=ListsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsExample {
  @Test
  public void showListAndPopup() throws Exception {
    // The three arrays line up by index; the id is the index as a string and the duration is
    // passed as text.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ArrayList<Video> videos = new ArrayList<>();
    int[] colours = {Color.rgb(198, 40, 40), Color.rgb(46, 125, 50), Color.rgb(21, 101, 192)};
    String[] names = {"Morning news", "Match highlights", "Weather"};
    String[] durations = {"45", "605", "3725"};
    for (int i = 0; i < 3; i++) {
      videos.add(new Video(String.valueOf(i), names[i], null, durations[i], image(i, colours[i]), null, null, null, null, null));
    }

    LinearLayout screen = new LinearLayout(activity);
    screen.setOrientation(LinearLayout.VERTICAL);
    screen.setBackgroundColor(Color.rgb(18, 18, 18));
    RecyclerView list = new RecyclerView(activity);
    // Horizontal, not reversed; the adapter's listener prints names[position], so clicking
    // position 1 prints "Match highlights".
    list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    list.setAdapter(new VideoAdapter(activity, videos, 0, new VideoAdapter.VideoAdapterListener() {
      @Override public void onVideoSelected(int position) { System.out.println("video picked: " + names[position]); }
      @Override public void onBack() { System.out.println("back"); }
    }));
    screen.addView(list);
    FrameLayout anchor = new FrameLayout(activity);
    TextView label = new TextView(activity);
    label.setText("Quality popup (anchored at the bottom right):");
    label.setTextColor(Color.WHITE);
    anchor.addView(label);
    // -1 by -1 is MATCH_PARENT both ways, so the anchor takes the space below the list.
    screen.addView(anchor, new LinearLayout.LayoutParams(-1, -1));
    activity.setContentView(screen);
    idle(200);
    list.getChildAt(1).requestFocusFromTouch(); // as a remote's key press: leaves touch mode

    // A LinkedHashMap keeps the options in the order they were put, from AUTO down to 360p.
    Map<String, String> qualities = new LinkedHashMap<>();
    qualities.put("AUTO", "auto");
    qualities.put("1080p", "fhd");
    qualities.put("720p", "hd");
    qualities.put("360p", "sd");
    // "720p" is passed as the current choice; the two lambdas print on dismiss and on a pick.
    new OptionPopup(anchor, () -> System.out.println("popup dismissed"),
        quality -> System.out.println("quality picked: " + quality), qualities, "720p");
    // Assumes the OptionPopup constructor shows its window, since the latest popup Robolectric
    // recorded is taken.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    idle(200);

    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    // The popup is in its own window, so drawing the decor view leaves it out; it is drawn on top
    // after moving the canvas to its screen location.
    View content = popup.getContentView();
    int[] at = new int[2];
    content.getLocationOnScreen(at);
    canvas.translate(at[0], at[1]);
    content.draw(canvas);
    File png = new File("target/lists-example.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen saved: " + png.getAbsolutePath() + " (popup at " + at[0] + "," + at[1] + ")");

    ((RecyclerView) content).getChildAt(1).performClick();
    list.getChildAt(1).performClick();
  }

  /**
   * Writes a 160x90 solid-colour PNG under target and returns its absolute path, which serves as
   * the video's thumbnail.
   */
  private static String image(int index, int colour) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(colour);
    File file = new File("target/lists-example-" + index + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file.getAbsolutePath();
  }

  /**
   * Runs ms / 10 steps of 10 ms looper time plus a 10 ms sleep each, so idle(200) makes 20 steps
   * and any value under 10 does nothing.
   */
  private static void idle(int ms) throws InterruptedException {
    for (int i = 0; i < ms / 10; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
  }
}
