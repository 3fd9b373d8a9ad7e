package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.db.DBManager;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 身份证信息
 */
@Entity(nameInDb="id_card")
public class IDCard {
    @Id
    private Long id;

    @Property
    private String idNumber;

    /**
     * 有效期限
     */
    @Property
    private String valueTime;

    @Property
    private String name;

    @Property
    private String sex;

    @Property
    private String userId;

    /**
     * 身份证头像面图片
     */
    @Property
    private byte[] cardImage;

    @Generated(hash = 1500073048)
    public IDCard(Long id, String idNumber, String valueTime, String name,
            String sex, String userId, byte[] cardImage) {
        this.id = id;
        this.idNumber = idNumber;
        this.valueTime = valueTime;
        this.name = name;
        this.sex = sex;
        this.userId = userId;
        this.cardImage = cardImage;
    }

    @Generated(hash = 1276747893)
    public IDCard() {
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getIdNumber() {
        return this.idNumber;
    }
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
    public String getValueTime() {
        return this.valueTime;
    }
    public void setValueTime(String valueTime) {
        this.valueTime = valueTime;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getSex() {
        return this.sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public byte[] getCardImage() {
        return this.cardImage;
    }
    public void setCardImage(byte[] cardImage) {
        this.cardImage = cardImage;
    }

    public void insert(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getIDCardDao().insert(this);
    }
}
