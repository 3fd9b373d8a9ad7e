package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.greendao.AccountTypeDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

import java.util.List;

@Entity(nameInDb="account_type")
public class AccountType {
    /**
     * 主键ID
     */
    @Id
    private Long id;
    /**
     * 账户类型
     */
    @NotNull
    private String typeName;
    /**
     * 图标
     */
    @Property
    private String typeIcon;
    /**
     * 备注
     */
    @Property
    private String mark;
    @Generated(hash = 1781228142)
    public AccountType(Long id, @NotNull String typeName, String typeIcon,
            String mark) {
        this.id = id;
        this.typeName = typeName;
        this.typeIcon = typeIcon;
        this.mark = mark;
    }
    @Generated(hash = 1914911256)
    public AccountType() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTypeName() {
        return this.typeName;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public String getTypeIcon() {
        return this.typeIcon;
    }
    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }
    public String getMark() {
        return this.mark;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }

    public  void insert(Context context){
        DBManager instance = DBManager.getInstance(context);
        AccountTypeDao accountTypeDao = instance.getWriteDaoSession().getAccountTypeDao();
        accountTypeDao.insert(this);
    }

    public  void update(Context context){
        DBManager instance = DBManager.getInstance(context);
        AccountTypeDao accountTypeDao = instance.getWriteDaoSession().getAccountTypeDao();
        accountTypeDao.update(this);
    }

    public static List<AccountType> queryList(Context context){
        DBManager instance = DBManager.getInstance(context);
        AccountTypeDao accountTypeDao = instance.getReadDaoSession().getAccountTypeDao();
        return accountTypeDao.queryBuilder().list();
    }


}
