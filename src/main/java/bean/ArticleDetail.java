/*
 * Audio article record that travels in three ways: as an Android Parcelable between components, as
 * a Java Serializable value, and as a Downloadable whose getUrl returns the audio URL. Most
 * members are plain getters and setters over its fields. writeToParcel and the Parcel constructor
 * are a pair that must list fields in the same order, with the five boolean flags packed into one
 * array. setArticleDetail copies another instance's state into this one field by field.
 */
package bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.audio.player.model.Downloadable;

import java.io.Serializable;

/**
 * 音频内容详情
 */
public class ArticleDetail implements Parcelable, Downloadable ,Serializable{

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    static final long serialVersionUID = 12345678L;

    /**
     * duration : 播放时长
     * addTime : 加入时间
     * textContent : 背景文字内容
     * textName : 标题
     * audioUrl : 音频地址
     * price : 价格
     * playtime : 播放次数
     * id : id
     * accountId : 主播id
     * accountName : 主播名称
     * headImg : 主播头像
     * own : 是否拥有
     * collected : 是否收藏
     * suscribe : 是否订阅
     */

    private String duration;
    private String addTime;
    private String textContent;
    private String textName;
    private String audioUrl;
    private String price;
    private int playtime;
    private int voiceNum; //语音次数
    private String id;
    private String accountId;
    private String accountName;
    private String headImg;
    private boolean own;
    private boolean collected;
    private boolean suscribe;
    private int accountArticleCount; //主播文章总数
    private String type;
    /**
     * Not part of the parcel format and not copied by setArticleDetail, so only setArticleId or
     * Java serialization carries it.
     */
    private Long articleId;
    private boolean defaultHis;
    private boolean defaultSubscribe;
    /**
     * Boxed Doubles that writeToParcel unboxes with writeDouble, so both must be set before an
     * instance is parcelled.
     */
    private Double monthPrice;
    private Double yearPrice;
    
    public ArticleDetail() {}

    /**
     * Reads values in the exact order writeToParcel wrote them; type is read right after id, not
     * next to the other strings. A Parcel has no field names, so reordering or adding a field
     * means changing both methods together.
     */
    protected ArticleDetail(Parcel in) {
        duration = in.readString();
        addTime = in.readString();
        textContent = in.readString();
        textName = in.readString();
        audioUrl = in.readString();
        price = in.readString();
        playtime = in.readInt();
        voiceNum = in.readInt();
        id = in.readString();
        type=in.readString();
        accountId = in.readString();
        accountName = in.readString();
        headImg = in.readString();
        // The array must have length 5, the same as the one written, because readBooleanArray
        // fills a caller-supplied array; the flags unpack by index as own, collected, suscribe,
        // defaultHis, defaultSubscribe.
        boolean[] bools=new boolean[5];
        in.readBooleanArray(bools);
        own =bools[0];
        collected = bools[1];
        suscribe = bools[2];
        defaultHis=bools[3];
        defaultSubscribe=bools[4];
        accountArticleCount=in.readInt();
        // readDouble always yields a primitive value, so after unparcelling both prices are
        // non-null.
        monthPrice=in.readDouble();
        yearPrice=in.readDouble();
    }

    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(duration);
        dest.writeString(addTime);
        dest.writeString(textContent);
        dest.writeString(textName);
        dest.writeString(audioUrl);
        dest.writeString(price);
        dest.writeInt(playtime);
        dest.writeInt(voiceNum);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(accountId);
        dest.writeString(accountName);
        dest.writeString(headImg);
        // Packs the five flags in a fixed order that the Parcel constructor unpacks by index;
        // adding a flag means growing both arrays.
        dest.writeBooleanArray(new boolean[]{own,collected,suscribe,defaultHis,defaultSubscribe});
        dest.writeInt(accountArticleCount);
        dest.writeDouble(monthPrice);
        dest.writeDouble(yearPrice);
    }


    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Factory the Parcel framework uses to rebuild instances, for example through UserSubscribe's
     * readParcelable; it just calls the Parcel constructor.
     */
    public static final Creator<ArticleDetail> CREATOR = new Creator<ArticleDetail>() {
        @Override
        public ArticleDetail createFromParcel(Parcel in) {
            return new ArticleDetail(in);
        }

        @Override
        public ArticleDetail[] newArray(int size) {
            return new ArticleDetail[size];
        }
    };

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getVoiceNum() {
        return voiceNum;
    }

    public void setVoiceNum(int voiceNum) {
        this.voiceNum = voiceNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    /**
     * The Downloadable URL is the audio URL; DownloadManager hashes this string to find the
     * download record, so changing audioUrl changes which record matches.
     */
    @Override
    public String getUrl() {
        return getAudioUrl();
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Same value as isCollected; getOwn and getSuscribe below mirror isOwn and isSuscribe in the
     * same way.
     */
    public boolean getCollected() {
        return collected;
    }

    public boolean getOwn() {
        return own;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public boolean isSuscribe() {
        return suscribe;
    }

    public void setSuscribe(boolean suscribe) {
        this.suscribe = suscribe;
    }

    public boolean getSuscribe() {
        return suscribe;
    }

    public int getAccountArticleCount() {
        return accountArticleCount;
    }

    public void setAccountArticleCount(int accountArticleCount) {
        this.accountArticleCount = accountArticleCount;
    }

    /**
     * Overwrites this instance's fields with those of articleDetail in a field-by-field copy that
     * leaves articleId unchanged; the argument must be non-null.
     */
    public void setArticleDetail(ArticleDetail articleDetail){
        this.duration=articleDetail.duration;
        this.addTime=articleDetail.addTime;
        this.textContent=articleDetail.textContent;
        this.textName=articleDetail.textName;
        this.audioUrl=articleDetail.audioUrl;
        this.price=articleDetail.price;
        this.playtime=articleDetail.playtime;
        this.voiceNum=articleDetail.voiceNum;
        this.id=articleDetail.id;
        this.type=articleDetail.type;
        this.accountId=articleDetail.accountId;
        this.accountName=articleDetail.accountName;
        this.headImg=articleDetail.headImg;
        this.own=articleDetail.own;
        this.collected=articleDetail.collected;
        this.suscribe=articleDetail.suscribe;
        this.accountArticleCount=articleDetail.accountArticleCount;
        this.defaultHis= articleDetail.defaultHis;
        this.defaultSubscribe=articleDetail.defaultSubscribe;
        this.monthPrice=articleDetail.monthPrice;
        this.yearPrice=articleDetail.yearPrice;
    }

    /**
     * Returns the primitive boxed, so the result is never null; DownloadManager.getSubDownload
     * unboxes it in a condition.
     */
    public Boolean getDefaultSubscribe() {
        return defaultSubscribe;
    }

    /**
     * Unboxes the argument into a primitive field, so passing null throws NullPointerException;
     * setDefaultHis behaves the same way.
     */
    public void setDefaultSubscribe(Boolean defaultSubscribe) {
        this.defaultSubscribe = defaultSubscribe;
    }

    public Double getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(Double monthPrice) {
        this.monthPrice = monthPrice;
    }

    public Double getYearPrice() {
        return yearPrice;
    }

    public void setYearPrice(Double yearPrice) {
        this.yearPrice = yearPrice;
    }

    public Boolean getDefaultHis() {
        return defaultHis;
    }

    public void setDefaultHis(Boolean defaultHis) {
        this.defaultHis = defaultHis;
    }
}
