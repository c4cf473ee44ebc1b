/*
 * Writes an element into a complex type's attribute group reference or attribute sequence at a
 * given index via BiConsumer.accept; the operation code chosen at construction decides which.
 */
package app.bridge2;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.impl.xb.xsdschema.Attribute;
import org.apache.xmlbeans.impl.xb.xsdschema.AttributeGroupRef;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.ComplexTypeImpl;

/** Routes BiConsumer.accept(index, element) to schema element setter by operation.
 * 0 = setAttributeGroupArray, other = setAttributeArray. */
public final class ComplexTypeElementSetter implements BiConsumer {
    public final ComplexTypeImpl target;
    public final int operation;

    public ComplexTypeElementSetter(ComplexTypeImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public void accept(Object i, Object element) {
        int idx = (int) i;
        // Any code but 0 routes to setAttributeArray, so the value must then be an Attribute or
        // the cast fails.
        switch (operation) {
            case 0: target.setAttributeGroupArray(idx, (AttributeGroupRef) element); break;
            default: target.setAttributeArray(idx, (Attribute) element); break;
        }
    }
}
