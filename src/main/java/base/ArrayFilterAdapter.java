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
 * An Array Adapter
 * @param <T> item type
 * @param <H> item holder, do not need to override getView(int, View, ViewGroup)
 */
public abstract class ArrayFilterAdapter<T, H> extends BaseAdapter {

    /**
     * The list that getCount, getItem, getPosition and sort read. The three-argument constructor
     * keeps the caller's list by reference, so getItems() and the caller see and change this same
     * list.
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

    private ArrayItemFilter filter;

    private LayoutInflater inflater;

    /**
     * Guards originalItems, which the filter creates and copies on its worker thread while
     * mutators run on the calling thread.
     */
    private final Object lock = new Object();

    /**
     * @param context 当前环境
     * @param layoutResource 子项布局文件
     */
    public ArrayFilterAdapter(Context context, int layoutResource) {
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * 构造函数
     * @param context 当前环境
     * @param layoutResource 子项布局文件
     * @param objects orginal array
     */
    public ArrayFilterAdapter(Context context, int layoutResource, List<T> objects) {
        // A null list leaves getCount at 0, but add, getItem, sort and the first filter run throw
        // NullPointerException.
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
     *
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
     *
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
     *
     * @param object The object to remove.
     */
    public void remove(T object) {
        // Removes only the first equal element. A missing object changes nothing, yet still
        // triggers notify when enabled.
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
        // position must be within [0, getCount()), or IndexOutOfBoundsException is thrown before
        // any notify.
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
     *
     * @param comparator The comparator used to sort the objects contained
     *                   in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        // Collections.sort is stable, so equal items keep their relative order.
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
        // The flag returns to true here, so setNotifyOnChange(false) covers only the changes
        // before the next notify.
        notifyOnChange = true;
    }

    /**
     * Control whether methods that change the list ({@link #add(Object)},
     * {@link #insert(Object, int)}, {@link #remove(Object)}, {@link #clear()},
     * {@link #sort(java.util.Comparator)}) automatically call
     * {@link #notifyDataSetChanged()}.  If set to false, caller must
     * manually call notifyDataSetChanged() to have the changes
     * reflected in the attached view.  The default is true.
     *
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
        // Covers a null list from the three-argument constructor.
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
     *
     * @param item The item to retrieve the position of.
     *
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
        // Ids are positions, so an item's id shifts when earlier items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // The holder is built once per inflated row from that row's view and kept in its tag.
        // Recycled rows reuse it without calling createHolder.
        if (convertView == null) {
            convertView = createView();
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view must come from this adapter, or the tag is not an H and the
            // unchecked cast fails where the holder is used.
            holder = (H) convertView.getTag();
        }
        bindView(position, holder, getItem(position));
        return convertView;
    }

    protected View createView() {
        // A null parent means the item layout's root params are not applied.
        return getInflater().inflate(layoutResource, null);
    }

    protected abstract H createHolder(View view);

    protected abstract void bindView(int position, H holder, T item);

    public Filter getFilter() {
        if (filter == null) {
            filter = new ArrayItemFilter();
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
    private class ArrayItemFilter extends Filter {
        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Only the first run copies items. Later runs filter that copy, so changes made
            // through getItems() afterwards are missed.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<>(items);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    // A null or empty prefix returns a copy of every item, taken under the lock.
                    ArrayList<T> list = new ArrayList<>(originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Case is ignored using the default locale. Prefix "ca" matches "Cat", and matches
                // "big car" on its second word, but not "scan".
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
                        // Only single spaces split words. Tabs stay inside a word, and runs of
                        // spaces give empty words that match no non-empty prefix.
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
