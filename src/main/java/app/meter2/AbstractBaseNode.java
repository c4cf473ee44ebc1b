/*
 * Abstract base implementing ImportErrorMapper whose two constructors both do nothing.
 */
package app.meter2;

import data.transfer.ImportErrorMapper;

public abstract class AbstractBaseNode implements ImportErrorMapper {

    public AbstractBaseNode() {}

    public AbstractBaseNode(int ignored) {}
}
