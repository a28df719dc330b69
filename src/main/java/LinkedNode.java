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
}
