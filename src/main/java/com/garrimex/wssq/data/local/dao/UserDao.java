/*
 * Maps User objects to rows of the USER table through greenDAO. Writing goes through values, which
 * lists the thirteen columns in Properties order, and bindValues, which binds them to a statement.
 * Reading goes through readEntity, which takes the same columns from a cursor offset and passes
 * them to User's constructor. After an insert, the row id becomes the entity's key. Properties,
 * createTable, values and readEntity all work by position, so their column orders must stay the
 * same.
 */
package com.garrimex.wssq.data.local.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garrimex.wssq.data.local.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER". Columns follow the order of User's all-args constructor, which readEntity
 * calls.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions: bindValues binds ordinal i at statement index i+1, and
         * readEntity reads it at offset+i. Id is the primary key and is stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Dept_class = new Property(3, String.class, "dept_class", false, "DEPT_CLASS");
        public final static Property Head_pic = new Property(4, String.class, "head_pic", false, "HEAD_PIC");
        /**
         * Sex and IsActived are primitives, so their columns are NOT NULL and readEntity reads
         * them without a null check.
         */
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property UpdateAt = new Property(6, String.class, "updateAt", false, "UPDATE_AT");
        public final static Property AddAt = new Property(7, String.class, "AddAt", false, "ADD_AT");
        public final static Property IsActived = new Property(8, boolean.class, "isActived", false, "IS_ACTIVED");
        public final static Property PhoneNum = new Property(9, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property Voucher = new Property(10, String.class, "voucher", false, "VOUCHER");
        public final static Property CitizenidType = new Property(11, String.class, "citizenidType", false, "CITIZENID_TYPE");
        public final static Property CitizenId = new Property(12, String.class, "citizenId", false, "CITIZEN_ID");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "USER", so it does
        // nothing on an existing table. With false, SQLite rejects it if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"NAME\" TEXT," + // 2: name
                "\"DEPT_CLASS\" TEXT," + // 3: dept_class
                "\"HEAD_PIC\" TEXT," + // 4: head_pic
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"UPDATE_AT\" TEXT," + // 6: updateAt
                "\"ADD_AT\" TEXT," + // 7: AddAt
                "\"IS_ACTIVED\" INTEGER NOT NULL ," + // 8: isActived
                "\"PHONE_NUM\" TEXT," + // 9: phoneNum
                "\"VOUCHER\" TEXT," + // 10: voucher
                "\"CITIZENID_TYPE\" TEXT," + // 11: citizenidType
                "\"CITIZEN_ID\" TEXT);"); // 12: citizenId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first makes every column left unbound below NULL, instead of a value left over
        // from the entity previously bound to the same statement.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // SQLite parameters are 1-based, so value i goes to index i+1. Strings bind as text,
            // every other non-null value is a Long, and null stays unbound. A new User with a null
            // id therefore inserts NULL into _id, and SQLite assigns the next row id.
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, (Long) values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** The column values in column order; null leaves a column unbound (NULL). */
    private static Object[] values(User entity) {
        // Example: sex 1 becomes 1L at position 5, and isActived true becomes 1L at position 8;
        // false would give 0L.
        return new Object[]{entity.getId(), entity.getUsername(), entity.getName(), entity.getDept_class(),
                entity.getHead_pic(), (long) entity.getSex(), entity.getUpdateAt(), entity.getAddAt(),
                entity.getIsActived() ? 1L : 0L, entity.getPhoneNum(), entity.getVoucher(),
                entity.getCitizenidType(), entity.getCitizenId()};
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice; offset lets that slice start anywhere
        // in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each nullable column becomes null when the cursor holds NULL, and IS_ACTIVED is true for
        // any nonzero value. The argument order must match User's constructor. Example: with
        // offset 3, id comes from cursor column 3 and citizenId from column 15.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dept_class
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // head_pic
            cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateAt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // AddAt
            cursor.getShort(offset + 8) != 0, // isActived
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phoneNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // voucher
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // citizenidType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // citizenId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Builds a separate User and copies every field into the given one, so the caller's own
        // instance ends up holding the row.
        User read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setUsername(read.getUsername());
        entity.setName(read.getName());
        entity.setDept_class(read.getDept_class());
        entity.setHead_pic(read.getHead_pic());
        entity.setSex(read.getSex());
        entity.setUpdateAt(read.getUpdateAt());
        entity.setAddAt(read.getAddAt());
        entity.setIsActived(read.getIsActived());
        entity.setPhoneNum(read.getPhoneNum());
        entity.setVoucher(read.getVoucher());
        entity.setCitizenidType(read.getCitizenidType());
        entity.setCitizenId(read.getCitizenId());
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the SQLite row id as the key, so the inserted entity now has a non-null id and
        // hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // An entity with a null id counts as new. The entity itself must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
