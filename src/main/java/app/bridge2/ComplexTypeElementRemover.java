/*
 * Removes a complex type's attribute group reference (code 0) or attribute (any other code) at an
 * Integer index when used as a Consumer.
 */
package app.bridge2;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.xb.xsdschema.impl.ComplexTypeImpl;

/** Routes Consumer.accept(index) to schema element remover by operation.
 * 0 = removeAttributeGroup, other = removeAttribute. */
public final class ComplexTypeElementRemover implements Consumer {
    public final ComplexTypeImpl target;
    public final int operation;

    public ComplexTypeElementRemover(ComplexTypeImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public void accept(Object i) {
        int idx = (int) i;
        // The index is passed straight through to the target without a range check here.
        switch (operation) {
            case 0: target.removeAttributeGroup(idx); break;
            default: target.removeAttribute(idx); break;
        }
    }
}
