/*
 * Immutable-typed asset holding a type label and a high-resolution image reference, which Gson
 * writes and reads under the keys "Type" and "HiResImage".
 */
package com.elsadex.libs.spa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Asset implements Serializable {

   @Expose
   @SerializedName("Type")
   private final String Type;

   @Expose
   @SerializedName("HiResImage")
   private String HiResImage;

   public Asset(String type, String hiResImage) {
      this.Type = type;
      this.HiResImage = hiResImage;
   }

   public String getHiResImage() {
      return HiResImage;
   }
   public String getType() {
      return Type;
   }
}
