/*
 * Event carrying the index of the page that was just left.
 */
package event;

/**
 * 离开了某一页（0 正在听，1 已购买，2 试听）
 */
public class PageUnselectedEvent {

    private int position;

    public PageUnselectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
