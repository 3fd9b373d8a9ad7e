package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.db.DBManager;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 用户，由服务器的应答生成，登录后保存在本地
 */
@Entity(nameInDb="user")
public class User {
    /**
     * 服务器分配的用户ID
     */
    @Id
    private Long userId;

    @Property
    private String mobile;

    @Property
    private String userName;

    @Property
    private String mark;

    @Property
    private String imageUrl;

    @Generated(hash = 1280470540)
    public User(Long userId, String mobile, String userName, String mark,
            String imageUrl) {
        this.userId = userId;
        this.mobile = mobile;
        this.userName = userName;
        this.mark = mark;
        this.imageUrl = imageUrl;
    }

    @Generated(hash = 586692638)
    public User() {
    }

    public Long getUserId() {
        return this.userId;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public String getMobile() {
        return this.mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getMark() {
        return this.mark;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }
    public String getImageUrl() {
        return this.imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void insert(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getUserDao().insertOrReplace(this);
    }

    public void update(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getUserDao().update(this);
    }
}
