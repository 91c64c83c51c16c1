/*
 * Keeps a weakly held list of share-status listeners alongside a ShareStatus value. addListener
 * and removeListener both lock the list and compare listeners by identity, so an object added
 * twice is stored once. Because entries are weak references, an entry whose listener has been
 * garbage-collected stays in the list until it is removed.
 */
package app.sharing;

import android.os.Handler;
import android.os.Looper;

import app.config.PreferenceStore;
import app.lazy.ModelHolder;

import com.minonia.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareStatusManager {
   private final Logger util;
   private final List<WeakReference<ShareStatusManager.ShareStatusListener>> listeners;
   private final ShareStatusManager.ShareStatus status;
   private final PreferenceStore config;
   private final AtomicBoolean initialized;

   public ShareStatusManager(Logger util, PreferenceStore config, ModelHolder modelHolder) {
      this.listeners = new ArrayList();
      this.status = new ShareStatusManager.ShareStatus();
      this.initialized = new AtomicBoolean(false);
      this.util = util;
      this.config = config;
      // Only checks that modelHolder is non-null, throwing NullPointerException otherwise; the
      // holder itself is not stored.
      Objects.requireNonNull(modelHolder);
      new Handler(Looper.getMainLooper());
   }

   public void addListener(ShareStatusManager.ShareStatusListener listener) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               this.listeners.add(new WeakReference(listener));
               return;
            }

            // A match ends the loop without adding, so registering the same object twice leaves a
            // single entry.
            if (((ShareStatusManager.ShareStatusListener)((WeakReference)iterator.next()).get()) == listener) {
               break;
            }
         }

      }
   }

   public boolean removeListener(ShareStatusManager.ShareStatusListener listener) {
      synchronized(this.listeners) {
         int index = 0;

         while(index < this.listeners.size()) {
            if (((ShareStatusManager.ShareStatusListener)((WeakReference)this.listeners.get(index)).get()) == listener) {
               // Removes only the first matching entry and returns true; false means no entry held
               // this object.
               this.listeners.remove(index);
               return true;
            }

            ++index;
         }

         return false;
      }
   }

   public static class ShareStatus {
      private boolean unViewed;

      @Override
      public String toString() {
         // The four share flags are fixed at false, and nothing in this class assigns unViewed, so
         // a new ShareStatus prints all five values as false.
         return String.format(
            "ShareByMe {R: %b, O: %b}, ShareByOthers {R: %b, O: %b}, unViewed: %b", Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, this.unViewed
         );
      }
   }

   public interface ShareStatusListener {
   }
}
