/*
 * Grid screen that lists cookbook entries from the database. On first use ever it seeds the
 * database from JSON, then gathers the rows of six types, in the order written, into one list.
 * Once per process it refreshes the New and Hot flags and the look and collect counts on that list
 * and writes them back. The list then goes to a two-column CookbookAdapter.
 */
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
     * Because this flag is static, the refresh below runs once per process: reopening the screen
     * skips it, but a new process runs it again, so the counts grow with each launch.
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

        // Initialises the DAO manager before any DBHelp call below.
        GreenDaoManager.getInstance().init(this);
        // The preference defaults to true, so loadJson runs only until the flag is stored as false
        // just after it.
        if (PreferenceUtil.getBoolean("cookbookFirstInto", true)) {
            DBHelp.loadJson(this);
            PreferenceUtil.put("cookbookFirstInto", false);
        }
        // The addAll calls that follow require the list returned here to be modifiable.
        beans = DBHelp.searchType("家常菜");
        Log.e("asafas", "picBeansAA" + beans.size());
        beans.addAll(DBHelp.searchType("燃烧卡路里"));
        beans.addAll(DBHelp.searchType("甜品"));
        beans.addAll(DBHelp.searchType("粤菜"));
        beans.addAll(DBHelp.searchType("下午茶"));
        beans.addAll(DBHelp.searchType("宴客聚会"));
        if (!initialized) {
            initialized = true;
            Random random = new Random();
            for (int i = 0; i < beans.size(); i++) {
                // AddNew stays true only until the first refresh ends, so flags are assigned once
                // ever: indexes 0, 8, 16 become New, indexes 1, 9, 17 become Hot, and every other
                // entry is neither.
                if (PreferenceUtil.getBoolean("AddNew", true)) {
                    if (i % 8 == 0) {
                        beans.get(i).setNew(true);
                    } else {
                        beans.get(i).setNew(false);
                    }
                    if (i % 8 == 1) {
                        beans.get(i).setHot(true);
                    } else {
                        beans.get(i).setHot(false);
                    }
                }
                // A zero collect count is treated as unset and gets 5000..14999 collects and
                // 10000..39999 looks; otherwise 0..999 and 0..2999 are added to the stored
                // numbers.
                if (beans.get(i).getCollectNum() == 0) {
                    beans.get(i).setCollectNum(random.nextInt(10000) + 5000);
                    beans.get(i).setLookNum(random.nextInt(30000) + 10000);
                } else {
                    beans.get(i).setCollectNum(beans.get(i).getCollectNum() + random.nextInt(1000));
                    beans.get(i).setLookNum(beans.get(i).getLookNum() + random.nextInt(3000));
                }
            }
            PreferenceUtil.put("AddNew", false);
            // Persists the new flags and counts so later reads return the updated values.
            DBHelp.updateList(beans);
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
