/*
 * Carries a gravity wallpaper list and a start index through an Intent extra, which is why it is
 * Serializable and holds an ArrayList.
 */
package com.dalritro.pipi.wallpaper.gravity.core3;

import com.dalritro.pipi.wallpaper.home.bean.GravityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The gravity wallpapers a preview pages through, and the one it opens on. */
public class GravityBeanList implements Serializable {
    private ArrayList<GravityBean> listData;
    private int position;

    public ArrayList<GravityBean> getListData() {
        return listData;
    }

    public void setListData(List<GravityBean> listData) {
        // Copies the given list so later changes to the caller's list do not reach this one; null
        // stays null.
        this.listData = listData == null ? null : new ArrayList<>(listData);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
