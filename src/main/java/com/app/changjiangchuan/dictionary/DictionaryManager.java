/*
 * Reads and writes the local greenDAO tables behind the app's pick lists: Dictionary rows grouped
 * by a type key, and per-user AddressHistory rows. One lazily created instance is shared. Every
 * query fetches the DAO through DaoManager's session, so that session must be ready, but the
 * manager keeps no state of its own. The type getters all go through queryByType, and the label
 * search adds a substring filter. The two history writers insert a row only when none matches the
 * same type, label and user, and otherwise refresh its UpdateDate, so the newest-first history
 * queries bring it to the top.
 */
package com.app.changjiangchuan.dictionary;

import com.app.changjiangchuan.greendao.AddressHistoryDao;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.greendao.DictionaryDao;

import java.util.List;

public class DictionaryManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DictionaryManager dictionaryManager;

    /**
     * Type keys stored in the Dictionary Type column; each getter below filters on one of them.
     */
    public static final String GOODS = "goods";
    public static final String VERSIONTYPE = "version";
    /**船舶**/
    public static final String SHIP = "ship";
    /**热门地区**/
    public static final String HOTAREA = "hotArea";

    /**起运地**/
    public static final String DEPARTURE = "departure";
    /**目的地**/
    public static final String DESTINATION = "destination";

    public static final String SEARCH_SHIP_HISTORY = "search_ship";

    /**
     * These keys are private, so their entries can only be read through getPeriod, getSexType,
     * getShipType and getTransportationType.
     */
    private static final String PERIODTYPE = "periodType";
    private static final String SEXTYPE = "sexType";
    private static final String SHIPTYPE = "shipType";
    /**运输类型**/
    private static final String TRANSPORTATIONTYPE = "transportationType";



    public static DictionaryManager getInstance() {
        if (dictionaryManager == null) {
            synchronized (DictionaryManager.class) {
                if (dictionaryManager == null) {
                    dictionaryManager = new DictionaryManager();
                }
            }
        }
        return dictionaryManager;
    }

    public List<Dictionary> getDictionaryVersion(){
        return queryByType(VERSIONTYPE);
    }

    public List<Dictionary> getDestination(){
        return queryByType(DESTINATION);
    }

    public List<Dictionary> getDeparture(){
        return queryByType(DEPARTURE);
    }

    public List<Dictionary> getGoodsType(){
        return queryByType(GOODS);
    }

    public List<Dictionary> getPeriod(){
        return queryByType(PERIODTYPE);
    }


    public List<Dictionary> getShipType(){
        return queryByType(SHIPTYPE);
    }

    public List<Dictionary> getSexType(){
        return queryByType(SEXTYPE);
    }

    public List<Dictionary> getTransportationType(){
        return queryByType(TRANSPORTATIONTYPE);
    }

    public List<Dictionary> getHotArea(){
        return queryByType(HOTAREA);
    }

    /**
     * Returns every Dictionary row whose Type equals the key, with no explicit ordering; an
     * unknown key gives an empty list.
     */
    private List<Dictionary> queryByType(String type) {

        return DaoManager.getInstance().getDaoSession().getDictionaryDao().queryBuilder()
                .where(DictionaryDao.Properties.Type.eq(type))
                .list();
    }

    /**
     * Substring match on Label within one type, shortest labels first. For key "江" the pattern is
     * "%江%", so a two-character label containing it is listed before a four-character one. The raw
     * order clause refers to the query's table alias T.
     */
    public List<Dictionary> getDictionaryBylabel(String type,String key) {
        return DaoManager.getInstance().getDaoSession().getDictionaryDao().queryBuilder()
                .where(DictionaryDao.Properties.Type.eq(type),
                        DictionaryDao.Properties.Label.like("%" + key + "%"))
                .orderRaw("LENGTH(T.\"LABEL\")")
                .list();

    }


    /**
     * 根据用户和type查询浏览记录表.
     */
    public List<AddressHistory> queryHistoryByType(String type, String userId) {
        // UpdateDate is text. The search screen writes epoch milliseconds, which sort correctly as
        // text while they share a digit count, so the latest pick comes first.
        return DaoManager.getInstance().getDaoSession().getAddressHistoryDao()
                .queryBuilder()
                .where(AddressHistoryDao.Properties.Type.eq(type), AddressHistoryDao.Properties.Userid.eq(userId))
                .orderDesc(AddressHistoryDao.Properties.UpdateDate)
                .list();
    }

    /**
     * 查询浏览记录表.
     */
    public List<AddressHistory> queryHistory(String userId) {
        // Same newest-first ordering as queryHistoryByType, but across all types for the user.
        return DaoManager.getInstance().getDaoSession().getAddressHistoryDao()
                .queryBuilder()
                .where(AddressHistoryDao.Properties.Userid.eq(userId))
                .orderDesc(AddressHistoryDao.Properties.UpdateDate)
                .list();
    }

    /**
     * 添加浏览记录.
     */
    public void saveOrUpdateHistoryByType(AddressHistory addressHistory) {
        // Matches on type, label and user id. The first match gets the new UpdateDate and keeps
        // its other fields.
        List<AddressHistory> browseHistoryList = DaoManager.getInstance().getDaoSession().getAddressHistoryDao()
                .queryBuilder()
                .where(AddressHistoryDao.Properties.Type.eq(addressHistory.getType()),AddressHistoryDao.Properties.Label.eq(addressHistory.getLabel()),
                        AddressHistoryDao.Properties.Userid.eq(addressHistory.getUserid()))
                .list();
        // With no match, the incoming object is inserted whole, value included.
        if (browseHistoryList != null && browseHistoryList.size() == 0) {
            DaoManager.getInstance().getDaoSession().getAddressHistoryDao().insert(addressHistory);
        } else {
            AddressHistory old = browseHistoryList.get(0);
            // Only the timestamp changes, so a repeated pick moves the row to the top of the
            // newest-first lists without altering its stored value.
            old.setUpdateDate(addressHistory.getUpdateDate());
            DaoManager.getInstance().getDaoSession().getAddressHistoryDao().update(old);
        }
    }

    /**
     * Same upsert as saveOrUpdateHistoryByType, with the conditions in another order.
     */
    public void saveOrUpdateHistory(AddressHistory addressHistory) {
        List<AddressHistory> browseHistoryList = DaoManager.getInstance().getDaoSession().getAddressHistoryDao()
                .queryBuilder()
                .where(AddressHistoryDao.Properties.Label.eq(addressHistory.getLabel()),AddressHistoryDao.Properties.Type.eq(addressHistory.getType()),
                        AddressHistoryDao.Properties.Userid.eq(addressHistory.getUserid()))
                .list();
        if (browseHistoryList != null && browseHistoryList.size() == 0) {
            DaoManager.getInstance().getDaoSession().getAddressHistoryDao().insert(addressHistory);
        } else {
            AddressHistory old = browseHistoryList.get(0);
            old.setUpdateDate(addressHistory.getUpdateDate());
            DaoManager.getInstance().getDaoSession().getAddressHistoryDao().update(old);
        }
    }



}
