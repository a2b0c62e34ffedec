package pool;

import pool.l_2;

import java.util.Queue;

abstract class ObjectPool<T extends l_2> {
  private final Queue<T> pool = v3.l_2.f(20);

  T acquire() {
    T instance = pool.poll();
    return instance != null ? instance : create();
  }

  public void release(T instance) {
    // At most 20 instances are kept. Further releases are dropped.
    if (pool.size() < 20) {
      pool.offer(instance);
    }
  }

  abstract T create();
}
