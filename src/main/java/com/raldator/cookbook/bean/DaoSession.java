/*
 * greenDAO session holding one DAO, for PicBean. The constructor clones the shared DaoConfig so
 * that this session gets its own identity scope of the requested type. It then builds PicBeanDao
 * on that config and registers it for PicBean. clear empties that identity scope, which drops the
 * cached entities.
 */
package com.raldator.cookbook.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final PicBeanDao picBeanDao;

    public final DaoConfig picBeanDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        picBeanDaoConfig = daoConfigMap.get(PicBeanDao.class).clone();
        picBeanDaoConfig.initIdentityScope(type);

        picBeanDao = new PicBeanDao(picBeanDaoConfig, this);

        registerDao(PicBean.class, picBeanDao);
    }

    public void clear() {
        picBeanDaoConfig.clearIdentityScope();
    }

    public PicBeanDao getPicBeanDao() {
        return picBeanDao;
    }

}
