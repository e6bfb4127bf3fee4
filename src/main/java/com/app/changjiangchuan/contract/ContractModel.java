/*
 * Plain data holder for one transport contract: the shipper's name, phone and company, the
 * carrier's name and phone, the ship, cargo, quantity, route, and the fee and term fields. The
 * activities in this package fill some of these fields and turn the object into JSON with Gson.
 * Gson uses the field names, not the getter names, as the JSON keys the contract page reads.
 * Fields left null are left out of that JSON under Gson's default settings. The Object-typed
 * fields can carry nested objects, such as a YdzhrqModel, which Gson writes as a nested JSON
 * object.
 */
package com.app.changjiangchuan.contract;

/**
 * 合同模型
 */

public class ContractModel {

    //托运人姓名
    private String tyfxm;
    //托运人电话
    private String tyfdh;
    //托运人公司
    private String tyfgs;

    //承运人姓名
    private String cyfxm;
    //承运人电话
    private String cyfdh;

    //船名
    private String ship_name;
    //货物
    private String cargo;
    //数量
    private String quantity;

    //起始地点
    private String start;
    //到达地点
    private String end;
    //运费
    private Object freight;
    //定金
    private String down_payment;
    //开航费
    private Object khf;
    //运费计算
    private Object yfjs;
    //预计装货日期
    private Object ydzhrq;
    //装卸天数
    private Object zxts;
    //装期费
    private Object zqf;

    //货物检疫
    private Object hwjj;
    //货物售后
    private Object hwsh;
    //其它
    private Object other;

    public String getTyfxm() {
        return tyfxm;
    }

    public void setTyfxm(String tyfxm) {
        this.tyfxm = tyfxm;
    }

    public String getTyfdh() {
        return tyfdh;
    }

    public void setTyfdh(String tyfdh) {
        this.tyfdh = tyfdh;
    }

    public String getTyfgs() {
        return tyfgs;
    }

    public void setTyfgs(String tyfgs) {
        this.tyfgs = tyfgs;
    }

    public String getCyfxm() {
        return cyfxm;
    }

    public void setCyfxm(String cyfxm) {
        this.cyfxm = cyfxm;
    }

    public String getCyfdh() {
        return cyfdh;
    }

    public void setCyfdh(String cyfdh) {
        this.cyfdh = cyfdh;
    }

    /**
     * The field is named ship_name with an underscore, so Gson emits the key ship_name; renaming
     * the field would change the key the page receives.
     */
    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    /**
     * Freight is typed Object rather than String, so whatever is stored here, whether a string, a
     * number or a nested object, is serialized in its own JSON form.
     */
    public Object getFreight() {
        return freight;
    }

    public void setFreight(Object freight) {
        this.freight = freight;
    }

    public String getDown_payment() {
        return down_payment;
    }

    public void setDown_payment(String down_payment) {
        this.down_payment = down_payment;
    }

    public Object getKhf() {
        return khf;
    }

    public void setKhf(Object khf) {
        this.khf = khf;
    }

    public Object getYfjs() {
        return yfjs;
    }

    public void setYfjs(Object yfjs) {
        this.yfjs = yfjs;
    }

    /**
     * Every call to the setter in this package passes a YdzhrqModel, which appears in the JSON as
     * a nested object with ydzhrq_date, ydzhrq_date_opt and ydzhrq_plus keys.
     */
    public Object getYdzhrq() {
        return ydzhrq;
    }

    public void setYdzhrq(Object ydzhrq) {
        this.ydzhrq = ydzhrq;
    }

    public Object getZxts() {
        return zxts;
    }

    public void setZxts(Object zxts) {
        this.zxts = zxts;
    }

    public Object getZqf() {
        return zqf;
    }

    public void setZqf(Object zqf) {
        this.zqf = zqf;
    }

    public Object getHwjj() {
        return hwjj;
    }

    public void setHwjj(Object hwjj) {
        this.hwjj = hwjj;
    }

    public Object getHwsh() {
        return hwsh;
    }

    public void setHwsh(Object hwsh) {
        this.hwsh = hwsh;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }
}
