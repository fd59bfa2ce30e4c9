package com.media.psh.notepadlite2.Data;

import java.io.Serializable;

/**
 * One folder, passed to and from AddActivityFolder as the "MyData" extra. Id -1 marks a new
 * folder.
 */
public class MyDataFolder implements Serializable {
    private int id;
    private String title;

    public MyDataFolder(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
