/*
 * Contract for local user storage. It has blocking lookups and Observable variants for the
 * current-user and by-account queries, plus insert and update of a User record.
 */
package com.garrimex.wssq.data.local;

import com.garrimex.wssq.data.local.bean.User;

import io.reactivex.Observable;

public interface BaseDbHelper {

    Long  insertUser(User user);  //插入用户

    User getCurrentUser();   //获得当前用户

    public User getUserByAccount(String userName);

    public Observable<User> getUserByAccountRx(String userName);

    void updateUser(User user);

    Observable<User> getCurrentUserRx();


}
