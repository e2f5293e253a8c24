// Stand-in for xUtils (com.lidroid.xutils): a small object store. Each class's objects are kept,
// as a serialized list, in one file under the app's files dir.
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class DbUtils {

    private final File dir;

    private DbUtils(File dir) {
        this.dir = dir;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(new File(context.getFilesDir(), "xUtils.db"));
    }

    /** Each call writes its file whole, so there is no transaction to allow. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        return this;
    }

    public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
        ArrayList<Object> rows = read(entityType);
        return rows.isEmpty() ? null : entityType.cast(rows.get(0));
    }

    /**
     * Entities must implement Serializable here, or writing the list fails and a DbException is
     * thrown. The xUtils class maps an entity's fields to SQLite columns instead.
     */
    public synchronized void save(Object entity) throws DbException {
        ArrayList<Object> rows = read(entity.getClass());
        rows.add(entity);
        write(entity.getClass(), rows);
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        new File(dir, entityType.getName()).delete();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Object> read(Class<?> type) throws DbException {
        File file = new File(dir, type.getName());
        if (!file.isFile()) return new ArrayList<Object>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<Object>) in.readObject();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void write(Class<?> type, ArrayList<Object> rows) throws DbException {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, type.getName())))) {
            out.writeObject(rows);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}
