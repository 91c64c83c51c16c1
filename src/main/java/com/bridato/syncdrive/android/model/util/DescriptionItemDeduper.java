/*
 * Records which description items have been seen, keyed by the hash code of each item's local file
 * path and split into five separate buckets. Adds go to one bucket that the caller picks. Removals
 * search from bucket 0 upward and drop only the first match. clearAll empties every bucket. Each
 * bucket has its own lock, and the recursive helpers nest those locks in rising index order.
 */
package com.bridato.syncdrive.android.model.util;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.List;

public class DescriptionItemDeduper {

    private final HashSet<Integer>[] buckets;

    public DescriptionItemDeduper(){
        // Java cannot create a generic array directly, so a HashSet array of length five is built
        // by reflection and cast; valid bucket indexes are 0 to 4, and any other index throws
        // ArrayIndexOutOfBoundsException in the public methods that take one.
        buckets = (HashSet<Integer>[]) Array.newInstance(new HashSet<Integer>(0).getClass(),5);
        for(int i = 0; i < buckets.length; i++){
            buckets[i] = new HashSet<Integer>();
        }
    }

    private void clearFrom(int index){
        if(buckets.length - 1 < index){
            return;
        }
        synchronized (buckets[index]){
            buckets[index].clear();

            clearFrom(index + 1);
        }
    }

    private boolean removeFrom(int hashCodeToFind, int index){
        if(buckets.length - 1 < index){
            return false;
        }
        synchronized (buckets[index]){
            // Because of short-circuiting, higher buckets are searched only when this one held no
            // match, so a hash stored in two buckets loses only its lowest copy.
            return buckets[index].remove(hashCodeToFind) || removeFrom(hashCodeToFind, index + 1);
        }
    }

    public int addNewItems(List<DescriptionItem> items, int index){
        synchronized (buckets[index]){
            int i = 0;
            for(DescriptionItem I : items){
                // Only the path's hash code is kept, so two different paths with equal hash codes
                // count as the same item.
                if(buckets[index].add(I.getLocalFilePath().hashCode())){
                    i++;
                }
            }
            return i;
        }
    }

    public void clearAll(){
        clearFrom(0);
    }

    public int sizeOfBucket(int i){
        synchronized (buckets[i]) {
            return buckets[i].size();
        }
    }

    public long addItem(DescriptionItem I, int i){
        synchronized (buckets[i]){
            // Returns 1 when the path hash was new to the bucket and -1 when it was already
            // present.
            return buckets[i].add(I.getLocalFilePath().hashCode()) ? 1L : -1L;
        }
    }

    public boolean removeItem(DescriptionItem I){
        return removeFrom(I.getLocalFilePath().hashCode(), 0);
    }

    public int removeAll(List<DescriptionItem> items) {
        int total = 0;
        for(DescriptionItem I : items){
            if (removeFrom(I.getLocalFilePath().hashCode(), 0)) {
                total++;
            }
        }
        return total;
    }

}
