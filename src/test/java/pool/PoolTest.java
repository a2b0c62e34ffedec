package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PoolTest {

  /** A key of one size that counts how often it is handed back to its pool. */
  static final class Key implements Poolable {
    final int size;
    int offers;

    Key(int size) {
      this.size = size;
    }

    @Override
    public void offer() {
      offers++;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Key && ((Key) o).size == size;
    }

    @Override
    public int hashCode() {
      return size;
    }

    @Override
    public String toString() {
      return "k" + size;
    }
  }

  @Test
  public void groupedLinkedMapEvictsLeastRecentlyRequestedGroupFirst() {
    GroupedLinkedMap<Key, String> map = new GroupedLinkedMap<>();
    Key small = new Key(1);
    Key big = new Key(2);
    map.put(small, "s1");
    map.put(big, "b1");
    map.put(small, "s2");
    assertEquals("GroupedLinkedMap( {k1:2}, {k2:1} )", map.toString());

    Key bigAgain = new Key(2);
    assertEquals("b1", map.get(bigAgain)); // big moves to the front, the duplicate key is offered
    assertEquals(1, bigAgain.offers);
    assertEquals("s2", map.removeLast()); // last value of the least recently requested group
    assertEquals("s1", map.removeLast());
    // both groups are now empty: each is dropped and its key offered back
    assertNull(map.removeLast());
    assertEquals(2, small.offers); // once for the second put, once when dropped
    assertEquals(1, big.offers);
    assertEquals("GroupedLinkedMap(  )", map.toString());
    assertNull(map.get(new Key(3)));
  }

  @Test
  public void objectPoolReusesReleasedKeysAndKeepsAtMostTwenty() {
    int[] created = {0};
    ObjectPool<Key> pool = new ObjectPool<Key>() {
      @Override
      Key create() {
        return new Key(created[0]++);
      }
    };
    Key first = pool.acquire();
    pool.release(first);
    assertSame(first, pool.acquire());
    for (int i = 0; i < 25; i++) {
      pool.release(new Key(100 + i));
    }
    for (int i = 0; i < 20; i++) {
      assertEquals(100 + i, pool.acquire().size);
    }
    assertEquals(1, created[0]);
    pool.acquire();
    assertEquals(2, created[0]);
  }
}
