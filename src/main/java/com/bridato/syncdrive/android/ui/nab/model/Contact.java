/*
 * Declares an empty contact model type with no fields or behaviour.
 */
package com.bridato.syncdrive.android.ui.nab.model;

public class Contact {}
