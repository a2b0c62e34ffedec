/*
 * Adapts int arrays to ArrayPool. Element size 4 means a 100-element array spans 400 bytes.
 */
package pool;

public final class IntegerArrayPool implements ArrayPool<int[]> {
  @Override
  public int getLength(int[] array) {
    return array.length;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public int getElementSize() {
    return 4;
  }

  @Override
  public String getPoolName() {
    return "IntegerArrayPool";
  }
}
