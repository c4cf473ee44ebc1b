/*
 * Element that is also source-aware and exposes its store, a tagged marker, a settings holder and
 * a session.
 */
package model;

import app.adapter.KeysetManagerHolder;
import app.element.MemberElement;
import app.element.SourceAware;
import app.session.Session;
import app.store.Store;

public interface StoreHost extends MemberElement, SourceAware {

    Store store();

    Tagged marker();

    KeysetManagerHolder settings();

    Session session();

}
