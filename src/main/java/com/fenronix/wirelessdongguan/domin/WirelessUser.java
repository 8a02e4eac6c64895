/*
 * Holds user profile data in the wireless_user table and exposes its first row through a lazily
 * loaded static field.
 */
package com.fenronix.wirelessdongguan.domin;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

/**
 * 用户数据的实体
 */
@Table(name="wireless_user")
public class WirelessUser extends BaseModel {

    private static WirelessUser s_user;
    /**
     * 获取当前对象，懒加载（单例）
     */
    public static WirelessUser currentUser () {
        // While the table is empty this returns null and queries again on each call. Once a row is
        // found, later calls return that same object even if the table changes, until removeUser
        // runs.
        if(s_user == null){
            s_user = _currentUser();
        }
        return s_user;
    }

    private static WirelessUser _currentUser(){
        return new Select().from(WirelessUser.class).executeSingle();
    }

    public static void removeUser(){
        // Clearing the field along with the delete makes the next currentUser call read the table
        // again instead of returning the removed row.
        s_user = null;
        new Delete().from(WirelessUser.class).execute();
    }


    /**
     * 用户的id
     */
    @Column(name="user_id")
    public int userId;
    /**
     * 为1代表vip
     */
    @Column(name="isHost")
    public int isHost;
    /**
     * 用户头像的url
     */
    @Column(name="head_photoUrl")
    public String headPhotoUrl;

    /**
     * 用户的手机
     */
    @Column(name="user_tel")
    public String userTel;

    /**
     * 用户的邮箱
     */
    @Column(name="user_mail")
    public String userMail;

    /**
     * 用户的性别
     */
    @Column(name="user_sex")
    public int userSex;

    /**
     * 用户密码
     */
    @Column(name="password")
    public String password;

    /**
     * 用户的生日出现为空
     */
    @Column(name="user_birth")
    public String userBirth;

    /**
     * 用户的签名
     */
    @Column(name="diy_sign")
    public String diySign;


    /**
     * 登陆的类型
     */
    @Column(name = "login_type")
    public int loginType;


    /**
     * 城市码
     */
    @Column(name="city_code")
    public String cityCode;


}
