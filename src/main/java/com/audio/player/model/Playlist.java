package com.audio.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list being played and the index of its current item. The list object is kept as given, so
 * callers may compare getItems() with their own list by identity.
 */
public class Playlist {
    private List<Downloadable> items = new ArrayList<>();
    private int currentIndex;

    public List<Downloadable> getItems() {
        return items;
    }

    /**
     * A new list starts at its first item.
     */
    public void setItems(List<Downloadable> items) {
        this.items = items;
        currentIndex = 0;
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * The item at the current index, or null when there is none.
     */
    public Downloadable getCurrent() {
        if (currentIndex < 0 || currentIndex >= getSize()) {
            return null;
        }
        return items.get(currentIndex);
    }

    /**
     * Moves to the next item and returns it; past the last item it returns null and stays.
     */
    public Downloadable next() {
        if (currentIndex + 1 >= getSize()) {
            return null;
        }
        currentIndex++;
        return getCurrent();
    }

    /**
     * Makes the item current. An item that is not in the list (a download, a collected article)
     * becomes a list of its own, so the caller's list is left untouched.
     */
    public void setCurrent(Downloadable item) {
        int index = items == null ? -1 : items.indexOf(item);
        if (index < 0) {
            items = new ArrayList<>();
            items.add(item);
            index = 0;
        }
        currentIndex = index;
    }
}
