/*
 * Writes one element of a repeated child list inside an XMLBeans complex-content object, with the
 * list chosen at run time by an integer kind. A setter is built with a target and a kind, and both
 * stay fixed for its life. Each accept call switches on the kind, casts the target to the matching
 * implementation class and the value to the matching element type, then calls that class's indexed
 * set...Array method. The object holds no other state, so one instance can be reused for any
 * number of index and value pairs on the same target.
 */
package app.xml.arrays;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.FileDesc;
import org.apache.xmlbeans.impl.xb.ltgfmt.TestCase;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.Extensionconfig;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.DownloadedSchemaEntry;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.FieldDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFileRecoveryPr;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRst;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheet;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetView;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSingleXmlCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSortCondition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumn;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTablePart;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableStyle;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableStyleElement;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSingleXmlCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStylesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorkbookImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAttr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTComment;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFtnEdn;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLsdException;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSdtListItem;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTabStop;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblGridCol;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTAbstractNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCommentsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCustomXmlPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTEndnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTFootnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTLatentStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtComboBoxImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtDropDownListImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtEndPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSettingsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSmartTagPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

/**
 * Exposed as a BiConsumer so callers can write to any of these lists through one interface; the
 * first argument is the element index and the second is the new element.
 */
public final class ArrayElementSetter implements BiConsumer<Integer, Object> {
  /**
   * Selects the switch branch in accept: 0 to 28 name specific lists, and every other value,
   * negative ones included, falls to the default branch.
   */
  public final int kind;
  /**
   * The object whose list is written; its run-time class must match the kind, because accept casts
   * it without checking and a mismatch throws ClassCastException.
   */
  public final XmlComplexContentImpl target;

  /**
   * Argument order is target then kind, the reverse of the field order; nothing is checked here,
   * so a wrong pairing only shows up on the first accept.
   */
  public ArrayElementSetter(XmlComplexContentImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  /**
   * The Integer index is unboxed for the indexed setter, so a null index throws
   * NullPointerException; a null value passes the casts unchanged and is handed to the setter as
   * is.
   */
  @Override
  public final void accept(Integer index, Object value) {
    // Each branch returns right after its single call, so no kind ever reaches a second setter.
    switch (this.kind) {
      case 0:
        ((CTSheetViewsImpl) this.target).setSheetViewArray(index, (CTSheetView) value);
        return;
      // Example: a setter made with a CTSheetsImpl target and kind 1, called with index 2 and a
      // CTSheet, runs setSheetArray(2, sheet) and nothing else.
      case 1:
        ((CTSheetsImpl) this.target).setSheetArray(index, (CTSheet) value);
        return;
      case 2:
        ((CTSingleXmlCellsImpl) this.target).setSingleXmlCellArray(index, (CTSingleXmlCell) value);
        return;
      case 3:
        ((CTSortStateImpl) this.target).setSortConditionArray(index, (CTSortCondition) value);
        return;
      // The shared-string table holds CTRst elements, so the value for kind 4 must be a CTRst, not
      // a plain string.
      case 4:
        ((CTSstImpl) this.target).setSiArray(index, (CTRst) value);
        return;
      case 5:
        ((CTTableColumnsImpl) this.target).setTableColumnArray(index, (CTTableColumn) value);
        return;
      case 6:
        ((CTTablePartsImpl) this.target).setTablePartArray(index, (CTTablePart) value);
        return;
      case 7:
        ((CTTableStyleImpl) this.target).setTableStyleElementArray(index, (CTTableStyleElement) value);
        return;
      case 8:
        ((CTTableStylesImpl) this.target).setTableStyleArray(index, (CTTableStyle) value);
        return;
      case 9:
        ((CTWorkbookImpl) this.target).setFileRecoveryPrArray(index, (CTFileRecoveryPr) value);
        return;
      case 10:
        ((CTAbstractNumImpl) this.target).setLvlArray(index, (CTLvl) value);
        return;
      case 11:
        ((CTCommentsImpl) this.target).setCommentArray(index, (CTComment) value);
        return;
      // Kinds 12 and 21 both take a CTAttr, and kinds 13 and 14 both take a CTFtnEdn; only the
      // target class tells them apart, so swapping kind numbers within such a pair still compiles
      // but fails the target cast.
      case 12:
        ((CTCustomXmlPrImpl) this.target).setAttrArray(index, (CTAttr) value);
        return;
      case 13:
        ((CTEndnotesImpl) this.target).setEndnoteArray(index, (CTFtnEdn) value);
        return;
      case 14:
        ((CTFootnotesImpl) this.target).setFootnoteArray(index, (CTFtnEdn) value);
        return;
      case 15:
        ((CTLatentStylesImpl) this.target).setLsdExceptionArray(index, (CTLsdException) value);
        return;
      case 16:
        ((CTNumImpl) this.target).setLvlOverrideArray(index, (CTNumLvl) value);
        return;
      // Kinds 17 and 18 share the CTSdtListItem element type and differ only in the target, a
      // combo box or a drop-down list implementation.
      case 17:
        ((CTSdtComboBoxImpl) this.target).setListItemArray(index, (CTSdtListItem) value);
        return;
      case 18:
        ((CTSdtDropDownListImpl) this.target).setListItemArray(index, (CTSdtListItem) value);
        return;
      case 19:
        ((CTSdtEndPrImpl) this.target).setRPrArray(index, (CTRPr) value);
        return;
      case 20:
        ((CTSettingsImpl) this.target).setAttachedSchemaArray(index, (CTString) value);
        return;
      case 21:
        ((CTSmartTagPrImpl) this.target).setAttrArray(index, (CTAttr) value);
        return;
      case 22:
        ((CTStylesImpl) this.target).setStyleArray(index, (CTStyle) value);
        return;
      case 23:
        ((CTTabsImpl) this.target).setTabArray(index, (CTTabStop) value);
        return;
      case 24:
        ((CTTblGridBaseImpl) this.target).setGridColArray(index, (CTTblGridCol) value);
        return;
      // Kinds 25, 26 and 28 target nested implementation classes, so the target must be the inner
      // element object, not the enclosing document object.
      case 25:
        ((TestCaseImpl.FilesImpl) this.target).setFileArray(index, (FileDesc) value);
        return;
      case 26:
        ((TestsDocumentImpl.TestsImpl) this.target).setTestArray(index, (TestCase) value);
        return;
      case 27:
        ((ExtensionconfigImpl) this.target).setInterfaceArray(index, (Extensionconfig.Interface) value);
        return;
      case 28:
        ((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) this.target).setEntryArray(index, (DownloadedSchemaEntry) value);
        return;
      // Any kind not listed above, such as 29 or -1, lands here and treats the target as a
      // KeybaseImpl; unless the target really is one, an unexpected kind ends in
      // ClassCastException rather than being ignored.
      default:
        ((KeybaseImpl) this.target).setFieldArray(index, (FieldDocument.Field) value);
        return;
    }
  }
}
