/*
 * Checks that NetworkConnection registers a network callback only while it is observed. It posts
 * true on onAvailable and false on onLost, and it unregisters when the only observer is removed.
 * The shadow connectivity manager exposes the registered callbacks, so the test can fire network
 * events by hand.
 */
package tv.brid.sdk.brid_network.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import androidx.lifecycle.Observer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionTest {

  @Test
  public void postsTheDefaultNetworkWhileObservedAndUnregistersWhenNot() {
    Context context = RuntimeEnvironment.getApplication();
    ShadowConnectivityManager connectivity =
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    NetworkConnection connection = new NetworkConnection(context);
    List<Boolean> posted = new ArrayList<>();
    Observer<Boolean> observer = posted::add;

    connection.observeForever(observer);
    // Observing registers exactly one callback.
    assertEquals(1, connectivity.getNetworkCallbacks().size());
    Network network = ShadowNetwork.newInstance(1);
    // Loops over the registered callbacks, of which there is one here, firing available and then
    // lost for the same network.
    for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
      callback.onAvailable(network);
      // Values are delivered on the main looper, so idling after each event keeps both true and
      // false in order.
      shadowOf(Looper.getMainLooper()).idle();
      callback.onLost(network);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(List.of(true, false), posted);

    connection.removeObserver(observer);
    // Removing the only observer must unregister the callback.
    assertTrue(connectivity.getNetworkCallbacks().isEmpty());
  }
}
