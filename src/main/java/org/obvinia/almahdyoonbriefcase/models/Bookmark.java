/*
 * Mutable pairing of a bookmark's row id with the bookmarked article's id, mirroring the two
 * columns of the bookmarks table; getters and setters read and replace either value.
 */
package org.obvinia.almahdyoonbriefcase.models;

public class Bookmark {

    private int keyBookmark;

    private int keyArticle;



    // Constructor
    public Bookmark(int keyBookmark, int keyArticle) {
        this.keyBookmark = keyBookmark;
        this.keyArticle = keyArticle;
    }


    public int getKeyBookmark() {
        return keyBookmark;
    }

    public void setKeyBookmark(int keyBookmark) {
        this.keyBookmark = keyBookmark;
    }

    public int getKeyArticle() {
        return keyArticle;
    }

    public void setKeyArticle(int keyArticle) {
        this.keyArticle = keyArticle;
    }

}
