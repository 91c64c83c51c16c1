/*
 * Declares an empty class with no members, constructor arguments or behaviour.
 */
package com.bridato.syncdrive.android.model.util

class ModelUtilConstants
