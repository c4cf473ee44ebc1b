/*
 * Gives indexed access to a complex type's attribute children as a Function. Code 0 reads and code
 * 1 inserts an attribute group reference at the index, while code 2 reads and any other code
 * inserts an attribute.
 */
package app.bridge2;

import java.util.function.Function;

import org.apache.xmlbeans.impl.xb.xsdschema.impl.ComplexTypeImpl;

/** Routes Function.apply(index) to schema element accessor by operation.
 * 0 = getAttributeGroupArray, 1 = insertNewAttributeGroup,
 * 2 = getAttributeArray, other = insertNewAttribute. */
public final class ComplexTypeElementFunction implements Function {
    public final ComplexTypeImpl target;
    public final int operation;

    public ComplexTypeElementFunction(ComplexTypeImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public Object apply(Object i) {
        // A null index throws NullPointerException here on unboxing.
        int idx = (int) i;
        switch (operation) {
            case 0: return target.getAttributeGroupArray(idx);
            case 1: return target.insertNewAttributeGroup(idx);
            case 2: return target.getAttributeArray(idx);
            default: return target.insertNewAttribute(idx);
        }
    }
}
