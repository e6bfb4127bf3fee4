/*
 * Holds the home screen payload: a floating notice, the banner carousel, the user's goods and ship
 * listings, and whether the current user has already checked in. It is a plain data holder with
 * one getter and one setter per field, and nothing is validated or defaulted, so lists that are
 * never set stay null.
 */
package com.app.changjiangchuan.home.model;

import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.app.changjiangchuan.ship.Model.ShipListModel;

import java.util.List;

public class HomeResponse {

    /**
     * 悬浮通知
     */
    private Notice notice;
    /**
     * 首页轮播
     */
    private List<BannersModel> banners;
    /**
     * 物资商贸
     */
    private List<GoodsListModel> myGoods;
    /**
     * 船舶交易
     */
    private List<ShipListModel> myShips;
    /**
     * 当前用户是否已签到
     */
    private boolean signSuccess;

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public List<BannersModel> getBanners() {
        return banners;
    }

    /**
     * Keeps the caller's list instance itself, so later edits to that list show through
     * getBanners.
     */
    public void setBanners(List<BannersModel> banners) {
        this.banners = banners;
    }

    public List<GoodsListModel> getMyGoods() {
        return myGoods;
    }

    public void setMyGoods(List<GoodsListModel> myGoods) {
        this.myGoods = myGoods;
    }

    public List<ShipListModel> getMyShips() {
        return myShips;
    }

    public void setMyShips(List<ShipListModel> myShips) {
        this.myShips = myShips;
    }

    public boolean isSignSuccess() {
        return signSuccess;
    }

    public void setSignSuccess(boolean signSuccess) {
        this.signSuccess = signSuccess;
    }
}
