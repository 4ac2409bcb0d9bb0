/*
 * Stores values as files in one folder under the app's cache directory: a serializable object
 * through Java serialization, a bitmap as a PNG, each key mapped to a file named by the key's hash
 * code. Reads return null when the file is absent or cannot be read, and passing null to either
 * put deletes the entry. Every call opens its own streams, and get builds a new instance each
 * time.
 */
package com.talsatix.ttxcclub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** A small file cache in the app's cache folder: objects and bitmaps by key; null removes. */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the folder and its parents when they are not there yet, so writes can follow
        // straight away.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // Objects and bitmaps share this naming, so a bitmap put under a key replaces an object
        // stored under the same key, and the reverse.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // A write that fails part way leaves no file behind, so getAsObject then returns null
            // instead of reading a broken stream.
            file(key).delete();
        }
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        // Written beside and then renamed, so a reader never sees a half-written image.
        File tmp = new File(dir, file(key).getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file(key))) {
            tmp.delete();
        }
    }

    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        File f = file(key);
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }
}
