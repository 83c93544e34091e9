package com.raldator.cookbook.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.cookbook.bean.DBHelp;
import com.raldator.cookbook.bean.GreenDaoManager;
import com.raldator.cookbook.bean.PicBean;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import cookbook.widget.CookbookAdapter;
import cookbook.widget.CookbookItemClickHandler;
import cookbook.widget.ViewUtils;

import java.util.List;
import java.util.Random;

public class CookbookItemActivity extends BFYBaseActivity {

    public ImageView screenImage;
    public RecyclerView recyclerView;
    public List<PicBean> beans;
    /**
     * Static, so the randomisation below runs once per process, not per screen open.
     */
    public static boolean initialized = false;


    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_cookbook_item;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        screenImage = findViewById(R.id.iv_screen);
        recyclerView = findViewById(R.id.rc_all);
        ViewUtils.adaptStatusBar(this, screenImage);

        GreenDaoManager.getInstance().init(this);
        // The JSON import into the database happens only on the first launch.
        if (PreferenceUtil.getBoolean("cookbookFirstInto", true)) {
            DBHelp.loadJson(this);
            PreferenceUtil.put("cookbookFirstInto", false);
        }
        // Lists are joined in this order; the New/Hot pattern below depends on the resulting
        // positions.
        beans = DBHelp.searchType("家常菜");
        Log.e("asafas", "picBeansAA" + beans.size());
        beans.addAll(DBHelp.searchType("燃烧卡路里"));
        beans.addAll(DBHelp.searchType("甜品"));
        beans.addAll(DBHelp.searchType("粤菜"));
        beans.addAll(DBHelp.searchType("下午茶"));
        beans.addAll(DBHelp.searchType("宴客聚会"));
        List<PicBean> picBeans = beans;
        if (!initialized) {
            initialized = true;
            Random r = new Random();
            for (int i1 = 0; i1 < picBeans.size(); i1++) {
                // New and Hot are assigned only until AddNew is cleared after the first pass.
                if (PreferenceUtil.getBoolean("AddNew", true)) {
                    // Every eighth item, from index 0, is marked New, and the one after it, index
                    // 1, 9, 17 and so on, Hot.
                    if (i1 % 8 == 0) {
                        picBeans.get(i1).setNew(true);
                    } else {
                        picBeans.get(i1).setNew(false);
                    }
                    if (i1 % 8 == 1) {
                        picBeans.get(i1).setHot(true);
                    } else {
                        picBeans.get(i1).setHot(false);
                    }
                }
                if (picBeans.get(i1).getCollectNum() == 0) {
                    // Counts still at zero get a start value: collects 5000 to 14999, views 10000
                    // to 39999.
                    picBeans.get(i1).setCollectNum(r.nextInt(10000) + 5000);
                    picBeans.get(i1).setLookNum(r.nextInt(30000) + 10000);
                } else {
                    // Existing counts grow by up to 999 collects and 2999 views each process
                    // start.
                    picBeans.get(i1).setCollectNum(picBeans.get(i1).getCollectNum() + r.nextInt(1000));
                    picBeans.get(i1).setLookNum(picBeans.get(i1).getLookNum() + r.nextInt(3000));
                }
            }
            PreferenceUtil.put("AddNew", false);
            // Writes the changed counts and flags back so they persist.
            DBHelp.updateList(picBeans);
        }
        Log.e("asafas", "picBeansY" + beans.size());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        CookbookAdapter cookbookAdapter = new CookbookAdapter(this, beans, new CookbookItemClickHandler(this));
        recyclerView.setAdapter(cookbookAdapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }
}
