/*
 * Serializable wrapper around one query string that defaults to empty. toString returns the raw
 * query, and equals compares that query with the other item's toString() result.
 */
package com.minonia.mobilecomponents.android.clientsync.datalayer.dv.user.req.query;

import java.io.Serializable;

public class SearchQueryItem
  implements Serializable
{
  private static final long serialVersionUID = 7174319327498165466L;
  private String mQuery = "";
  
  public SearchQueryItem() {}
  
  public SearchQueryItem(String query)
  {
    mQuery = query;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    // The comparison goes through the other object's toString(), so a subclass that overrides
    // toString changes whether two items match.
    if ((obj instanceof SearchQueryItem)) {
      if (mQuery.equals(obj.toString())) {
        return true;
      }
    }
    return false;
  }
  
  public String getQuery()
  {
    return mQuery;
  }
  
  public void setQuery(String query)
  {
    mQuery = query;
  }
  
  @Override
  public String toString()
  {
    return mQuery;
  }
}
