/*
 * Groups values by key in a circular doubly linked list of per-key entries, anchored by a sentinel
 * head, and uses keyToEntry for direct lookup. get moves a key's entry to the front and pops its
 * newest value, so recently requested keys sit nearest the head. put appends entries for new keys
 * at the tail. removeLast evicts from the back, taking a value from the least recently requested
 * key and discarding groups that turn out empty.
 */
package pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupedLinkedMap<K extends Poolable, V> {
  /**
   * The sentinel has a null key. head.next is the most recently requested group and head.prev the
   * least.
   */
  private final LinkedEntry<K, V> head = new LinkedEntry<>();
  private final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

  // Detaches the entry from its neighbours.
  private static <K, V> void unlinkEntry(LinkedEntry<K, V> entry) {
    // On a freshly created entry, which links to itself, this leaves everything unchanged, so
    // makeHead and makeTail can take new entries.
    entry.prev.next = entry.next;
    entry.next.prev = entry.prev;
  }

  // Makes the entry's neighbours point back at it.
  private static <K, V> void linkEntry(LinkedEntry<K, V> entry) {
    entry.next.prev = entry;
    entry.prev.next = entry;
  }

  private void makeHead(LinkedEntry<K, V> entry) {
    unlinkEntry(entry);
    entry.prev = head;
    entry.next = head.next;
    linkEntry(entry);
  }

  private void makeTail(LinkedEntry<K, V> entry) {
    unlinkEntry(entry);
    entry.prev = head.prev;
    entry.next = head;
    linkEntry(entry);
  }

  public V get(K key) {
    LinkedEntry<K, V> entry = keyToEntry.get(key);
    if (entry == null) {
      // A miss still creates and registers an empty group. This get then returns null, and the
      // group stays until removeLast sweeps it.
      entry = new LinkedEntry<>(key);
      keyToEntry.put(key, entry);
    } else {
      // an entry already exists for an equal key
      key.offer();
    }
    makeHead(entry);
    return entry.removeLast();
  }

  public void put(K key, V value) {
    LinkedEntry<K, V> entry = keyToEntry.get(key);
    if (entry == null) {
      entry = new LinkedEntry<>(key);
      makeTail(entry);
      keyToEntry.put(key, entry);
    } else {
      // an entry already exists for an equal key
      key.offer();
    }
    entry.add(value);
  }

  public V removeLast() {
    LinkedEntry<K, V> last = head.prev;
    // Walks from the tail toward the head. Each empty group is unlinked, removed from the map and
    // has offer() called on its key. unlinkEntry leaves last.prev intact, so stepping to it still
    // works.
    while (!last.equals(head)) {
      V removed = last.removeLast();
      if (removed != null) {
        return removed;
      }
      unlinkEntry(last);
      keyToEntry.remove(last.key);
      last.key.offer();
      last = last.prev;
    }
    return null;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
    boolean hadAtLeastOneItem = false;
    LinkedEntry<K, V> current = head.next;
    while (!current.equals(head)) {
      hadAtLeastOneItem = true;
      sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
      current = current.next;
    }
    if (hadAtLeastOneItem) {
      // Drops the trailing ", ", so a single group holding two values prints as GroupedLinkedMap(
      // {key:2} ).
      sb.delete(sb.length() - 2, sb.length());
    }
    return sb.append(" )").toString();
  }

  private static class LinkedEntry<K, V> {
    final K key;
    private List<V> values;
    LinkedEntry<K, V> next = this;
    LinkedEntry<K, V> prev = this;

    LinkedEntry() {
      this(null);
    }

    LinkedEntry(K key) {
      this.key = key;
    }

    public void add(V value) {
      if (values == null) {
        values = new ArrayList<>();
      }
      values.add(value);
    }

    public V removeLast() {
      final int valueSize = size();
      // Takes the most recently added value, so each group is last-in first-out. Returns null when
      // the list was never created or is empty.
      return valueSize > 0 ? values.remove(valueSize - 1) : null;
    }

    public int size() {
      return values != null ? values.size() : 0;
    }
  }
}
