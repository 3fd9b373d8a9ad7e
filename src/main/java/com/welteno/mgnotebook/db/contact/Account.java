package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.greendao.AccountDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

import java.util.List;

@Entity(nameInDb="account")
public class Account {
    /**
     * 主键ID
     */
    @Id
    private Long id;
    /**
     * 账户类型
     */
    @NotNull
    private String type;

    @Property
    private String account;

    @Property
    private String password;

    @Property
    private String userId;

    @Property
    private String mark;

    @Property
    private String openPassword;

    @Property
    private String name;

    @Generated(hash = 754793452)
    public Account(Long id, @NotNull String type, String account, String password,
            String userId, String mark, String openPassword, String name) {
        this.id = id;
        this.type = type;
        this.account = account;
        this.password = password;
        this.userId = userId;
        this.mark = mark;
        this.openPassword = openPassword;
        this.name = name;
    }

    @Generated(hash = 882430978)
    public Account() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        if(account == null){
            return "";
        }
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        if(password == null){
            return "";
        }
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMark() {
        if(mark == null){
            return "";
        }
        return this.mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getOpenPassword() {
        return this.openPassword;
    }

    public void setOpenPassword(String openPassword) {
        this.openPassword = openPassword;
    }


    public  void insert(Context context){
        DBManager instance = DBManager.getInstance(context);
        AccountDao accountDao = instance.getWriteDaoSession().getAccountDao();
        if(id != null && id > 0){
            accountDao.update(this);
        }else{
            accountDao.insert(this);
        }
    }

    public  void update(Context context){
        DBManager instance = DBManager.getInstance(context);
        AccountDao accountDao = instance.getWriteDaoSession().getAccountDao();
        accountDao.update(this);
    }

    public static List<Account> queryList(Context context){
        DBManager instance = DBManager.getInstance(context);
        AccountDao accountDao = instance.getReadDaoSession().getAccountDao();
        return accountDao.queryBuilder().list();
    }

    public static Account get(Context context, String id){
        if (id == null){
            return null;
        }
        DBManager instance = DBManager.getInstance(context);
        AccountDao accountDao = instance.getReadDaoSession().getAccountDao();
        List<Account> datas = accountDao.queryRaw("where T._id = ? limit 1", id);
        if (datas != null && datas.size() > 0){
            return datas.get(0);
        }
        return null;
    }

    public String getName() {
        if(name == null){
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
