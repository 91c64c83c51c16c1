package records;

/**
 * The account filter ContactListExporter.getItems takes for the contacts it enumerates; its callers
 * pass none (null) and no member of it is called.
 */
public interface ContactFilter {
}
