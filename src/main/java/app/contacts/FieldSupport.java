package app.contacts;

/**
 * Which contact fields, and which of their attributes and components, a contacts store supports.
 */
public interface FieldSupport {
    boolean isSupported(int fieldId, int attributeId);

    boolean hasAttributes(int fieldId);

    boolean[] getSupportedComponents(int fieldId);
}
