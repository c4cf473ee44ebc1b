/*
 * Allocates typed arrays of a requested length, with the element type picked by an integer kind
 * fixed at construction. Each apply call switches on the kind and, for most kinds, returns a new
 * array whose entries are all null. Some branches first read a static member of another class, and
 * kinds 8, 9, 14 and 18 pass the length on to a method or constructor instead of allocating here.
 */
package app.xml.arrays;

import com.microsoft.schemas.office.excel.impl.CTClientDataImpl;

import java.net.URL;
import java.util.function.IntFunction;

import org.apache.logging.log4j.message.ParameterizedMessage;
import org.apache.poi.hssf.record.ExtSSTRecord;
import org.apache.poi.hssf.record.FeatRecord;
import org.apache.poi.hssf.record.common.ExtRst;
import org.apache.poi.hssf.record.common.PhRun;
import org.apache.poi.hssf.util.CellRangeAddress8Bit;
import org.apache.poi.sl.draw.DrawPaint;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.xmlbeans.InterfaceExtension;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.soap.SOAPArrayType;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTrueFalseBlank;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STXstring;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STFormula;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCfRuleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangeImpl;

/**
 * Returns Object rather than a typed array, so callers must cast the result to the array type they
 * expect for the kind they chose.
 */
public final class TypedArrayFactory implements IntFunction<Object> {
  public final int kind;

  public TypedArrayFactory(int i) {
    this.kind = i;
  }

  // The unused static reads make sure the owning class is initialized first.
  @Override
  public final Object apply(int length) {
    // Example: kind 0 with length 3 gives an STXstring array of three nulls; a negative length
    // throws NegativeArraySizeException in every branch that allocates with new.
    switch (this.kind) {
      case 0:
        {
          int initField = CTAuthorsImpl.a;
          return new STXstring[length];
        }
      // Kinds 1, 3, 7, 17, 21 to 23 and 25 to 27 all give String arrays; they differ only in which
      // static read, if any, happens first.
      case 1:
        {
          int initField = CTCfRuleImpl.a;
          return new String[length];
        }
      case 2:
        {
          int initField = CTCfRuleImpl.a;
          return new STFormula[length];
        }
      case 3:
        {
          int initField = CTProtectedRangeImpl.a;
          return new String[length];
        }
      case 4:
        {
          int initField = CTProtectedRangeImpl.a;
          return new XmlString[length];
        }
      case 5:
        return new WorkbookEvaluator[length];
      case 6:
        {
          int initField = DownloadedSchemaEntryImpl.a;
          return new XmlAnyURI[length];
        }
      case 7:
        {
          int initField = DownloadedSchemaEntryImpl.a;
          return new String[length];
        }
      case 8:
        return SOAPArrayType.c(length);
      case 9:
        return SOAPArrayType.a(length);
      case 10:
        {
          String recursionPrefix = ParameterizedMessage.RECURSION_PREFIX;
          return new Object[length];
        }
      case 11:
        return new ExtSSTRecord.InfoSubRecord[length];
      case 12:
        {
          short sid = FeatRecord.sid;
          return new CellRangeAddress[length];
        }
      // Kind 13 gives the same CellRangeAddress array as kind 12 but skips the FeatRecord read.
      case 13:
        return new CellRangeAddress[length];
      case 14:
        return new org.apache.poi.hssf.record.B0_2(length);
      case 15:
        return new CellRangeAddress8Bit[length];
      case 16:
        {
          int initField = ExtRst.a;
          return new PhRun[length];
        }
      case 17:
        return new String[length];
      case 18:
        return DrawPaint.c(length);
      case 19:
        return new NumberEval[length];
      case 20:
        return new InterfaceExtension[length];
      case 21:
        return new String[length];
      case 22:
        return new String[length];
      case 23:
        return new String[length];
      case 24:
        return new org.apache.xmlbeans.impl.config.r_2[length];
      case 25:
        return new String[length];
      case 26:
        return new String[length];
      case 27:
        return new String[length];
      case 28:
        return new URL[length];
      // Kind 29 and any value not listed above, negative ones included, end here with an
      // STTrueFalseBlank.Enum array.
      default:
        {
          int initField = CTClientDataImpl.a;
          return new STTrueFalseBlank.Enum[length];
        }
    }
  }
}
