/*
 * Each mutating call runs the ArrayList change, relinks Item neighbours, then notifies every
 * registered callback with the affected index or range. Removals also warn callbacks before the
 * items go, so they can still read them. Whole-list changes such as set(List), removeAll and clear
 * report one invalidation instead of ranges. In a parcel the list is a size followed by each
 * value.
 */
package ly.img.android.lannovo.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An ArrayList that tells its callbacks about every change, so adapters and filtered copies stay in
 * step. Items that implement {@link Item} are kept linked to their neighbours.
 */
public class DataSourceArrayList<T> extends ArrayList<T> implements CallbackList, Parcelable {

  /** Receives the changes of a list; ranges of added items end exclusive, removed ones inclusive. */
  public interface Callback {
    void listInvalid(List<?> data);

    void listItemAdded(List<?> data, int index);

    void listItemChanged(List<?> data, int index);

    void listItemRemoved(List<?> data, int index);

    void listItemsAdded(List<?> data, int start, int end);

    void listItemsRemoved(List<?> data, int start, int end);

    void beforeListItemRemoved(List<?> data, int index);

    void beforeListItemsRemoved(List<?> data, int start, int end);
  }

  /** An item that knows its neighbours in the list. */
  public interface Item {
    void setPrevious(Object item);

    void setNext(Object item);

    Object getPrevious();

    Object getNext();
  }

  /**
   * A copy-on-write set, so a callback may remove itself or others while a notification loop walks
   * it.
   */
  private final CallbackSet<Callback> callbacks = new CallbackSet<>();

  public DataSourceArrayList() {
    super();
  }

  public DataSourceArrayList(Collection<? extends T> collection) {
    super(collection);
    relink();
  }

  public DataSourceArrayList(int capacity) {
    super(capacity);
  }

  @SuppressWarnings("unchecked")
  protected DataSourceArrayList(Parcel parcel) {
    super();
    int size = parcel.readInt();
    for (int i = 0; i < size; i++) {
      // Uses super.add so that reading neither notifies nor relinks per item; one relink runs
      // after all items are in.
      super.add((T) parcel.readValue(getClass().getClassLoader()));
    }
    relink();
  }

  /** Reads a list written by {@link #writeToParcel}; the items are read with the given loader. */
  @SuppressWarnings("unchecked")
  public static <T> DataSourceArrayList<T> createTypedDataSourceArrayList(Parcel parcel, ClassLoader loader) {
    int size = parcel.readInt();
    // Math.max keeps a negative count away from the ArrayList capacity constructor, which rejects
    // it; the loop then reads nothing.
    DataSourceArrayList<T> list = new DataSourceArrayList<>(Math.max(size, 0));
    for (int i = 0; i < size; i++) {
      // add notifies callbacks, but the new list has none yet, so this only appends and relinks.
      list.add((T) parcel.readValue(loader));
    }
    return list;
  }

  @Override
  public void addCallback(Callback callback) {
    callbacks.add(callback);
  }

  @Override
  public void removeCallback(Callback callback) {
    callbacks.remove(callback);
  }

  /** Replaces the whole content with the given items; callbacks see one invalidation. */
  public void set(List<T> list) {
    super.clear();
    super.addAll(list);
    relink();
    for (Callback callback : callbacks) {
      callback.listInvalid(this);
    }
  }

  @Override
  public boolean add(T element) {
    boolean result = super.add(element);
    relink();
    for (Callback callback : callbacks) {
      // The appended item sits at the last index, so adding to a list of 3 reports index 3.
      callback.listItemAdded(this, size() - 1);
    }
    return result;
  }

  @Override
  public void add(int index, T element) {
    super.add(index, element);
    relink();
    for (Callback callback : callbacks) {
      callback.listItemAdded(this, index);
    }
  }

  @Override
  public boolean addAll(Collection<? extends T> elements) {
    // start is taken before the add, so appending 2 items to a list of 5 reports the range 5 to 7,
    // end exclusive.
    int start = size();
    boolean result = super.addAll(elements);
    relink();
    for (Callback callback : callbacks) {
      callback.listItemsAdded(this, start, size());
    }
    return result;
  }

  @Override
  public boolean addAll(int index, Collection<? extends T> elements) {
    boolean result = super.addAll(index, elements);
    relink();
    for (Callback callback : callbacks) {
      callback.listItemsAdded(this, index, index + elements.size());
    }
    return result;
  }

  @Override
  public T set(int index, T element) {
    T old = super.set(index, element);
    // Relinks because the replacement takes over the old item's neighbours, and they must point to
    // it.
    relink();
    for (Callback callback : callbacks) {
      callback.listItemChanged(this, index);
    }
    return old;
  }

  @Override
  public T remove(int index) {
    // Callbacks hear about the removal first while the item is still at index, and again after it
    // is gone.
    for (Callback callback : callbacks) {
      callback.beforeListItemRemoved(this, index);
    }
    T old = super.remove(index);
    relink();
    for (Callback callback : callbacks) {
      callback.listItemRemoved(this, index);
    }
    return old;
  }

  @Override
  public boolean remove(Object element) {
    int index = indexOf(element);
    if (index < 0) {
      return false;
    }
    // Goes through remove(int), so this path also gets the single-item callbacks and the relink.
    remove(index);
    return true;
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    // An empty or reversed range removes nothing and sends no callbacks.
    if (fromIndex >= toIndex) {
      return;
    }
    for (Callback callback : callbacks) {
      // The end passed is inclusive: removing fromIndex 2 to toIndex 5 reports 2 to 4.
      callback.beforeListItemsRemoved(this, fromIndex, toIndex - 1);
    }
    super.removeRange(fromIndex, toIndex);
    relink();
    for (Callback callback : callbacks) {
      callback.listItemsRemoved(this, fromIndex, toIndex - 1);
    }
  }

  @Override
  public boolean removeAll(Collection<?> elements) {
    boolean result = super.removeAll(elements);
    if (result) {
      relink();
      for (Callback callback : callbacks) {
        callback.listInvalid(this);
      }
    }
    return result;
  }

  @Override
  public void clear() {
    super.clear();
    for (Callback callback : callbacks) {
      callback.listInvalid(this);
    }
  }

  /** Links each {@link Item} to the items before and after it. */
  private void relink() {
    // Walks once, carrying the previous element, so the first item gets null as previous and the
    // last gets null as next. Neighbours that are not Items are still set as links.
    Object previous = null;
    for (int i = 0; i < super.size(); i++) {
      T current = super.get(i);
      if (current instanceof Item) {
        ((Item) current).setPrevious(previous);
        ((Item) current).setNext(i + 1 < super.size() ? super.get(i + 1) : null);
      }
      previous = current;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(size());
    // Each item goes through writeValue, so items must be of types a Parcel can write; the
    // constructor reads them back in the same order.
    for (T item : this) {
      dest.writeValue(item);
    }
  }

  public static final Creator<DataSourceArrayList> CREATOR = new Creator<DataSourceArrayList>() {
    @Override
    public DataSourceArrayList createFromParcel(Parcel source) {
      return new DataSourceArrayList(source);
    }

    @Override
    public DataSourceArrayList[] newArray(int size) {
      return new DataSourceArrayList[size];
    }
  };
}
