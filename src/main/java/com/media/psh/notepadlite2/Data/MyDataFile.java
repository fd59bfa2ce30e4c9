/*
 * Holds four strings (id, path, text, file) that are set in the constructor and only read through
 * getters. Being Serializable, an instance can be put in a Bundle or Intent extra or written to an
 * object stream.
 */
package com.media.psh.notepadlite2.Data;

import java.io.Serializable;

public class MyDataFile implements Serializable {
    private String id;
    private String path;
    private String text;
    private String file;

    public MyDataFile(String id, String path, String text, String file) {
        this.id = id;
        this.path = path;
        this.text = text;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getText() {
        return text;
    }

    public String getFile() {
        return file;
    }
}
