package com.minonia.nab.vox.sync.pim;

import datasource.DataSource;

/**
 * Gives access to the data source behind a value.
 */
public interface ValueHolder {

    public DataSource getSource();

    /** Readies the data source before the connector uses it (AbstractPimConnector.initialize). */
    public void prepare();

}
