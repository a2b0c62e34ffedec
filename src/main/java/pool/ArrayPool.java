package pool;

/**
 * Element size times length gives the byte size. For example, an int[256] takes 1024 bytes.
 */
interface ArrayPool<T> {

  /**
   * Returns the length of the given array.
   */
  public int getLength(T array);

  /**
   * Creates a new array.
   */
  public T newArray(int length);

  /**
   * Returns the length of an element of the array type.
   *
   * @return 1 for byte, 4 for int, etc.
   */
  public int getElementSize();

  /**
   * Returns the name of the pool type.
   */
  public String getPoolName();
}
