/*
 * Funnels two-argument set calls for many unrelated target types through one BiConsumer, where the
 * operation code fixed at construction decides how target, key and value are cast and which setter
 * receives them. Codes 0, 4, 14 to 20, 22 to 28 and the default treat the key as an Integer index
 * into an element sequence. Codes 6 to 13 treat the key as an attribute name and the value as
 * String text. Codes 1 to 3 hand target, AttributeKey and value to static methods on the
 * OpenTelemetry types, 5 sets an HTTP request header, and 21 reports sync progress. A target that
 * does not match its code fails with ClassCastException once a cast is reached.
 */
package app.bridge2;

import android.util.Pair;

import com.microsoft.schemas.compatibility.AlternateContentDocument;
import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.norvovia.read.routes.SyncTask;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.logs.LogRecordBuilder;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.SpanBuilder;

import java.util.function.BiConsumer;

import org.apache.poi.sl.draw.geom.h_2;
import org.apache.xmlbeans.impl.xb.xsdschema.LocalSimpleType;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;

import routelist.WorkType;

/**
 * Routes BiConsumer.accept(key, value) calls to a setter on the target,
 * chosen by operation.
 */
public final class SetterRouter implements BiConsumer {

    /**
     * Declared as Object because its runtime type varies with operation; the casts in accept
     * decide what it must be.
     */
    public final Object target;
    public final int operation;

