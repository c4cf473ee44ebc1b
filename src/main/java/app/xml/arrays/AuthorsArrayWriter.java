/*
 * Writes an author entry of a CTAuthorsImpl by index: kind 0 replaces it with a String, kind 1
 * inserts a String at that index, and any other kind replaces it with an STXstring. The kind
 * numbers do not line up with AuthorsArrayAccessor, where kind 1 means the xget read rather than
 * an insert.
 */
package app.xml.arrays;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STXstring;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;

public final class AuthorsArrayWriter implements BiConsumer<Integer, Object> {
  public final int kind;
  public final CTAuthorsImpl target;

  public AuthorsArrayWriter(CTAuthorsImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final void accept(Integer index, Object value) {
    switch (this.kind) {
      case 0:
        this.target.setAuthorArray(index, (String) value);
        return;
      case 1:
        this.target.insertAuthor(index, (String) value);
        return;
      default:
        this.target.xsetAuthorArray(index, (STXstring) value);
        return;
    }
  }
}
