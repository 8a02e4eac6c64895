/*
 * Base for the app's ActiveAndroid tables. It adds a shared name column and two save helpers that
 * run inside a transaction.
 */
package com.fenronix.wirelessdongguan.domin;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.List;

public abstract class BaseModel extends Model {
    @Column(name = "name")
    public String name;

    /**
     * 插入或更新数据库
     */
    public static void bulkInsert(List<BaseModel> models) {
        // All saves share one transaction. If any save throws, the success mark is skipped,
        // endTransaction rolls back every row and the exception reaches the caller.
        ActiveAndroid.beginTransaction();
        try {
            for (BaseModel model : models) {
                model.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Unlike bulkInsert, a failure here is printed and swallowed.
     */
    public static void save(BaseModel baseModel) {
        ActiveAndroid.beginTransaction();
        try {
            baseModel.save();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
