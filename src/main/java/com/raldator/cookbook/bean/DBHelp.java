/*
 * Static helpers around one shared PicBeanDao, taken from GreenDaoManager when this class is first
 * loaded. GreenDaoManager.init must therefore have run before any DBHelp use. Otherwise
 * getDaoSession returns null and the class initializer throws. The methods insert, upsert, update
 * and query PicBean rows, and loadJson bulk-inserts records parsed from the asset pic.json.
 */
package com.raldator.cookbook.bean;

import android.content.Context;

import com.google.gson.Gson;

import cookbook.widget.PicBeanListToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DBHelp {
    public static PicBeanDao picBeanDao = GreenDaoManager.getInstance().getDaoSession().getPicBeanDao();


    /**
     * 插入一条数据
     */

    public static void insertPic(PicBean picBean) {
        picBeanDao.insert(picBean);
    }

    public static void loadJson(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            String assetsName = "pic";
            InputStream inputStream = context.getAssets().open(assetsName + ".json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // Lines are joined without separators; this does not change JSON meaning unless a line
            // break falls inside a string value.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An IOException is only printed; parsing goes on with whatever text was read before it.
        String jsonStr = sb.toString();
        Gson gson = new Gson();
        // PicBeanListToken supplies the generic list type that Gson needs to build PicBean
        // elements.
        ArrayList<PicBean> picBeans = gson.fromJson(jsonStr, new PicBeanListToken().getType());
        // insertInTx writes all parsed rows in a single transaction.
        picBeanDao.insertInTx(picBeans);
    }

    /**
     * 插入或替换一条数据
     */
    public static void replacePic(PicBean picBean) {
        // Overwrites an existing row with the same key instead of inserting a second one.
        picBeanDao.insertOrReplace(picBean);
    }

    /**
     * 查询所有数据
     */

    public static List<PicBean> search() {
        return picBeanDao.queryBuilder().build().list();
    }

    /**
     * 根据名称查询图片
     */

    public static List<PicBean> searchName(String name) {
        return picBeanDao.queryBuilder().where(PicBeanDao.Properties.Name.eq(name)).build().list();
    }

    /**
     * 根据类型查询图片
     */

    public static List<PicBean> searchType(String type) {
        return picBeanDao.queryBuilder().where(PicBeanDao.Properties.Type.eq(type)).build().list();
    }

    /**
     * 按收藏状态查询，按日期倒序
     */


    public static List<PicBean> searchCollect(boolean collect) {
        // Returns only rows whose collect flag matches, with the newest date first.
        return picBeanDao.queryBuilder().orderDesc(PicBeanDao.Properties.Date).where(PicBeanDao.Properties.Collect.eq(collect)).build().list();
    }

    public static void update(PicBean picBean) {
        picBeanDao.update(picBean);
    }

    public static void updateList(List<PicBean> picBeanList) {
        // Applies all updates in one transaction.
        picBeanDao.updateInTx(picBeanList);
    }
}
