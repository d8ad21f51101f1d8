package com.ralnovo.forml;

/**
 * One entry of the events table, in the table's column order: id, title, description, date
 * (yyyy-MM-dd), category and bookmark flag ("1" when bookmarked).
 */
public class Events {
    private int id;
    private String title;
    private String description;
    private String date;
    private String type;
    private String bookmark;

    public Events(int id, String title, String description, String date, String type, String bookmark) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.type = type;
        this.bookmark = bookmark;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public boolean isBookmarked() {
        return "1".equals(bookmark);
    }

    public void setBookmarked(boolean bookmarked) {
        bookmark = bookmarked ? "1" : "0";
    }
}
