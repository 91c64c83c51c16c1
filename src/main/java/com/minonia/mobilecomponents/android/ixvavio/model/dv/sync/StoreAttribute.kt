/*
 * A Command subclass carrying one string pair and adding no behaviour.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.sync

class StoreAttribute(val systemAttribute: Pair<String, String>) : Command()
