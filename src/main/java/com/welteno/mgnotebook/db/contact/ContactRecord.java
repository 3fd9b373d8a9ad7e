package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.greendao.ContactRecordDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity(nameInDb="contact_record")
public class ContactRecord {
    @Id
    private Long id;

    @Property
    private Date createTime;

    @NotNull
    @Property
    private Long userId;

    @Property
    private String mark;

    @Generated(hash = 1249822880)
    public ContactRecord(Long id, Date createTime, @NotNull Long userId,
            String mark) {
        this.id = id;
        this.createTime = createTime;
        this.userId = userId;
        this.mark = mark;
    }
    @Generated(hash = 1192409029)
    public ContactRecord() {
        createTime = new Date();
        if(UserManager.getInstance().getUser() != null){
            userId = UserManager.getInstance().getUser().getUserId();
        }
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Date getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public Long getUserId() {
        return this.userId;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public String getMark() {
        return this.mark;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }

    public void insert(Context context){
        DBManager.getInstance(context).getWriteDaoSession()
                .getContactRecordDao().insert(this);
    }

    public void delete(Context context){
        DBManager.getInstance(context).getWriteDaoSession()
                .getContactRecordDao().delete(this);
    }

    public void update(Context context){
        DBManager.getInstance(context).getWriteDaoSession()
                .getContactRecordDao().update(this);
    }

    public static List<ContactRecord> queryList(Context context){
        ContactRecordDao contactRecordDao = DBManager.getInstance(context).getReadDaoSession()
                .getContactRecordDao();
        User user = UserManager.getInstance().getUser();
        if(user != null){
            return contactRecordDao.queryRaw("where T.user_id = ? " +
                    " order by T.create_time desc", "" + user.getUserId());
        }
        return new ArrayList<>();
    }

    public static void deleteAll(Context context){
        DBManager.getInstance(context).getReadDaoSession()
                .getContactRecordDao().deleteAll();
    }
}
