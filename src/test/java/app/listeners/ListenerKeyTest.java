/*
 * Checks ListenerKey equality: keys are equal, with equal hashes, when they hold the very same
 * target object and owners made from the same string; an equal but distinct String target, or
 * another owner string, makes them differ.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ListenerKeyTest {

  @Test
  public void keysMatchByTargetIdentityAndOwnerKey() {
    String target = new String("player");
    ListenerKey key = new ListenerKey(target, new ListenerOwner("Player#onEvent(Event"));
    ListenerKey same = new ListenerKey(target, new ListenerOwner("Player#onEvent(Event"));

    assertEquals(key, same);
    assertEquals(key.hashCode(), same.hashCode());
    assertNotEquals(key, new ListenerKey(new String("player"), new ListenerOwner("Player#onEvent(Event")));
    assertNotEquals(key, new ListenerKey(target, new ListenerOwner("Player#onError(Event")));
  }
}
