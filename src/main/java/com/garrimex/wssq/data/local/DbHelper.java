/*
 * Scoped as a singleton, this class is the gateway to the greenDAO user table. The constructor
 * opens a writable database from DbOpenHelper and keeps one DaoSession for all queries. Lookups
 * select either the user flagged active or the one with a given username. The Rx variants wrap the
 * same queries in Observable.fromCallable, so they run only when subscribed and on the
 * subscriber's scheduler.
 */
package com.garrimex.wssq.data.local;

import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.local.dao.DaoMaster;
import com.garrimex.wssq.data.local.dao.DaoSession;
import com.garrimex.wssq.data.local.dao.UserDao;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 数据处理
 */

@Singleton
public class DbHelper implements BaseDbHelper {

    private final DaoSession daoSession;


    @Inject
    public DbHelper(DbOpenHelper dbOpenHelper) {
        // Getting the writable database may create the schema on first use, so constructing
        // DbHelper does disk work.
        daoSession = new DaoMaster(dbOpenHelper.getWritableDb()).newSession();
    }

    @Override
    public Long insertUser(User user) {
        // insert returns the row id of the new user.
        return daoSession.getUserDao().insert(user);
    }

    @Override
    public User getCurrentUser() {
        // unique() returns null when no user is active and throws if more than one row matches, so
        // at most one user may have IsActived set to true.
        return daoSession.getUserDao().queryBuilder().where(UserDao.Properties.IsActived.eq(true)).unique();
    }

    @Override
    public User getUserByAccount(String userName) {
        return daoSession.getUserDao().queryBuilder().where(UserDao.Properties.Username.eq(userName)).unique();
    }

    @Override
    public void updateUser(User user) {
        daoSession.getUserDao().update(user);
    }

    @Override
    public Observable<User> getCurrentUserRx() {
        return Observable.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // The query runs on subscription. A null result, meaning no active user, makes
                // fromCallable emit an error, because RxJava 2 does not allow null values.
                return daoSession.getUserDao().queryBuilder().where(UserDao.Properties.IsActived.eq(true)).unique();
            }
        });
    }

    @Override
    public Observable<User> getUserByAccountRx(final String userName) {
        return Observable.fromCallable(new Callable<User>() {
                                           @Override
                                           public User call() throws Exception {
                                               return daoSession.getUserDao().queryBuilder().where(UserDao.Properties.Username.eq(userName)).unique();
                                           }
                                       }
        );
    }
}
