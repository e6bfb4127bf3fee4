/*
 * Orders Area items by ascending sort value, parsing each sort string as an integer.
 */
package com.app.changjiangchuan.home.model;

import java.util.Comparator;

/**
 * 按照sort进行排列
 */

public class AreaComparator implements Comparator<Area> {
    @Override
    public int compare(Area o1, Area o2) {
        return Integer.parseInt(o1.getSort()) - Integer.parseInt(o2.getSort());
    }

}
