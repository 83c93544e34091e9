/*
 * Robolectric tests of the cookbook module. They cover the path from the main screen's general tab
 * to the two-column grid and a recipe page, and the module's own entry screen. They also check
 * DBHelp queries on the greenDAO table, the one-time data import with its seeded counts and
 * badges, count formatting, and the recipe page's image ratio and title fade. setUp gives each
 * test a fresh database session and clears the static import flag and click timestamp, because
 * these statics outlive a single test.
 */
package com.raldator.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.cookbook.bean.DBHelp;
import com.raldator.cookbook.bean.GreenDaoManager;
import com.raldator.cookbook.bean.PicBean;
import com.raldator.cookbook.ui.CookbookActivity;
import com.raldator.cookbook.ui.CookbookContentActivity;
import com.raldator.cookbook.ui.CookbookItemActivity;
import com.raldator.cookbook.ui.R;
import com.vr9.cv62.tvl.MainActivity;

import cookbook.widget.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CookbookTest {

    @Before
    public void setUp() {
        // DBHelp takes its DAO when its class loads, which must follow GreenDaoManager.init; the
        // class outlives one test's database, so it is pointed at this test's one.
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelp.picBeanDao = GreenDaoManager.getInstance().getDaoSession().getPicBeanDao();
        CookbookItemActivity.initialized = false;
        // A value far in the past means the first click of each test is not taken as a fast
        // repeat.
        ViewUtils.lastClickTime = -1000;
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void generalTabPosterOpensGridThenRecipe() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.vr9.cv62.tvl.R.id.tab_general).performClick();
        main.findViewById(R.id.button_go).performClick();
        CookbookItemActivity grid = next(main, CookbookItemActivity.class);

        RecyclerView rc = grid.findViewById(R.id.rc_all);
        assertEquals(2, ((GridLayoutManager) rc.getLayoutManager()).getSpanCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rc.getChildCount(); i++) {
            names.add(text(rc.getChildAt(i), R.id.tv_name));
            // Views must be 1.0 to 4.9 万 and favourites 0.0 to 1.9 万, with two spaces between
            // them.
            assertTrue(text(rc.getChildAt(i), R.id.tv_num).matches("[1-4]\\.\\d万浏览  [01]\\.\\d万收藏"));
        }
        assertEquals(Arrays.asList("红烧肉", "蔬菜沙拉", "草莓蛋糕", "白切鸡", "抹茶拿铁", "清蒸鱼"), names);
        ImageView icon = rc.getChildAt(2).findViewById(R.id.iv_item);
        // The image loads asynchronously. This polls up to 100 times with 20 ms sleeps, about 2
        // seconds, and idles the main looper each time so the loaded image is delivered.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());

        rc.getChildAt(2).findViewById(R.id.cl_item).performClick();
        CookbookContentActivity recipe = next(grid, CookbookContentActivity.class);
        // The recipe page opened by the third item shows that item's name as its title.
        assertEquals("草莓蛋糕", text(recipe.getWindow().getDecorView(), R.id.tv_type));
        // cover 120x90, content image 90x120
        assertEquals(90, ((BitmapDrawable) recipe.topImage.getDrawable()).getBitmap().getHeight());
        assertEquals(120, ((BitmapDrawable) recipe.contentImage.getDrawable()).getBitmap().getHeight());

        recipe.backButton.performClick();
        // Each back control finishes its own screen, checked from the recipe page down to the
        // grid.
        assertTrue(recipe.isFinishing());
        grid.findViewById(R.id.iv_back).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void moduleEntryShowsPosterAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Enters through the module's static launcher instead of the tab, with an arbitrary code.
        CookbookActivity.startActivity(main, "code");
        CookbookActivity entry = next(main, CookbookActivity.class);
        assertTrue(entry.findViewById(R.id.moduleNamePosterView).isShown());
        assertTrue(entry.findViewById(R.id.tvSecurity).isShown());

        entry.findViewById(R.id.button_go).performClick();
        next(entry, CookbookItemActivity.class);
        // isFastClick reads the wall clock, which Robolectric's clock does not move
        ViewUtils.lastClickTime = 0;
        entry.findViewById(R.id.iv_close).performClick();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void dbHelpCallsWorkOnTheTable() {
        // The dates 1000, 3000 and 2000 make 乙 the newest and 甲 the oldest for the ordering
        // checks.
        PicBean a = bean("甲", "甜品", 1000), b = bean("乙", "甜品", 3000), c = bean("丙", "粤菜", 2000);
        for (PicBean p : Arrays.asList(a, b, c)) {
            DBHelp.insertPic(p);
        }
        a.setCollect(true);
        c.setCollect(true);
        // updateList writes the favourite flag for 甲 and 丙.
        DBHelp.updateList(Arrays.asList(a, c));
        b.setLookNum(42);
        DBHelp.update(b);
        PicBean d = bean("丁", "粤菜", 2500);
        d.setId(c.getId());
        d.setCollect(true);
        // d reuses 丙's id, so replacePic overwrites that row. Afterwards 丙 is gone and 丁 takes its
        // place, leaving three rows.
        DBHelp.replacePic(d);
        // detachAll clears greenDAO's identity cache, so the queries below read rows from the
        // table instead of returning the Java objects changed above.
        DBHelp.picBeanDao.detachAll();

        assertEquals(3, DBHelp.search().size());
        assertEquals(2, DBHelp.searchType("甜品").size());
        assertEquals(42, DBHelp.searchName("乙").get(0).getLookNum());
        assertTrue(DBHelp.searchName("丙").isEmpty());
        // favourites only, newest first; 乙 is newest but not a favourite
        assertEquals(Arrays.asList("丁", "甲"), names(DBHelp.searchCollect(true)));
        // Asking for non-favourites returns only 乙.
        assertEquals(Arrays.asList("乙"), names(DBHelp.searchCollect(false)));
    }

    @Test
    public void importRunsOnceAndCountsAndBadgesAreSeeded() {
        for (int i = 0; i < 4; i++) {
            // These four rows exist before the screen's first import. A total of 16 afterwards
            // means the import added 12 rows, while the screen's list holds 10.
            DBHelp.insertPic(bean("家" + i, "家常菜", 0));
        }
        List<PicBean> beans = Robolectric.buildActivity(CookbookItemActivity.class).setup().get().beans;
        assertEquals(16, DBHelp.search().size());
        assertEquals(10, beans.size());
        int[] look = new int[10], collect = new int[10];
        for (int i = 0; i < 10; i++) {
            PicBean p = beans.get(i);
            // Badges follow position: indexes 0 and 8 are new, and 1 and 9 are hot.
            assertEquals(i % 8 == 0, p.isNew());
            assertEquals(i % 8 == 1, p.isHot());
            look[i] = p.getLookNum();
            collect[i] = p.getCollectNum();
            // First-run seeding puts views in 10,000 to 39,999 and favourites in 5,000 to 14,999.
            assertTrue(look[i] >= 10000 && look[i] < 40000 && collect[i] >= 5000 && collect[i] < 15000);
        }

        CookbookItemActivity.initialized = false; // as in a new process
        beans = Robolectric.buildActivity(CookbookItemActivity.class).setup().get().beans;
        DBHelp.picBeanDao.detachAll();
        // Still 16 rows after the second start, so the import did not add rows again.
        assertEquals(16, DBHelp.search().size());
        for (int i = 0; i < 10; i++) {
            PicBean p = DBHelp.searchName(beans.get(i).getName()).get(0);
            assertEquals(i % 8 == 0, p.isNew());
            // The second start only increases counts, by less than 3,000 views and less than 1,000
            // favourites.
            assertTrue(p.getLookNum() - look[i] >= 0 && p.getLookNum() - look[i] < 3000);
            assertTrue(p.getCollectNum() - collect[i] >= 0 && p.getCollectNum() - collect[i] < 1000);
        }
    }

    @Test
    public void formatCountShowsTenThousandsToOneDecimal() {
        // Counts are shown in units of ten thousand, truncated to one decimal. For example, 12345
        // gives 1.2345, shown as 1.2; 9999 gives 0.9, not 1.0.
        assertEquals("1.2万", ViewUtils.formatCount(12345));
        assertEquals("0.9万", ViewUtils.formatCount(9999));
        assertEquals("0.0万", ViewUtils.formatCount(999));
        assertEquals("10.0万", ViewUtils.formatCount(100000));
    }

    @Test
    public void recipeImageKeepsStoredRatioAndTitleFadesIn() {
        // Loads the recipe data so the page can be opened by name without going through the grid.
        DBHelp.loadJson(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookbookContentActivity.class).putExtra("type", "清蒸鱼");
        CookbookContentActivity recipe = Robolectric.buildActivity(CookbookContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView content = recipe.contentImage;
        // The stored ratio of 90:160 is applied as a ConstraintLayout ratio, so the laid-out
        // height is about 160/90 of the width.
        assertEquals("90:160", ((ConstraintLayout.LayoutParams) content.getLayoutParams()).dimensionRatio);
        assertEquals(160f / 90, (float) content.getHeight() / content.getWidth(), 0.02f);

        // distance is the scroll needed for the image top to reach the title bar. At three
        // quarters of it the light back icon remains; at nine tenths the dark icon shows and the
        // title background is over 200 of 255 alpha.
        int distance = content.getTop() - recipe.titleLayout.getBottom();
        recipe.scrollView.scrollTo(0, distance * 3 / 4);
        assertEquals(R.mipmap.ic_back, shadowOf(recipe.backButton.getDrawable()).getCreatedFromResId());
        recipe.scrollView.scrollTo(0, distance * 9 / 10);
        assertEquals(R.mipmap.icon_back_black, shadowOf(recipe.backButton.getDrawable()).getCreatedFromResId());
        assertTrue(Color.alpha(((ColorDrawable) recipe.titleLayout.getBackground()).getColor()) > 200);
    }

    /**
     * Idles so the pending start is recorded, checks that the started screen has the expected
     * class, builds it from that intent, and idles again so its posted work runs.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PicBean bean(String name, String type, long date) {
        // A null id lets greenDAO assign one on insert. Every bean uses the same image path, with
        // the given date and zero counts.
        return new PicBean(null, name, type, "cookbook/hongshaorou.png", 0, 0, 0, 0, false, false, new Date(date), false, false);
    }

    private static List<String> names(List<PicBean> beans) {
        List<String> names = new ArrayList<>();
        for (PicBean p : beans) {
            names.add(p.getName());
        }
        return names;
    }
}
