/*
 * Recycles Poolable objects. acquire reuses a queued instance or calls create(), and release keeps
 * at most 20, dropping the rest.
 */
package pool;

import com.bumptech.glide.util.Util;

import java.util.Queue;

abstract class ObjectPool<T extends Poolable> {
  private final Queue<T> pool = Util.createQueue(20);

  T acquire() {
    T instance = pool.poll();
    return instance != null ? instance : create();
  }

  public void release(T instance) {
    if (pool.size() < 20) {
      pool.offer(instance);
    }
  }

  abstract T create();
}
