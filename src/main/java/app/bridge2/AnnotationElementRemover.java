/*
 * Adapts removal of annotation children to a Consumer of an Integer index, with the code chosen at
 * construction fixing whether documentation or appinfo entries are removed.
 */
package app.bridge2;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.xb.xsdschema.impl.AnnotationDocumentImpl;

/** Routes Consumer.accept(index) to annotation element remover by operation.
 * 0 = removeDocumentation, other = removeAppinfo. */
public final class AnnotationElementRemover implements Consumer {
    public final AnnotationDocumentImpl.AnnotationImpl target;
    public final int operation;

    public AnnotationElementRemover(AnnotationDocumentImpl.AnnotationImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public void accept(Object i) {
        int idx = (int) i;
        // Codes other than 0 all remove appinfo, and the index is passed on without any range
        // check here.
        switch (operation) {
            case 0: target.removeDocumentation(idx); break;
            default: target.removeAppinfo(idx); break;
        }
    }
}
