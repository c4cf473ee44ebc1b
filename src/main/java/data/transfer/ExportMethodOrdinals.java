/*
 * Maps each ExportMethod ordinal to a case number: LOCAL_STORAGE gets 1, EMAIL 2 and FTP 3. Every
 * other slot stays 0.
 */
package data.transfer;

import com.norvovia.common.model.ExportMethod;

/**
 * Case numbers of the export methods, indexed by their ordinal.
 */
public abstract class ExportMethodOrdinals {
  public static final int[] BY_ORDINAL = new int[ExportMethod.values().length];

  static {
    // Catching NoSuchFieldError leaves the slot at 0 when a constant is absent at run time.
    try {
      BY_ORDINAL[ExportMethod.LOCAL_STORAGE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      BY_ORDINAL[ExportMethod.EMAIL.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      BY_ORDINAL[ExportMethod.FTP.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
