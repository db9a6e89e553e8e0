/*
 * Subscription record that Android components can pass to each other as a Parcelable. It holds the
 * subscriber and account ids, creation and overdue time strings, an Account object and an embedded
 * ArticleDetail. writeToParcel and the Parcel constructor must write and read the fields in the
 * same order, since a Parcel carries no field names.
 */
package bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import bean.Account;
import bean.ArticleDetail;

/**
 * 用户订阅
 */
public class UserSubscribe implements Parcelable{

    private int id;
    private String userId;
    private String publicAccountId;
    private String createTime;
    private String overdueTime;
    /**
     * Parcelled through writeSerializable, so Account has to be Serializable; the read side casts
     * the result back.
     */
    private Account account;
    /**
     * Nested as a Parcelable, which delegates to ArticleDetail.writeToParcel and its CREATOR.
     */
    private ArticleDetail articleAndAudio;
    private int historyId;
    private String currenttime; //服务器当前时间
    private String accountId; //主播id

    public UserSubscribe() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, userId, publicAccountId,
     * createTime, overdueTime, account, articleAndAudio, historyId, currenttime, accountId;
     * reordering one side alone shifts every later value.
     */
    protected UserSubscribe(Parcel in) {
        id = in.readInt();
        userId = in.readString();
        publicAccountId = in.readString();
        createTime = in.readString();
        overdueTime = in.readString();
        account = (Account) in.readSerializable();
        // ArticleDetail's class loader is passed so the Parcel can resolve that class when it
        // unmarshals the nested object.
        articleAndAudio = in.readParcelable(ArticleDetail.class.getClassLoader());
        historyId = in.readInt();
        currenttime = in.readString();
        accountId = in.readString();
    }

    /**
     * The static factory the Android Parcel framework looks up to rebuild instances; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<UserSubscribe> CREATOR = new Creator<UserSubscribe>() {
        @Override
        public UserSubscribe createFromParcel(Parcel in) {
            return new UserSubscribe(in);
        }

        @Override
        public UserSubscribe[] newArray(int size) {
            return new UserSubscribe[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(publicAccountId);
        dest.writeString(createTime);
        dest.writeString(overdueTime);
        dest.writeSerializable(account);
        dest.writeParcelable(articleAndAudio, flags);
        dest.writeInt(historyId);
        dest.writeString(currenttime);
        dest.writeString(accountId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPublicAccountId() {
        return publicAccountId;
    }

    public void setPublicAccountId(String publicAccountId) {
        this.publicAccountId = publicAccountId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public ArticleDetail getArticleAndAudio() {
        return articleAndAudio;
    }

    public void setArticleAndAudio(ArticleDetail articleAndAudio) {
        this.articleAndAudio = articleAndAudio;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
