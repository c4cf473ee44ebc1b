/*
 * Packs many unrelated one-argument actions into one Consumer class. The opcode fixed at
 * construction picks the action, and the target, held as a plain Object, is cast to the type that
 * action needs only when accept runs. Twelve branches, default included, remove an element by
 * index from a list on the target. Others put a cookie into a map, hand a USB device to a
 * listener, record a requested permission, set a fetcher value, or forward the target and argument
 * to static helpers. A target or argument of the wrong type for the chosen code fails with
 * ClassCastException at call time, not at construction.
 */
package app.ooxml.bridge;

import android.hardware.usb.UsbDevice;

import app.routing.RouteEdgeRequest;
import app.slides.SlideCollector;
import app.usb.UsbDeviceListener;
import app.meter.AppSettings;
import app.meter.HybridPreferenceDataStore;
import app.meter.NorvoviaUtil;
import app.util.CommonUtils;
import com.norvovia.read.BaseReadApplication;

import com.graphhopper.routing.AlternativeRouteEdgeCH;
import com.graphhopper.routing.Path;
import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.CellTypeImpl;

import java.io.File;
import java.util.BitSet;
import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.poifs.crypt.dsig.services.RevocationData;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.ss.usermodel.RangeCopier;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xslf.model.CharacterPropertyFetcher;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSheet;
import org.apache.xmlbeans.SchemaAnnotation;
import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.soap.SOAPPart;
import org.apache.xmlbeans.impl.store.DomImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

public final class DispatchingConsumer implements Consumer {
	/**
	 * Typed as Object because its real type depends on the opcode; each case does its own cast.
	 */
	public final Object target;
	public final int opcode;

