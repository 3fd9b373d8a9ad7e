/*
 * Process-wide holder of the current user, created lazily through getInstance. MainActivity fills
 * it from the stored rows at start. logout deletes the stored row and falls back to a guest.
 * isLogined only tests whether the user has an id.
 */
package com.welteno.mgnotebook.common;

import android.content.Context;

import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.contact.User;

/**
 * Holds the logged-in user. While nobody is logged in, getUser() gives a guest with no id.
 */
public class UserManager {
    private static UserManager mInstance;
    private User user = new User();

    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        // Null is replaced by a guest, so getUser never returns null.
        this.user = user == null ? new User() : user;
    }

    public boolean isLogined() {
        return user.getUserId() != null;
    }

    /**
     * Drops the current user and its stored copy.
     */
    public void logout(Context context) {
        // A guest has no id and skips the delete; otherwise the user row is removed by its key.
        if (user.getUserId() != null) {
            DBManager.getInstance(context).getWriteDaoSession().getUserDao().deleteByKey(user.getUserId());
        }
        user = new User();
    }
}
