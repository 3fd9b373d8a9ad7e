package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.greendao.ContactDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

import java.util.List;

/**
 * 通讯录联系人
 */
@Entity(nameInDb="contact")
public class Contact {
    @Id
    private Long id;

    @Property
    private String name;

    @Property
    private String mobile;

    @Generated(hash = 1702384012)
    public Contact(Long id, String name, String mobile) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
    }

    @Generated(hash = 672515148)
    public Contact() {
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getMobile() {
        return this.mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The id is dropped first, so a contact read from a QR code or another phone becomes a new row.
     */
    public void insert(Context context){
        id = null;
        DBManager.getInstance(context).getWriteDaoSession().getContactDao().insert(this);
    }

    /**
     * Deletes the stored rows with this name and mobile; false when there were none.
     */
    public boolean delete(Context context){
        ContactDao dao = DBManager.getInstance(context).getWriteDaoSession().getContactDao();
        List<Contact> rows = dao.queryBuilder().where(ContactDao.Properties.Name.eq(name),
                ContactDao.Properties.Mobile.eq(mobile)).list();
        dao.deleteInTx(rows);
        return rows.size() > 0;
    }

    public static List<Contact> queryList(Context context){
        return DBManager.getInstance(context).getReadDaoSession().getContactDao().queryBuilder().list();
    }
}
