/*
 * Gson model of one order line, holding a product code and its pages, with a setter that copies
 * the page array.
 */
package com.elsadex.libs.spa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Line implements Serializable {

   @Expose @SerializedName("Pages")
   private Page[] Pages;

   @Expose
   @SerializedName("ProductCode")
   private String ProductCode;

   public Page[] getPages() {
      return Pages;
   }

   public String getProductCode() {
      return ProductCode;
   }

   /**
    * Copies the references into a new array; an empty array leaves the current pages unchanged.
    */
   public void setPages(Page[] pages) {
      int length = pages.length;
      if(length > 0) {
         Pages = new Page[length];
         System.arraycopy(pages, 0, Pages, 0, length);
      }
   }

   public void setProductCode(String productCode) {
      this.ProductCode = productCode;
   }
}
