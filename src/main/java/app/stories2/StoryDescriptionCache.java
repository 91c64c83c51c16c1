/*
 * In-memory map from string keys to story description items; every put and get synchronizes on the
 * map.
 */
package app.stories2;

import com.minonia.android.features.stories.model.StoryDescriptionItem;

import java.util.HashMap;
import java.util.Map;

public class StoryDescriptionCache {
   private final Map<String, StoryDescriptionItem> items = new HashMap<>();

   public void putItem(String key, StoryDescriptionItem item) {
      // Null keys are ignored without error. A null item is stored, so getItem returns null both
      // for absent keys and for keys mapped to null.
      if (key != null) {
         synchronized(this.items) {
            this.items.put(key, item);
         }
      }
   }

   public StoryDescriptionItem getItem(String key) {
      // Reads under the same lock as putItem.
      synchronized(this.items) {
         return this.items.get(key);
      }
   }
}
