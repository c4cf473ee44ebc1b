/*
 * Reads or creates an author entry of a CTAuthorsImpl by index, as a Function: kind 0 returns the
 * getAuthorArray value, kind 1 returns the xgetAuthorArray XML value, and any other kind inserts a
 * new author at that index and returns it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;

public final class AuthorsArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTAuthorsImpl target;

  public AuthorsArrayAccessor(CTAuthorsImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getAuthorArray(index);
      case 1:
        return this.target.xgetAuthorArray(index);
      default:
        return this.target.insertNewAuthor(index);
    }
  }
}
