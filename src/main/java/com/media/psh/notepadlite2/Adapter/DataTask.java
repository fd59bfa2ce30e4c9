package com.media.psh.notepadlite2.Adapter;

/**
 * One row of the task list. type picks the row layout: 0 separator, 1 open task, 2 done task, 3
 * empty placeholder. img and checker are drawable ids, done is 0 or 1.
 */
public class DataTask {
    private int id;
    private String title;
    private int img;
    private int checker;
    private int done;
    private int type;

    public DataTask(int id, String title, int img, int checker, int done, int type) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.checker = checker;
        this.done = done;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getChecker() {
        return checker;
    }

    public void setChecker(int checker) {
        this.checker = checker;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
