/*
 * Adapts indexed replacement of annotation children to a BiConsumer: accept(index, element)
 * unboxes the index and writes the element into the documentation or appinfo sequence picked by
 * the operation code.
 */
package app.bridge2;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.impl.xb.xsdschema.AppinfoDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.DocumentationDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.AnnotationDocumentImpl;

/** Routes BiConsumer.accept(index, element) to annotation element setter by operation.
 * 0 = setDocumentationArray, other = setAppinfoArray. */
public final class AnnotationElementSetter implements BiConsumer {
    public final AnnotationDocumentImpl.AnnotationImpl target;
    public final int operation;

    public AnnotationElementSetter(AnnotationDocumentImpl.AnnotationImpl target, int operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public void accept(Object i, Object element) {
        int idx = (int) i;
        switch (operation) {
            // The element is cast to the type of the chosen sequence, so passing an Appinfo with
            // code 0 throws ClassCastException before anything is set.
            case 0: target.setDocumentationArray(idx, (DocumentationDocument.Documentation) element); break;
            default: target.setAppinfoArray(idx, (AppinfoDocument.Appinfo) element); break;
        }
    }
}
