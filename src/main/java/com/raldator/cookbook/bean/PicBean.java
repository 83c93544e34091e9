/*
 * Plain entity for a picture record; it is the type that PicBeanDao stores and DBHelp queries.
 * Fields are public and also exposed through accessors, and the flag fields have both getX and isX
 * forms returning the same field. The counters default to 0, the flags to false and date to null.
 * The full constructor sets every field; the one-argument constructor sets only Xiao_man.
 */
package com.raldator.cookbook.bean;

import java.util.Date;

public class PicBean {
    public Long id;
    public String name;
    public String type;
    public String path;

    public int len;
    public int wid;
    public int lookNum = 0;
    public int collectNum = 0;
    public boolean New = false;
    public boolean Hot = false;

    /**
     * Left null unless set; DBHelp.searchCollect sorts by this column in descending order.
     */
    public Date date = null;
    /**
     * DBHelp.searchCollect filters on this flag; getCollect and isCollect both return it.
     */
    public boolean collect;

    public boolean getCollect() {
        return this.collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return collect;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public boolean getXiao_man() {
        return this.Xiao_man;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public boolean getNew() {
        return this.New;
    }

    public void setNew(boolean New) {
        this.New = New;
    }

    public boolean getHot() {
        return this.Hot;
    }

    public void setHot(boolean Hot) {
        this.Hot = Hot;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Declared below its getter, which Java allows because instance fields are visible throughout
     * the class body.
     */
    public boolean Xiao_man = false;

    /**
     * Only Xiao_man is set; id and the strings stay null and the other fields keep their defaults.
     */
    public PicBean(boolean Xiao_man) {
        this.Xiao_man = Xiao_man;
    }

    /**
     * Callers must pass arguments in exactly this order, ending with collect and then Xiao_man.
     */
    public PicBean(Long id, String name, String type, String path, int len,
                   int wid, int lookNum, int collectNum, boolean New, boolean Hot, Date date,
                   boolean collect, boolean Xiao_man) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.path = path;
        this.len = len;
        this.wid = wid;
        this.lookNum = lookNum;
        this.collectNum = collectNum;
        this.New = New;
        this.Hot = Hot;
        this.date = date;
        this.collect = collect;
        this.Xiao_man = Xiao_man;
    }

    /**
     * Leaves every field at its declared default.
     */
    public PicBean() {
    }

    public boolean isHot() {
        return Hot;
    }

    public boolean isNew() {
        return New;
    }

    public void setXiao_man(boolean Xiao_man) {
        this.Xiao_man = Xiao_man;
    }

    public boolean isXiao_man() {
        return Xiao_man;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
