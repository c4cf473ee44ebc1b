/*
 * Adapts annotation children to a Function of an Integer index. A fixed operation code selects
 * reading the documentation or appinfo entry at that index, or inserting a new one there, and
 * apply returns the resulting element.
 */
package app.bridge2;

import java.util.function.Function;

import org.apache.xmlbeans.impl.xb.xsdschema.impl.AnnotationDocumentImpl;

/** Routes Function.apply(index) to annotation element accessor by operation.
 * 0 = getDocumentationArray, 1 = insertNewDocumentation,
 * 2 = getAppinfoArray, other = insertNewAppinfo. */
public final class AnnotationElementFunction implements Function {
    public final AnnotationDocumentImpl.AnnotationImpl target;
    public final int operation;

    public AnnotationElementFunction(AnnotationDocumentImpl.AnnotationImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public Object apply(Object i) {
        // This unboxing cast throws NullPointerException for a null index and ClassCastException
        // for a non-Integer, before the target is touched.
        int idx = (int) i;
        switch (operation) {
            case 0: return target.getDocumentationArray(idx);
            case 1: return target.insertNewDocumentation(idx);
            case 2: return target.getAppinfoArray(idx);
            default: return target.insertNewAppinfo(idx);
        }
    }
}
