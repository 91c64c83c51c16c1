/*
 * Supplies a new Simple XML Persister with default settings on each call.
 */
package com.minonia.mobilecomponents.android.ixvavio.di

import org.simpleframework.xml.core.Persister

class IxvaVioModule {

    fun provideSimpleXmlPersister() : Persister = Persister()
}
