/*
 * Checks that a CallbackReceiver hands results to onResult through its Handler, both when called
 * directly and through a copy rebuilt from a Parcel, so a result sent through the copy still
 * reaches the original's onResult.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackReceiverTest {

  @Test
  public void localReceiverAndItsParcelledCopyDeliverOnTheHandler() {
    List<String> results = new ArrayList<>();
    CallbackReceiver receiver = new CallbackReceiver(new Handler(Looper.getMainLooper())) {
      @Override protected void onResult(int resultCode, Bundle resultData) {
        results.add(resultCode + ":" + resultData.getString("state"));
      }
    };
    Bundle data = new Bundle();
    data.putString("state", "done");

    receiver.sendResult(1, data);
    // sendResult only posts to the handler: nothing arrives until the main looper is idled.
    assertTrue(results.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();

    Parcel parcel = Parcel.obtain();
    receiver.writeToParcel(parcel, 0);
    // Rewind so CREATOR reads from the start of what writeToParcel wrote.
    parcel.setDataPosition(0);
    CallbackReceiver copy = CallbackReceiver.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    copy.sendResult(2, data);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("1:done", "2:done"), results);
  }
}
