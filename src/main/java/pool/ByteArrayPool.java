/*
 * Adapts byte arrays to ArrayPool. Element size 1 means an array's byte count equals its length.
 */
package pool;

public final class ByteArrayPool implements ArrayPool<byte[]> {

  @Override
  public int getLength(byte[] array) {
    return array.length;
  }

  @Override
  public byte[] newArray(int length) {
    return new byte[length];
  }

  @Override
  public int getElementSize() {
    return 1;
  }

  @Override
  public String getPoolName() {
    return "ByteArrayPool";
  }
}
