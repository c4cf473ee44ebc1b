package data.transfer;

/**
 * Position sent along with a batch of keys.
 */
public enum PagePosition {
  /**
   * name() is sent as the week parameter, so renaming a constant changes requests.
   */
  PREV,
  CURRENT,
  NEXT
}
