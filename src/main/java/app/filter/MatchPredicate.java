package app.filter;

import app.work.ConnectionState;

import app.callbacks.BeepOptionChangeListener;

import app.meter2.CookieParser;

import http.CookieEntry;
import http.Parsed;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.poi.ddf.AbstractEscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.QNameSetSpecification;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;

/**
 * {@link java.util.function.Predicate} whose test against {@code match} depends on {@code kind}.
 *
 */
public final class MatchPredicate implements Predicate {
	
	/**
	 * match is fixed at construction and each tested value is compared against it.
	 */
	public final Object match;
	public final int kind;

	public MatchPredicate(Object match, int kind) {
		this.kind = kind;
		this.match = match;
	}

	@Override
	public final boolean test(Object value) {
		switch (kind) {
			case 0: {
				// Used by FilterManager.findFilter, which may call it from several threads at
				// once.
				return ((FilterMatcher) match).matches(value);
			}
			case 1: {
				return ((BeepOptionChangeListener) match).accepts(value);
			}
			case 2: {
				String uriString = ((Map.Entry<String, String>) value).getValue();
				Pattern pattern = CookieEntry.PATTERN;
				final CookieEntry cookie = CookieParser.parse((Parsed) match, uriString);
				// Passes only for a parsed, persistent cookie whose expiresAt, in epoch
				// milliseconds, is later than now; a null parse or expiresAt equal to now gives
				// false.
				return cookie != null && cookie.persistent && cookie.expiresAt > System.currentTimeMillis();
			}
			case 3: {
				// A null id in the value throws NullPointerException; a null match yields false.
				return ((ConnectionState) value).id.equals((UUID) match);
			}
			case 4: {
				return AbstractEscherOptRecord.g((EscherProperty) match, (EscherProperty) value);
			}
			case 5: {
				return AbstractEscherOptRecord.e((EscherPropertyTypes) match, (EscherProperty) value);
			}
			case 6: {
				// Compares contents; two null arrays count as equal.
				return Arrays.equals((byte[]) value, (byte[]) match);
			}
			case 7: {
				return XWPFParagraph.a((CTSimpleField) match, (XWPFRun) value);
			}
			case 8: {
				return XWPFParagraph.e((CTHyperlink) match, (XWPFRun) value);
			}
			default: {
				// Every kind above 8 tests QName membership in the set.
				return ((QNameSetSpecification) match).contains((QName) value);
			}
		}
	}
}
