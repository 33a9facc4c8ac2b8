/*
 * Read-only search hit linking an article id to the title and description shown for it; values are
 * fixed at construction and only read back.
 */
package org.obvinia.almahdyoonbriefcase.models;

public class Search {

    private int idArticle;

    private String title;

    private String description;

    public Search(int idArticle, String title, String description) {
        this.idArticle = idArticle;
        this.title = title;
        this.description = description;
    }

    public int getIdArticle() {
        return idArticle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
