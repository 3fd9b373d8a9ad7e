package com.welteno.mgnotebook.db.contact;

import android.content.Context;

import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.greendao.TextScanRecordDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文字识别
 */
@Entity(nameInDb="text_scan_record")
public class TextScanRecord {
    /**
     * 主键ID
     */
    @Id
    private Long id;
    /**
     * 识别文字
     */
    @Property
    private String text;
    /**
     * 创建时间
     */
    @Property
    private Date createDate;
    /**
     * 图片路径
     */
    @Property
    private String image;
    /**
     * 用户ID
     */
    @NotNull
    @Property
    private Long userId;

    @Generated(hash = 352761657)
    public TextScanRecord(Long id, String text, Date createDate, String image,
            @NotNull Long userId) {
        this.id = id;
        this.text = text;
        this.createDate = createDate;
        this.image = image;
        this.userId = userId;
    }

    @Generated(hash = 835893563)
    public TextScanRecord() {
        createDate = new Date();
        User user = UserManager.getInstance().getUser();
        if(user != null){
            userId = user.getUserId();
        }
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getText() {
        return this.text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public Date getCreateDate() {
        return this.createDate;
    }
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
    public String getImage() {
        return this.image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public Long getUserId() {
        return this.userId;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void insert(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getTextScanRecordDao()
                .insert(this);
    }

    public void delete(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getTextScanRecordDao()
                .delete(this);
    }

    public void update(Context context){
        DBManager.getInstance(context).getWriteDaoSession().getTextScanRecordDao()
                .update(this);
    }

    public static List<TextScanRecord> queryList(Context context){
        TextScanRecordDao dao = DBManager.getInstance(context).getReadDaoSession().getTextScanRecordDao();
        User user = UserManager.getInstance().getUser();
        if(user != null){
            return dao.queryRaw("where T.user_id = ? " +
                    " order by T.create_date desc", "" + user.getUserId());
        }
        return new ArrayList<>();
    }

    public static void deleteAll(Context context){
        DBManager.getInstance(context).getReadDaoSession()
                .getTextScanRecordDao().deleteAll();
    }
}