	public DispatchingConsumer(Object target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final void accept(Object arg) {
		// The argument's type differs per code, so each case converts arg itself. The
		// index-removal cases fail on unboxing when arg is null.
		switch(opcode) {
			case 0: {
				int paramInt = (Integer)arg;
				((CTStylesImpl)target).removeStyle(paramInt);
				break;
			}
			case 1: {
				int paramInt = (Integer)arg;
				((CTTabsImpl)target).removeTab(paramInt);
				break;
			}
			case 2: {
				int paramInt = (Integer)arg;
				((CTTblGridBaseImpl)target).removeGridCol(paramInt);
				break;
			}
			case 3: {
				// The map is keyed by cookie name, so a later entry with the same name replaces
				// the earlier value. The stored value is the entry's toString form, not the entry
				// itself.
				app.net.CookieEntry entry = (app.net.CookieEntry)arg;
				((HashMap)target).put(entry.name, entry.toString());
				break;
			}
			case 4: {
				((UsbDeviceListener)target).onDevice((UsbDevice)arg);
				break;
			}
			case 5: {
				int paramInt = (Integer)arg;
				((TestCaseImpl.FilesImpl)target).removeFile(paramInt);
				break;
			}
			case 6: {
				int paramInt = (Integer)arg;
				((TestsDocumentImpl.TestsImpl)target).removeTest(paramInt);
				break;
			}
			case 7: {
				// The file is passed together with the target, which must be a BaseReadApplication
				// or the cast fails.
				File paramFile = (File)arg;
				NorvoviaUtil.deleteRecursively((BaseReadApplication)target, paramFile);
				break;
			}
			case 8: {
				int paramInt = (Integer)arg;
				((ExtensionconfigImpl)target).removeInterface(paramInt);
				break;
			}
			case 9: {
				int paramInt = (Integer)arg;
				((DownloadedSchemaEntryImpl)target).removeSchemaLocation(paramInt);
				break;
			}
			case 10: {
				int paramInt = (Integer)arg;
				((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl)target).removeEntry(paramInt);
				break;
			}
			case 11: {
				int paramInt = (Integer)arg;
				((KeybaseImpl)target).removeField(paramInt);
				break;
			}
			case 12: {
				int paramInt = (Integer)arg;
				((UnionDocumentImpl.UnionImpl)target).removeSimpleType(paramInt);
				break;
			}
			case 13: {
				String item = (String) arg;
				// remember that this permission has been requested
				HybridPreferenceDataStore store = AppSettings.getPreferences();
				// The key is built from the fixed prefix and the permission string, and that same
				// key is given to editorFor, so the boolean is written through the editor the
				// store returns for that key.
				String key = CommonUtils.concatPair("permission_requested_", item);
				store.editorFor(key).putBoolean(key, true).apply();
				break;
			}
			case 14: {
				// Here the target must be a Path and arg a RouteEdgeRequest; both go unchanged to
				// the static helper.
				AlternativeRouteEdgeCH.g((Path)target, (RouteEdgeRequest) arg);
				break;
			}
			case 15: {
				int paramInt = (Integer)arg;
				((AlternateContentDocumentImpl.AlternateContentImpl)target).removeChoice(paramInt);
				break;
			}
			case 16: {
				byte[] item = (byte[]) arg;
				((RevocationData) target).addCRL(item);
				break;
			}
			case 17: {
				// The target is a BitSet and arg a String, both forwarded to the static helper.
				SlideShowExtractor.f((BitSet)target, (String)arg);
				break;
			}
			case 18: {
				String text = (String)arg;
				SlideCollector c = (SlideCollector) target;
				// The target must be a SlideCollector; the text is forwarded with it.
				SlideShowExtractor.q(c, text);
				break;
			}
			case 19: {
				CellRangeAddress item = (CellRangeAddress) arg;
				// The target must be a RangeCopier and arg a CellRangeAddress, both passed to the
				// static helper.
				RangeCopier.a((RangeCopier) target, item);
				break;
			}
			case 20: {
				((CharacterPropertyFetcher) target).setValue(arg);
				break;
			}
			case 21: {
				((ParagraphPropertyFetcher)target).setValue(arg);
				break;
			}
			case 22: {
				// The target must be an XMLSlideShow and arg a PackagePart, forwarded together.
				XMLSlideShow.n((XMLSlideShow)target, (PackagePart) arg);
				break;
			}
			case 23: {
				((XSLFGroupShape) target).removeShape((XSLFShape) arg);
				break;
			}
			case 24: {
				// The target must be an XSLFSheet and arg a POIXMLDocumentPart, forwarded
				// together.
				XSLFSheet.a((XSLFSheet)target, (POIXMLDocumentPart) arg);
				break;
			}
			case 25: {
				org.apache.xmlbeans.impl.schema.b_2 owner = (org.apache.xmlbeans.impl.schema.b_2) target;
				SchemaAnnotation anno = (SchemaAnnotation) arg;
				// owner.b() runs first and the annotation is appended to owner.o afterwards, so if
				// b() throws, nothing is appended.
				owner.b();
				owner.o.add(anno);
				break;
			}
			case 26: {
				SOAPPart part = (SOAPPart) target;
				DomImpl.Dom dom = (DomImpl.Dom) arg;
				// The target must be a SOAPPart and arg a DomImpl.Dom; both go to the static
				// helper.
				DomImpl.T(part, dom);
				break;
			}
			case 27: {
				DomImpl.Dom dom = (DomImpl.Dom) arg;
				// This is the only case that passes the target on uncast: it reaches the callback
				// as a plain Object alongside the Dom.
				DomImpl.impl_saajCallback_setSaajData(dom, target);
				break;
			}
			case 28: {
				SOAPElement el = (SOAPElement) target;
				DomImpl.Dom dom = (DomImpl.Dom) arg;
				// The target must be a SOAPElement and arg a DomImpl.Dom; both go to the static
				// helper.
				DomImpl.l0(el, dom);
				break;
			}
			default: {
				// Any opcode outside 0 to 28, negatives included, removes a RefBy entry by index,
				// so the target must then be a CellTypeImpl.
				int paramInt = (Integer)arg;
				((CellTypeImpl)target).removeRefBy(paramInt);
				break;
			}
		}
	}
}
