/*
 * Gives one DAO per entity type for a single session over a shared Database. The constructor
 * clones each DAO's config from the master's map before setting its identity scope, so each
 * session keeps its own cache and leaves the master's configs untouched. Each DAO is then built
 * with its config and this session. Each DAO is also registered under its entity class, so
 * AbstractDaoSession's generic calls can find the DAO from an entity object. Configs must be
 * prepared before the DAOs that use them, and every DAO class must already be registered in the
 * map passed in.
 */
package com.welteno.mgnotebook.db.greendao;

import com.welteno.mgnotebook.db.contact.Account;
import com.welteno.mgnotebook.db.contact.AccountType;
import com.welteno.mgnotebook.db.contact.ContactRecord;
import com.welteno.mgnotebook.db.contact.TextScanRecord;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.db.contact.User;
import com.welteno.mgnotebook.db.contact.IDCard;
import com.welteno.mgnotebook.db.contact.WebHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity for a database session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Copies held per session so that each identity scope belongs to this session only.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig accountTypeDaoConfig;
    private final DaoConfig contactRecordDaoConfig;
    private final DaoConfig textScanRecordDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig iDCardDaoConfig;
    private final DaoConfig webHistoryDaoConfig;

    private final AccountDao accountDao;
    private final AccountTypeDao accountTypeDao;
    private final ContactRecordDao contactRecordDao;
    private final TextScanRecordDao textScanRecordDao;
    private final ContactDao contactDao;
    private final UserDao userDao;
    private final IDCardDao iDCardDao;
    private final WebHistoryDao webHistoryDao;

    /**
     * daoConfigMap comes from DaoMaster, which has registered every DAO class used below; a
     * missing entry makes get return null and the clone call fail.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the master's shared config free of any session's
        // cache; the scope type decides whether this session caches entities by key.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);
        accountTypeDaoConfig = daoConfigMap.get(AccountTypeDao.class).clone();
        accountTypeDaoConfig.initIdentityScope(type);
        contactRecordDaoConfig = daoConfigMap.get(ContactRecordDao.class).clone();
        contactRecordDaoConfig.initIdentityScope(type);
        textScanRecordDaoConfig = daoConfigMap.get(TextScanRecordDao.class).clone();
        textScanRecordDaoConfig.initIdentityScope(type);
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        iDCardDaoConfig = daoConfigMap.get(IDCardDao.class).clone();
        iDCardDaoConfig.initIdentityScope(type);
        webHistoryDaoConfig = daoConfigMap.get(WebHistoryDao.class).clone();
        webHistoryDaoConfig.initIdentityScope(type);

        // Each DAO receives this session as well as its config, so it is tied to this session for
        // its whole life.
        accountDao = new AccountDao(accountDaoConfig, this);
        accountTypeDao = new AccountTypeDao(accountTypeDaoConfig, this);
        contactRecordDao = new ContactRecordDao(contactRecordDaoConfig, this);
        textScanRecordDao = new TextScanRecordDao(textScanRecordDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        iDCardDao = new IDCardDao(iDCardDaoConfig, this);
        webHistoryDao = new WebHistoryDao(webHistoryDaoConfig, this);

        // The map from entity class to DAO lets session-level calls such as insert(entity) find
        // the right DAO from the object's class.
        registerDao(Account.class, accountDao);
        registerDao(AccountType.class, accountTypeDao);
        registerDao(ContactRecord.class, contactRecordDao);
        registerDao(TextScanRecord.class, textScanRecordDao);
        registerDao(Contact.class, contactDao);
        registerDao(User.class, userDao);
        registerDao(IDCard.class, iDCardDao);
        registerDao(WebHistory.class, webHistoryDao);
    }

    /**
     * The same instance is returned on every call for the life of the session.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public AccountTypeDao getAccountTypeDao() {
        return accountTypeDao;
    }

    public ContactRecordDao getContactRecordDao() {
        return contactRecordDao;
    }

    public TextScanRecordDao getTextScanRecordDao() {
        return textScanRecordDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public IDCardDao getIDCardDao() {
        return iDCardDao;
    }

    public WebHistoryDao getWebHistoryDao() {
        return webHistoryDao;
    }
}
