package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.greendao.WebHistoryDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

import java.util.Date;
import java.util.List;

/**
 * 浏览历史
 */
@Entity(nameInDb="web_history")
public class WebHistory {
    @Id
    private Long id;

    @Property
    private String url;

    @Property
    private Date createTime;

    @Generated(hash = 1961340958)
    public WebHistory(Long id, String url, Date createTime) {
        this.id = id;
        this.url = url;
        this.createTime = createTime;
    }

    @Generated(hash = 1129185574)
    public WebHistory() {
        createTime = new Date();
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public Date getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void insert(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getWebHistoryDao().insert(this);
    }

    public static List<WebHistory> queryList(Context context){
        return DBManager.getInstance(context).getReadDaoSession().getWebHistoryDao().queryBuilder()
                .orderDesc(WebHistoryDao.Properties.CreateTime).list();
    }

    public static void deleteAll(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getWebHistoryDao().deleteAll();
    }
}
