package data.transfer;

import com.norvovia.common.model.ImportMethod;

/**
 * Case numbers of the import methods, indexed by their ordinal.
 */
public abstract class ImportMethodOrdinals {
  /**
   * Only LOCAL_STORAGE gets a case number; every other import method stays 0.
   */
  public static final int[] BY_ORDINAL = new int[ImportMethod.values().length];

  static {
    try {
      BY_ORDINAL[ImportMethod.LOCAL_STORAGE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
