/*
 * Writes one object per file with Java serialization and reads it back; output and input must be
 * given the same dir and fileName.
 */
package com.jalviren.androidutils.IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * ObjectStreamIO: 对象序列化到文件 <br>
 * 对象须实现 Serializable。
 */
public class ObjectStreamIO {

    /**
     * 把对象写入 dir/fileName，已有文件会被覆盖
     */
    public static void output(String dir, Object obj, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            // Missing parent folders are created; if that fails, opening the file below throws
            // FileNotFoundException.
            folder.mkdirs();
        }
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, fileName)));
        try {
            out.writeObject(obj);
        } finally {
            // Closing in finally releases the file even when writeObject throws, for example on an
            // object that is not serializable.
            out.close();
        }
    }

    /**
     * 读出 output 写入 dir/fileName 的对象；文件不存在时抛 FileNotFoundException
     */
    public static Object input(String dir, String fileName) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, fileName)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

}
