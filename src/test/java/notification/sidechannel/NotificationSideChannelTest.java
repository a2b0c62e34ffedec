/*
 * Exercises the side-channel stub both directly and across a binder boundary. A local binder
 * resolves to the stub itself. A wrapping binder with no local interface makes asInterface build a
 * proxy that marshals each notify call into a Parcel, which the stub then unmarshals.
 */
package notification.sidechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSideChannelTest {

  static class Channel extends NotificationSideChannel.Stub {
    final List<String> received = new ArrayList<>();

    @Override public void notify(String name, int id, String tag, Notification notification) {
      // Records each call as name/id/tag/channel, with null for a missing notification, so one
      // list compares both calls.
      received.add(name + "/" + id + "/" + tag + "/" + (notification == null ? null : notification.getChannelId()));
    }
  }

  @Test
  public void stubReceivesNotifyInProcessAndThroughAParcel() throws Exception {
    Channel channel = new Channel();
    // asInterface hands back the stub itself when the binder is local.
    assertSame(channel, NotificationSideChannel.Stub.asInterface(channel.asBinder()));

    // A binder with no local interface, as another process sees the channel: calls go through a Proxy.
    Binder remote = new Binder() {
      @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Forwarding to the stub's transact delivers the proxy's parcel to the stub's onTransact
        // unchanged.
        return channel.transact(code, data, reply, flags);
      }
    };
    NotificationSideChannel proxy = NotificationSideChannel.Stub.asInterface(remote);
    proxy.notify("com.jalvetro", 7, "news", new Notification.Builder(RuntimeEnvironment.getApplication(), "updates").build());
    // A null tag and a null notification must survive marshalling and arrive as null.
    proxy.notify("com.jalvetro", 8, null, null);

    assertEquals(List.of("com.jalvetro/7/news/updates", "com.jalvetro/8/null/null"), channel.received);
  }
}
