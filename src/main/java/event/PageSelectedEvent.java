/*
 * Event carrying the index of the newly selected page.
 */
package event;

/**
 * 选中了某一页（0 正在听，1 已购买，2 试听）
 */
public class PageSelectedEvent {

    private int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