    public SetterRouter(Object target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public void accept(Object key, Object value) {
        // Case labels are not in numeric order, but matching is by value, so the order has no
        // effect. Every code not listed, including negatives and anything above 28, falls to the
        // pie chart default.
        switch (operation) {
            // The key is unboxed to int as a sequence index, so a null key throws
            // NullPointerException.
            case 4:
                ((AlternateContentDocumentImpl.AlternateContentImpl)
                    target).setChoiceArray((int)key, (AlternateContentDocument.AlternateContent.Choice) value);
                break;
            // The key is the header name and the value its content, and both must be Strings.
            case 5:
                ((java.net.HttpURLConnection)target).setRequestProperty((String) key, (String) value);
                break;
            // The value stays an untyped Object, while target and key are cast to LogRecordBuilder
            // and AttributeKey.
            case 1:
                LogRecordBuilder.a((LogRecordBuilder) target, (AttributeKey) key, value);
                break;
            case 2:
                Span.b((Span) target, (AttributeKey) key, value);
                break;
            case 3:
                SpanBuilder.a((SpanBuilder) target, (AttributeKey) key, value);
                break;
            case 0:
                ((UnionDocumentImpl.UnionImpl)target).setSimpleTypeArray((int)key, (LocalSimpleType) value);
                break;

            // The inner switch has no default, so an unrecognised attribute name is silently
            // ignored; a null key throws NullPointerException from the String switch.
            case 6: // Guide: fmla, name
                String opKey = (String) key;
                String opVal = (String) value;
                switch (opKey) {
                    case "fmla":
                        ((org.apache.poi.sl.draw.geom.Guide) target).setFmla(opVal);
                        break;
                    case "name":
                        ((org.apache.poi.sl.draw.geom.Guide) target).setName(h_2.a(opVal));
                        break;
                }
                break;
            case 7: // ArcToCommand: hR, wR, stAng, swAng
                // All four recognised keys pass the value as a raw String, and any other key is
                // dropped.
                switch ((String) key) {
                    case "hR": ((org.apache.poi.sl.draw.geom.ArcToCommand) target).setHR((String) value); break;
                    case "wR": ((org.apache.poi.sl.draw.geom.ArcToCommand) target).setWR((String) value); break;
                    case "stAng": ((org.apache.poi.sl.draw.geom.ArcToCommand) target).setStAng((String) value); break;
                    case "swAng": ((org.apache.poi.sl.draw.geom.ArcToCommand) target).setSwAng((String) value); break;
                }
                break;
            case 8: // PolarAdjustHandle: gdRefR, maxAng, minAng, maxR, minR, gdRefAng
                String phKey = (String) key;
                String phVal = (String) value;
                switch (phKey) {
                    // gdRefR and gdRefAng go through h_2.a, while the four limit keys take the
                    // string as is.
                    case "gdRefR": ((org.apache.poi.sl.draw.geom.PolarAdjustHandle) target).setGdRefR(h_2.a(phVal)); break;
                    case "maxAng": ((org.apache.poi.sl.draw.geom.PolarAdjustHandle) target).setMaxAng(phVal); break;
                    case "minAng": ((org.apache.poi.sl.draw.geom.PolarAdjustHandle) target).setMinAng(phVal); break;
                    case "maxR": ((org.apache.poi.sl.draw.geom.PolarAdjustHandle) target).setMaxR(phVal); break;
                    case "minR": ((org.apache.poi.sl.draw.geom.PolarAdjustHandle) target).setMinR(phVal); break;
                    case "gdRefAng": ((org.apache.poi.sl.draw.geom.PolarAdjustHandle) target).setGdRefAng(h_2.a(phVal)); break;
                }
                break;
            case 9: // AdjustPoint: x, y
                switch ((String) key) {
                    case "x": ((org.apache.poi.sl.draw.geom.AdjustPoint) target).setX((String) value); break;
                    case "y": ((org.apache.poi.sl.draw.geom.AdjustPoint) target).setY((String) value); break;
                }
                break;
            // The target array must hold at least four slots, because l, t, r and b fill indices 0
            // to 3; for key "r" the value lands in slot 2, and a shorter array throws
            // ArrayIndexOutOfBoundsException.
            case 10: // String[]: l, t, r, b
                switch ((String) key) {
                    case "l": ((String[])target)[0] = (String) value; break;
                    case "t": ((String[])target)[1] = (String) value; break;
                    case "r": ((String[])target)[2] = (String) value; break;
                    case "b": ((String[])target)[3] = (String) value; break;
                }
                break;
            case 11: // ConnectionSite: ang
                // Comparing from the literal side tolerates a null key, which simply does nothing,
                // unlike the String switches in the other attribute cases.
                if ("ang".equals(key)) ((org.apache.poi.sl.draw.geom.ConnectionSite) target).setAng((String) value);
                break;
            case 12: // XYAdjustHandle: gdRefX, gdRefY, maxX, maxY, minX, minY
                String xyKey = (String) key;
                String xyVal = (String) value;
                switch (xyKey) {
                    // As in case 8, the reference keys pass through h_2.a and the min and max keys
                    // stay raw strings.
                    case "gdRefX": ((org.apache.poi.sl.draw.geom.XYAdjustHandle) target).setGdRefX(h_2.a(xyVal)); break;
                    case "gdRefY": ((org.apache.poi.sl.draw.geom.XYAdjustHandle) target).setGdRefY(h_2.a(xyVal)); break;
                    case "maxX": ((org.apache.poi.sl.draw.geom.XYAdjustHandle) target).setMaxX(xyVal); break;
                    case "maxY": ((org.apache.poi.sl.draw.geom.XYAdjustHandle) target).setMaxY(xyVal); break;
                    case "minX": ((org.apache.poi.sl.draw.geom.XYAdjustHandle) target).setMinX(xyVal); break;
                    case "minY": ((org.apache.poi.sl.draw.geom.XYAdjustHandle) target).setMinY(xyVal); break;
                }
                break;
            case 13: // Path attributes: extrusionOk, stroke, h, w, fill
                // Here the target is cast to h_2, and the setters are called on its field e rather
                // than on the target itself.
                h_2 gd = (h_2) target;
                String gKey = (String) key;
                String gVal = (String) value;
                switch (gKey) {
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so "1"
                    // or "yes" sets false.
                    case "extrusionOk": gd.e.setExtrusionOk(Boolean.parseBoolean(gVal)); break;
                    case "stroke": gd.e.setStroke(Boolean.parseBoolean(gVal)); break;
                    // Long.parseLong throws NumberFormatException for null, non-numeric or
                    // out-of-range text such as "12.5".
                    case "h": gd.e.setH(Long.parseLong(gVal)); break;
                    case "w": gd.e.setW(Long.parseLong(gVal)); break;
                    case "fill":
                        // A null value throws NullPointerException in this switch. Any
                        // unrecognised string, such as "dark", maps to NONE just as "none" does.
                        switch (gVal) {
                            case "norm": gd.e.setFill(org.apache.poi.sl.usermodel.PaintStyle.PaintModifier.NORM); break;
                            case "lighten": gd.e.setFill(org.apache.poi.sl.usermodel.PaintStyle.PaintModifier.LIGHTEN); break;
                            case "lightenLess": gd.e.setFill(org.apache.poi.sl.usermodel.PaintStyle.PaintModifier.LIGHTEN_LESS); break;
                            case "darken": gd.e.setFill(org.apache.poi.sl.usermodel.PaintStyle.PaintModifier.DARKEN); break;
                            case "darkenLess": gd.e.setFill(org.apache.poi.sl.usermodel.PaintStyle.PaintModifier.DARKEN_LESS); break;
                            case "none": gd.e.setFill(org.apache.poi.sl.usermodel.PaintStyle.PaintModifier.NONE); break;
                            default: gd.e.setFill(org.apache.poi.sl.usermodel.PaintStyle.PaintModifier.NONE); break;
                        }
                        break;
                }
                break;
            // Cases 14 to 20 and 22 onwards follow the index pattern of case 4: the key is unboxed
            // as a position and the value is cast to that sequence's element type.
            case 14: ((com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl)target).setConnectArray((int)key, (com.microsoft.schemas.office.visio.x2012.main.ConnectType) value); break;
            case 15: ((com.microsoft.schemas.office.visio.x2012.main.impl.MastersTypeImpl)target).setMasterArray((int)key, (com.microsoft.schemas.office.visio.x2012.main.MasterType) value); break;
            case 16: ((com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl)target).setPageArray((int)key, (com.microsoft.schemas.office.visio.x2012.main.PageType) value); break;
            case 17: ((com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl)target).setShapeArray((int)key, (com.microsoft.schemas.office.visio.x2012.main.ShapeSheetType) value); break;
            case 18: ((com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl)target).setStyleSheetArray((int)key, (com.microsoft.schemas.office.visio.x2012.main.StyleSheetType) value); break;
            case 19: ((com.microsoft.schemas.vml.impl.CTFormulasImpl)target).setFArray((int)key, (com.microsoft.schemas.vml.CTF) value); break;
            case 20: ((com.microsoft.schemas.vml.impl.CTHandlesImpl)target).setHArray((int)key, (com.microsoft.schemas.vml.CTH) value); break;
            // Here the key is a WorkType and the value an Android Pair, both handed unchanged to
            // SyncTask.updateSyncProgress.
            case 21: ((SyncTask)target).updateSyncProgress((WorkType)key, (Pair)value); break;
            case 22: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBarSerImpl)target).setDPtArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTDPt) value); break;
            case 23: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTCustSplitImpl)target).setSecondPiePtArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTUnsignedInt) value); break;
            case 24: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTDoughnutChartImpl)target).setSerArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer) value); break;
            case 25: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLegendImpl)target).setLegendEntryArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTLegendEntry) value); break;
            case 26: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLineSerImpl)target).setDPtArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTDPt) value); break;
            case 27: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTNumDataImpl)target).setPtArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTNumVal) value); break;
            case 28: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPie3DChartImpl)target).setSerArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer) value); break;
            // This is the fallback for every unmatched code, so a wrong code with a target that is
            // not a pie chart ends in ClassCastException rather than being ignored.
            default: ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPieChartImpl)target).setSerArray((int)key, (org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer) value); break;
        }
    }
}
