package com.app.changjiangchuan.user.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user as login, smsLogin, register and user/getUserInfo return it; stored by mid.
 */
@Entity
public class User {
    @Id
    private Long mid;

    /** Login name (the phone number the account was registered with). */
    private String userid;

    private String uname;

    private String realName;

    private String shouji;

    /** Sex as the dictionary label. */
    private String sex;

    private String face;

    /** Above 11 is a member, 30 a permanent member. */
    private int rank;

    /** 1 shipper, 2 carrier. */
    private int sos;

    /** 0 not verified, 2 ship or shipper verified. */
    private int isVerify;

    private String vipInfo;

    private int restDays;

    private int scores;

    /** Real-name verification attempts used. */
    private int times;

    @Generated
    public User(Long mid, String userid, String uname, String realName, String shouji,
                String sex, String face, int rank, int sos, int isVerify, String vipInfo,
                int restDays, int scores, int times) {
        this.mid = mid;
        this.userid = userid;
        this.uname = uname;
        this.realName = realName;
        this.shouji = shouji;
        this.sex = sex;
        this.face = face;
        this.rank = rank;
        this.sos = sos;
        this.isVerify = isVerify;
        this.vipInfo = vipInfo;
        this.restDays = restDays;
        this.scores = scores;
        this.times = times;
    }

    @Generated
    public User() {
    }

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getShouji() {
        return shouji;
    }

    public void setShouji(String shouji) {
        this.shouji = shouji;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSos() {
        return sos;
    }

    public void setSos(int sos) {
        this.sos = sos;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getRestDays() {
        return restDays;
    }

    public void setRestDays(int restDays) {
        this.restDays = restDays;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
