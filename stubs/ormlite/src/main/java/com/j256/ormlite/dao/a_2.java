/*
 * Stand-in: the concrete ORMLite Dao that the models name as their daoClass under this name
 * (com.j256.ormlite.dao.a_2 is not part of ORMLite 4.48). It is ORMLite's own BaseDaoImpl with the
 * (ConnectionSource, Class) constructor that DaoManager calls.
 */
package com.j256.ormlite.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class a_2<T, ID> extends BaseDaoImpl<T, ID> {

    public a_2(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
