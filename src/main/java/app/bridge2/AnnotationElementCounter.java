/*
 * Adapts an annotation's element counts to a Supplier, where the operation code fixed at
 * construction picks which of its two child sequences get() counts.
 */
package app.bridge2;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.xb.xsdschema.impl.AnnotationDocumentImpl;

/** Routes Supplier.get() to annotation element counter by operation.
 * 0 = sizeOfDocumentationArray, other = sizeOfAppinfoArray. */
public final class AnnotationElementCounter implements Supplier {
    public final AnnotationDocumentImpl.AnnotationImpl target;
    public final int operation;

    public AnnotationElementCounter(AnnotationDocumentImpl.AnnotationImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public Object get() {
        // Any code other than 0, including negatives, counts appinfo entries, and the int size is
        // boxed to Integer on return.
        switch (operation) {
            case 0: return target.sizeOfDocumentationArray();
            default: return target.sizeOfAppinfoArray();
        }
    }
}
