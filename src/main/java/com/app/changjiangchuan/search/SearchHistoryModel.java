package com.app.changjiangchuan.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchHistoryModel implements Parcelable {
    @Id(autoincrement = true)
    private Long id;

    private String type;

    private int cblx;

    private String start;

    private String end;

    private String lowerUnit;

    private String upperUnit;

    private int period;

    private String createTime;

    private String userid;

    private boolean temp;

    private boolean check;

    private String nearby;

    @Generated(hash = 57553386)
    public SearchHistoryModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getLowerUnit() {
        return lowerUnit;
    }

    public void setLowerUnit(String lowerUnit) {
        this.lowerUnit = lowerUnit;
    }

    public String getUpperUnit() {
        return upperUnit;
    }

    public void setUpperUnit(String upperUnit) {
        this.upperUnit = upperUnit;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean getTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCblx() {
        return cblx;
    }

    public void setCblx(int cblx) {
        this.cblx = cblx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTemp() {
        return temp;
    }

    public boolean isCheck() {
        return check;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.cblx);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.lowerUnit);
        dest.writeString(this.upperUnit);
        dest.writeInt(this.period);
        dest.writeString(this.createTime);
        dest.writeString(this.userid);
        dest.writeByte(this.temp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeString(this.nearby);
    }

    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.type = source.readString();
        this.cblx = source.readInt();
        this.start = source.readString();
        this.end = source.readString();
        this.lowerUnit = source.readString();
        this.upperUnit = source.readString();
        this.period = source.readInt();
        this.createTime = source.readString();
        this.userid = source.readString();
        this.temp = source.readByte() != 0;
        this.check = source.readByte() != 0;
        this.nearby = source.readString();
    }

    protected SearchHistoryModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.cblx = in.readInt();
        this.start = in.readString();
        this.end = in.readString();
        this.lowerUnit = in.readString();
        this.upperUnit = in.readString();
        this.period = in.readInt();
        this.createTime = in.readString();
        this.userid = in.readString();
        this.temp = in.readByte() != 0;
        this.check = in.readByte() != 0;
        this.nearby = in.readString();
    }

    @Generated(hash = 1543465030)
    public SearchHistoryModel(Long id, String type, int cblx, String start,
                              String end, String lowerUnit, String upperUnit, int period,
                              String createTime, String userid, boolean temp, boolean check,
                              String nearby) {
        this.id = id;
        this.type = type;
        this.cblx = cblx;
        this.start = start;
        this.end = end;
        this.lowerUnit = lowerUnit;
        this.upperUnit = upperUnit;
        this.period = period;
        this.createTime = createTime;
        this.userid = userid;
        this.temp = temp;
        this.check = check;
        this.nearby = nearby;
    }

    public static final Parcelable.Creator<SearchHistoryModel> CREATOR = new Parcelable.Creator<SearchHistoryModel>() {
        @Override
        public SearchHistoryModel createFromParcel(Parcel source) {
            return new SearchHistoryModel(source);
        }

        @Override
        public SearchHistoryModel[] newArray(int size) {
            return new SearchHistoryModel[size];
        }
    };
}
