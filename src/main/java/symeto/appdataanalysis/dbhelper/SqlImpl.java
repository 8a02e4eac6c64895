package symeto.appdataanalysis.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * SQL增删改查的实现类
 *
 */

public class SqlImpl implements FinalDb.DbUpdateListener {
    /**
     * One FinalDb handle per SqlImpl, created in the constructor with this object as the upgrade
     * listener.
     */
    protected FinalDb db;

    public SqlImpl(Context context){
        // db is always null for a new instance, so each SqlImpl opens its own handle at database
        // version 4.
        if(db==null){
            //调用afinal的数据库接口
            //参数1为当前的Context,参数2为数据库名,参数3是否处于Debug模式(输出日志),4为数据库版本号,5DbUpdateListener
            db=FinalDb.create(context, "androidAnalysisData", true, 4, this);
        }
    }

    /**
     * 添加一条数据到数据库
     *
     * @param obj
     */
    public void insert(Object obj) {
        db.save(obj);
    }

    /**
     * 查询全部数据
     * @param clazz
     */
    public List<?> searchAllData(Class<?> clazz) {
        return db.findAll(clazz);
    }

    /**
     * 删除记录
     * @param clz  表对应的类
     * @param id   id值
     */
    public void deleteById(Class<?> clz ,int id){
        db.deleteById(clz, id);
    }

    /**
     * 根据哪个字段更新该字段对应的值
     * @param entity    需要更新的对象,比如更新id为1的对象,则strWhere值格式为  "id=1"
     * @param strWhere  查询条件
     */
    public void upData(Object entity ,String strWhere){
        db.update(entity, strWhere);
    }

    /**
     *   通过id进行查询
     * @param id id值
     * @param clazz 返回的对象
     * @return 如果不存在,则返回null
     */
    public <T> T findById(Object id ,Class<T> clazz){
        return db.findById(id, clazz);

    }

    /**
     *   条件查询
     * @param clazz 返回的对象
     * @param strWhere  查询条件,值为空则查全部数据,如果where 条件为id=1则值格式为 "id=1"
     */
    public <T> List<T> findAllByWhere(Class<T> clazz,String strWhere){
        return db.findAllByWhere(clazz, strWhere);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        // Any upgrade from an older version adds the webSite column to the AllData table; the same
        // or a lower version leaves the schema unchanged.
        if(newVersion > oldVersion){
            sqliteDatabase.execSQL("ALTER TABLE symeto_appdataanalysis_entity_AllData " +
                    "ADD webSite String;");
        }
    }
}
