/*
 * Plain holder for a type string and a visibility flag, with getters and setters and no other
 * behaviour.
 */
package bean;

public class SubType {

    /**
     * accounttype : 类型
     * show : 是否显示
     */

    private String accounttype;
    private boolean show;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
