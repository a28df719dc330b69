public class LinkedNode
{
  /**
   * value and state are volatile, so writes from one thread are visible to others.
   */
  public volatile Object         value;
  LinkedNode            next;
  public volatile int            state   = 0;
  Object                key;
  public int                     version;
  int               slot;

  static int pendingIndex;

  /**
   * Formats number as text for script opcode 4102, which appends it to a string.
   */
  static final Hash formatNumber(int number, boolean signed, boolean grouped) {
    throw new UnsupportedOperationException("pending: interfaces");
  }
}
