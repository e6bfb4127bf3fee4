package com.app.changjiangchuan.contract;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.changjiangchuan.common.model.BaseListRequest;

/**
 * 合同: a row of contract/list and the bean posted to contract/list, insert, update and delete.
 * content is the JSON of a ContractModel; updatetime is epoch milliseconds as text.
 */
public class Contract extends BaseListRequest implements Parcelable {
    private long id;
    private String content;
    private String userid;
    private String username;
    private String updatetime;

    public Contract() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.content);
        dest.writeString(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.updatetime);
    }

    protected Contract(Parcel in) {
        this.id = in.readLong();
        this.content = in.readString();
        this.userid = in.readString();
        this.username = in.readString();
        this.updatetime = in.readString();
    }

    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {
            return new Contract(source);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };
}
