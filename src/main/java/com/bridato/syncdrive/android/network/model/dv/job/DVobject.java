/*
 * A common base type for several XML models, holding only a string constant.
 */
package com.bridato.syncdrive.android.network.model.dv.job;

public class DVobject {
    public static final String DVOBJECT_NAME = "com.bridato.syncdrive.android.network.model.dv.job."
            + "Dvobject";
}
