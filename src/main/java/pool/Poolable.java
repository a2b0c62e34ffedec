package pool;

/**
 * A key that can be reused: offer hands it back to the pool it came from.
 */
interface Poolable {
  void offer();
}
