/*
 * Tests a value against the match object given at construction, with the comparison picked by
 * kind: delegating to a FilterMatcher or Predicate, checking a cookie, comparing a work id,
 * comparing byte arrays, or looking up a QName set. Both value and match must have the types their
 * kind casts to.
 */
package app.filter;

import androidx.work.WorkInfo;


import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.QNameSetSpecification;

/**
 * {@link java.util.function.Predicate} whose test against {@code match} depends on {@code kind}.
 *
 */
public final class MatchPredicate implements Predicate {
	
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
				// Used by FilterManager.findItem, which may call it from several threads at
				// once.
				return ((FilterMatcher) match).matches(value);
			}
			case 1: {
				return ((Predicate) match).test(value);
			}
			case 2: {
				String uriString = ((Map.Entry<String, String>) value).getValue();
				final Cookie cookie = Cookie.parse((HttpUrl) match, uriString);
				// Cookie.parse returns null for an unparseable header, so only a valid persistent
				// cookie whose expiry time in milliseconds is still in the future passes.
				return cookie != null && cookie.persistent() && cookie.expiresAt() > System.currentTimeMillis();
			}
			case 3: {
				return ((WorkInfo) value).getId().equals((UUID) match);
			}
			case 6: {
				// Compares contents, not identity; two null arrays count as equal.
				return Arrays.equals((byte[]) value, (byte[]) match);
			}
			// Kinds 4 and 5, every kind above 6, and negative kinds land here.
			default: {
				return ((QNameSetSpecification) match).contains((QName) value);
			}
		}
	}
}
