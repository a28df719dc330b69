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

  /**
   * Formats number as text for script opcode 4102, which appends it to a string.
   */
  static final Text formatNumber(int number, boolean signed, boolean grouped) {
    try {
      // signed puts a '+' before a positive number; grouped puts ',' between groups of three digits.
      String digits = Long.toString(Math.abs((long) number));
      StringBuilder text = new StringBuilder();
      for (int i = 0; i < digits.length(); i++) {
        if (grouped && i > 0 && (digits.length() - i) % 3 == 0)
          text.append(',');
        text.append(digits.charAt(i));
      }
      if (number < 0)
        text.insert(0, '-');
      else if (signed && number > 0)
        text.insert(0, '+');
      return ItemType.createText((byte) -66, text.toString());
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "LinkedNode.formatNumber(" + number + ',' + signed + ',' + grouped + ')');
    }
  }
}
