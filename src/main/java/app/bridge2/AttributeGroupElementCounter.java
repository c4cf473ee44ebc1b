/*
 * Exposes an attribute group's child counts as a Supplier, counting nested attribute group
 * references for code 0 and attributes for every other code.
 */
package app.bridge2;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.xb.xsdschema.impl.AttributeGroupImpl;

/** Routes Supplier.get() to schema element counter by operation.
 * 0 = sizeOfAttributeGroupArray, other = sizeOfAttributeArray. */
public final class AttributeGroupElementCounter implements Supplier {
    public final AttributeGroupImpl target;
    public final int operation;

    public AttributeGroupElementCounter(AttributeGroupImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public Object get() {
        switch (operation) {
            case 0: return target.sizeOfAttributeGroupArray();
            // The int result is boxed to Integer because it is returned through the raw Supplier.
            default: return target.sizeOfAttributeArray();
        }
    }
}
