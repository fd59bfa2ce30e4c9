package com.media.psh.notepadlite2.Data;

import java.io.Serializable;

/**
 * One note, passed between the list screens and AddActivity as the "MyData" extra. Id -1 marks a
 * new note.
 */
public class MyData implements Serializable {
    private int id;
    private String date;
    private String title;
    private String text;
    private String folder;

    public MyData(int id, String date, String title, String text, String folder) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.text = text;
        this.folder = folder;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getFolder() {
        return folder;
    }
}
