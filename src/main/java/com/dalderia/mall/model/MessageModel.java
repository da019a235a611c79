/*
 * Describes one message record that fastjson reads from JSON and ORMLite stores as a row of table
 * t_msg_model through the stock BaseDaoImpl DAO. The value under JSON key "id" and the value in
 * column "id" are different fields, so map them by annotation, not by field name.
 */
package com.dalderia.mall.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@DatabaseTable(
        daoClass = com.j256.ormlite.dao.BaseDaoImpl.class,
        tableName = "t_msg_model"
)
public class MessageModel implements Serializable {

    @JSONField(name = "id")
    @DatabaseField(columnName = "_id", generatedId = true)
    public int id;
    /**
     * Kept in column "id", while the database-generated row key above sits in "_id"; a column-name
     * query for this value must use "id".
     */
    @JSONField(name = "msgId")
    @DatabaseField(columnName = "id")
    public int msgId;
    @JSONField(name = "msgType")
    @DatabaseField(columnName = "type")
    public int msgType;
    @JSONField(name = "datetime")
    @DatabaseField(columnName = "date_time")
    public String datetime;
    @JSONField(name = "title")
    @DatabaseField(columnName = "title")
    public String title;
    @JSONField(name = "desc")
    @DatabaseField(columnName = "description")
    public String desc;

    public static final int TYPE_PROMOTION_SALE = 1;
    public static final int TYPE_PRODUCT_ALERT = 2;
    public static final int TYPE_LOGISTIC_NOTICE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModelMarker {
    }
}
