package datasource;

/**
 * The data source a contact connector's value holder gives access to (ValueHolder.getSource);
 * no member of it is called.
 */
public interface DataSource {
}
