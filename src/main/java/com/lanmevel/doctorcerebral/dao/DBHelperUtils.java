/*
 * Opens one shared xUtils DbUtils on "doctor.db" and wraps its save, query, update and delete
 * calls. Each wrapper catches DbException, so callers get false, an empty list or null instead of
 * an exception. dbUtils is static and set only in getInstance, so getInstance must be called
 * before any instance method. Only the context from the first call is used; later calls return the
 * same object.
 */
package com.lanmevel.doctorcerebral.dao;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具类
 */
public class DBHelperUtils {

    private static DbUtils dbUtils;
    private static DBHelperUtils dbHelperUtils;
    /**
     * Schema version written to the DaoConfig when the database is first opened.
     */
    private static int dbVersion = 1 ;

    /**
     * 创建数据库并返回工具类对象
     *
     * @param context
     * @return
     */
    public static DBHelperUtils getInstance(Context context) {
        // Only the first call creates the database; later calls ignore their context.
        if (dbHelperUtils == null) {
                dbUtils = DbUtils.create(context, "doctor.db");
                dbUtils.getDaoConfig().setDbVersion(dbVersion);
                /**打开事务*/
                dbUtils.configAllowTransaction(true);
                dbUtils.configDebug(true);

            dbHelperUtils = new DBHelperUtils();
        }
        return dbHelperUtils;
    }

    /**
     * 保存一个自定义类
     *
     * @param bean 要保存的对象
     */
    public <T> boolean save(T bean) {
        try {
            // Returns false when DbUtils throws and true otherwise.
            dbUtils.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }//endtry
        return true;
    }

    /**
     * 批量保存一个自定义类的集合进数据库
     *
     * @param list 要保存的对象集合
     */
    public void saveAll(List<?> list) {
        try {
            // Failures are only printed; the caller gets no result.
            dbUtils.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找表中所有数据
     *
     * @param clazz 数据库表结构对应的类
     * @param <T>
     * @return
     */
    public <T> List<T> getAll(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            // Whatever findAll returns, including null, replaces the empty list; the empty list is
            // returned only if findAll throws.
            list = dbUtils.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新表中的数据
     *
     * @param object 要更新的对象
     * @param <T>
     */
    public <T> boolean update(T object) {
        try {
            // saveOrUpdate inserts an object that is not yet stored and updates it otherwise.
            dbUtils.saveOrUpdate(object);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 通过Selector构造查询条件查询信息
     *
     * @param selector
     * @return
     */
    public <T> List<? extends Object> getAllBySelector(Selector selector) {
        List<T> list = new ArrayList<>();
        try {
            // As in getAll, a null from findAll is passed through to the caller.
            list = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通过Selector查询数据，没有数据时返回空集合
     *
     * @param selector
     * @param <T>
     * @return
     */
    public <T> List<T> getAllByQuery(Selector selector) {
        List<T> list = new ArrayList<>();
        try {
            list = dbUtils.findAll(selector);
            // A null result is replaced by an empty list, and on an exception the initial empty
            // list is kept, so callers can iterate without a null check.
            if (list == null) {
                return new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据条件查询所有数据
     *
     */
    public <T> List<? extends T> getAllByQueryBySel(Selector selector) {
        List<T> list = new ArrayList<>();
        try {
            list = dbUtils.findAll(selector);
            if (list == null) {
                return new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查找表中第一个数据
     */
    public <T> T getFirstByQuery(Class<T> cl) {
        T object = null;
        try {
            // Exceptions are swallowed without printing, so null means either no row or an error.
            object = dbUtils.findFirst(cl);
        } catch (DbException e) {
        }
        return object;
    }

    /**
     * 获取某个条件下的第一条数据
     *
     */
    public <T> T getFirstByQuery(Selector selector) {
        T object = null;
        try {
            object = dbUtils.findFirst(selector);
        } catch (DbException e) {
        }
        return object;
    }

    public List<DbModel> queryDbModelAll(DbModelSelector selector) {
        List<DbModel> dbModels = new ArrayList<>();
        try {
            dbModels = dbUtils.findDbModelAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbModels;
    }

    public DbModel queryDbModelFrist(DbModelSelector selector) {
        // The result of findDbModelFirst replaces this placeholder, so an empty non-null DbModel
        // comes back only when the query throws.
        DbModel dbModel = new DbModel();
        try {
            dbModel = dbUtils.findDbModelFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbModel;
    } //通过语句查询第一条

    public DbModel queryDbModelFrist(String sql) {
        SqlInfo sqlinfo = new SqlInfo(sql);
        // Returns null on error.
        DbModel dbModel = null;
        try {
            dbModel = dbUtils.findDbModelFirst(sqlinfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbModel;
    } //根据sql语句查询

    public List<DbModel> querDbModelsAll(SqlInfo sqlinfo) {
        List<DbModel> lists = new ArrayList<>();
        try {
            lists = dbUtils.findDbModelAll(sqlinfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * 删除某一个数据
     *
     */
    public <T> boolean delete(T object) {
        try {
            // Returns false when DbUtils throws and true otherwise.
            dbUtils.delete(object);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * <pre>
     * 删除表中某一类数据
     *
     * </pre>
     */
    public <T> boolean deleteAll(Class<T> cl) {
        try {
            dbUtils.deleteAll(cl);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 根据条件删除表中的某一类数据
     */
    public <T> boolean delAllByWb(Class<T> cls, WhereBuilder wb) {
        try {
            // Same delete as the void overload below, but reports success as a boolean.
            dbUtils.delete(cls, wb);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public <T> void delete(Class<T> cls, WhereBuilder whereBuilder) {
        try {
            dbUtils.delete(cls, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on error; a non-null Cursor belongs to the caller, who must close it.
     */
    public Cursor execQuery(String sql) { //执行sql语句返回游标
        Cursor cursor = null;
        try {
            cursor = dbUtils.execQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public void execNonQuery(String sql) { //执行语句 没有返回值
        try {
           dbUtils.execNonQuery(sql);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }



    /**
     * 更新表中的某一列
     *
     */
    public void update(Object entity, WhereBuilder whereBuilder,
            String... updateColumnNames) {
        try {
            // Only the named columns are written for the rows matched by whereBuilder.
            dbUtils.update(entity, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
