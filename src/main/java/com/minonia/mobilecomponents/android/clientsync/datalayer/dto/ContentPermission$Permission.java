package com.minonia.mobilecomponents.android.clientsync.datalayer.dto;

/**
 * Four constants with no fields or behaviour beyond their declaration order.
 */
public enum ContentPermission$Permission
{
  NONE,  SHARE,  VIEW,  BLOCK;
}
