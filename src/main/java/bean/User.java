/*
 * Holds one user's login identity, profile and check-in state. id, token, openid and phonenum have
 * only getters, so they cannot be changed through this class. The profile fields, the balance and
 * the check-in counters have setters and can be updated in place on the same object.
 */
package bean;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

    /**
     * Fixed so that Java serialization does not derive a version number from the shape of the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id : 用户id
     * token : 登录凭证
     * openid : 微信openid
     * phonenum : 手机号
     * nickname : 昵称
     * sex : 性别
     * headimgurl : 头像
     * birthday : 生日
     * balance : 听豆余额
     * signSum : 签到次数
     * signedin : 今天是否已签到
     */

    private String id;
    private String token;
    private String openid;
    private String phonenum;
    private String nickname;
    private String sex;
    private String headimgurl;
    private String birthday;
    /**
     * Plain int counts that default to 0 while unset, as signedin defaults to false.
     */
    private int balance;
    private int signSum;
    private boolean signedin;

    public User() {}

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    /**
     * birthday can be written here but has no getter in this class.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getSignSum() {
        return signSum;
    }

    public void setSignSum(int signSum) {
        this.signSum = signSum;
    }

    public boolean isSignedin() {
        return signedin;
    }

    public void setSignedin(boolean signedin) {
        this.signedin = signedin;
    }
}
