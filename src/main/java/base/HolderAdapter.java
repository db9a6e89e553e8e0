package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A Base Holder Adapter
 * @param <T> The item type
 * @param <H> The holder
 */
public abstract class HolderAdapter<T, H> extends BaseAdapter {

    /**
     * The list that getCount, getItem, getPosition and sort read. The three-argument constructor
     * stores the caller's list by reference, so changes made through getItems() or by the caller
     * act on this same list.
     */
    private List<T> items;
    /**
     * A copy of the items, made the first time the filter runs. Once it
     * exists, modifications go to this copy as well as to the items.
     */
    private ArrayList<T> originalItems;

    /**
     * Indicates whether or not {@link #notifyDataSetChanged()} must be called
     * whenever {@link #add(Object)}, {@link #addAll(java.util.Collection)}
     * {@link #insert(Object, int)}, {@link #remove(Object)}, {@link #clear()}
     * or {@link #sort(java.util.Comparator)} is called.
     * Reset to true by {@link #notifyDataSetChanged()}.
     */
    private boolean notifyOnChange = true;

    private Context context;

    private int layoutResource;

    private HolderItemFilter filter;

    private LayoutInflater inflater;

    /**
     * Guards originalItems. The filter creates and copies it on its worker thread while the
     * mutators run on the calling thread.
     */
    private final Object lock = new Object();

    /**
     * @param context 当前环境
     * @param layoutResource 子项布局文件
     */
    public HolderAdapter(Context context, int layoutResource) {
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * 构造函数
     * @param context 当前环境
     * @param layoutResource 子项布局文件
     * @param objects objects
     */
    public HolderAdapter(Context context, int layoutResource, List<T> objects) {
        // A null list here leaves getCount at 0, but add, getItem, sort and the first filter run
        // throw NullPointerException.
        this.items = objects;
        this.layoutResource = layoutResource;
        this.context = context;
    }

    /**
     * Adds the specified object at the end of the array.
     * @param object The object to add at the end of the array.
     */
    public void add(T object) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.add(object);
                items.add(object);
                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        } else {
            items.add(object);
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Adds the specified objects at the end of the array.
     * @param collection The objects to add at the end of the array.
     */
    public void addAll(Collection<T> collection) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.addAll(collection);
                items.addAll(collection);
                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        } else {
            items.addAll(collection);
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts the specified object at the specified index in the array.
     * @param object The object to insert.
     * @param index The index at which the object must be inserted.
     */
    public void insert(T object, int index) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.add(index, object);
                items.add(index, object);
                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        } else {
            items.add(index, object);
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the specified object from the array.
     * @param object The object to remove.
     */
    public void remove(T object) {
        // Only the first element equal to object is removed. An object not in the list changes
        // nothing, but notifyDataSetChanged still runs when enabled.
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.remove(object);
                items.remove(object);
            }
        } else {
            items.remove(object);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the object at the specified position from the array.
     * @param position the item position
     */
    public T removeAt(int position) {
        // position must lie in [0, getCount()). Otherwise IndexOutOfBoundsException is thrown
        // before any notify.
        T returned;
        if (originalItems != null) {
            synchronized (lock) {
                returned = items.remove(position);
                originalItems.remove(returned);
            }
        } else {
            returned = items.remove(position);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
        return returned;
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.clear();
                items.clear();
            }
        } else {
            items.clear();
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     * @param comparator The comparator used to sort the objects contained
     * in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        // Collections.sort is stable, so items that compare equal keep their relative order.
        Collections.sort(items, comparator);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Resetting the flag means setNotifyOnChange(false) lasts only until the next notify. A
        // batch of changes closed by one manual notifyDataSetChanged() turns automatic notifying
        // back on.
        notifyOnChange = true;
    }

    /**
     * Control whether methods that change the list ({@link #add(Object)},
     * {@link #insert(Object, int)}, {@link #remove(Object)}, {@link #clear()},
     * {@link #sort(java.util.Comparator)}) automatically call
     * {@link #notifyDataSetChanged()}.  If set to false, caller must
     * manually call notifyDataSetChanged() to have the changes
     * reflected in the attached view.  The default is true.
     * @param notifyOnChange if true, modifications to the list will call notifyDataSetChanged().
     *
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public Context getContext() {
        return context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // The null check covers a null list given to the three-argument constructor.
        return items != null ? items.size() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the position of the specified item in the array.
     * @param item The item to retrieve the position of.
     * @return The position of the specified item.
     */
    public int getPosition(T item) {
        return items.indexOf(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // Only a new row gets a holder and initHolder. The holder lives in the view's tag, so a
        // recycled row reuses it and skips initHolder.
        if (convertView == null) {
            convertView = createView();
            holder = createHolder();
            initHolder(position, convertView, holder);
            convertView.setTag(holder);
        } else {
            // A recycled view must come from this adapter. Otherwise the tag is not an H, and the
            // unchecked cast fails where the holder is first used.
            holder = (H) convertView.getTag();
        }
        T item = getItem(position);
        // bindView then bindExtras run on every call, for new and recycled rows alike.
        bindView(position, holder, item);
        bindExtras(position, holder, item);
        return convertView;
    }

    protected View createView() {
        // With a null parent, the layout params declared on the item layout's root are not
        // applied.
        return getInflater().inflate(layoutResource, null);
    }

    protected abstract void initHolder(int position, View convertView, H holder);

    protected abstract void bindView(int position, H holder, T item);

    protected abstract void bindExtras(int position, H holder, T item);
    /**
     * Creates a new holder for a freshly inflated item view.
     */
    protected abstract H createHolder();

    public Filter getFilter() {
        if (filter == null) {
            filter = new HolderItemFilter();
        }
        return filter;
    }

    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    /**
     * <p>Collects the items whose text, or one of its words, starts with
     * the supplied prefix. The results are not applied to the adapter.</p>
     */
    private class HolderItemFilter extends Filter {
        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Only the first run copies items. Later runs reuse that copy, so items changed
            // through getItems() afterwards are not seen by the filter.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<>(items);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    // A null or empty prefix yields a copy of every item, taken under the lock.
                    ArrayList<T> list = new ArrayList<>(originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching ignores case using the default locale. With prefix "ma", "Main St"
                // matches as a whole, "old mall" matches on its second word, and "format" does not
                // match.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<T> values;
                synchronized (lock) {
                    values = new ArrayList<>(originalItems);
                }
                int count = values.size();

                ArrayList<T> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    T value = values.get(i);
                    String valueText = value.toString().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Words are split on single spaces only. Tabs do not separate words, and
                        // repeated spaces give empty words, which match no non-empty prefix.
                        String[] words = valueText.split(" ");
                        int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    }
}
