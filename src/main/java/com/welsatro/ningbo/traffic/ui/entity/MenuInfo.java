/*
 * Plain holder for a menu entry's icon, name and id, with no base class.
 */
package com.welsatro.ningbo.traffic.ui.entity;

/** 
 * @description  首页菜单实体
 */
public class MenuInfo {
    public String mIcon;
    public String mName;
    public String mId;

    /**
     * Prints icon and name only; mId is left out, so two entries differing just by id print alike.
     */
    @Override
    public String toString() {
        return "MenuInfo [mIcon=" + mIcon + ", mName=" + mName + "]";
    }

}
