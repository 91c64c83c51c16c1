/*
 * Single shared factory, created by the holder class on the first getInstance() call, that returns
 * a new, empty StoryDescriptionCache on every get().
 */
package app.stories2;

public final class StoryDescriptionCacheFactory implements dagger.internal.Factory {
   public static StoryDescriptionCacheFactory getInstance() {
      return StoryDescriptionCacheFactory.InstanceHolder.instance;
   }

   @Override
   public Object get() {
      return new StoryDescriptionCache();
   }

   private static final class InstanceHolder {
      private static final StoryDescriptionCacheFactory instance = new StoryDescriptionCacheFactory();
   }
}
