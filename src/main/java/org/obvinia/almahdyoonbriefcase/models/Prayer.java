/*
 * Read-only holder for one prayer entry: its id, title, minDescription and full description. All
 * four are set once by the constructor and exposed through getters, with no setters to change them
 * later.
 */
package org.obvinia.almahdyoonbriefcase.models;

public class Prayer {

    private int id;

    private String title;

    private String minDescription;

    private String description;

    public Prayer(int id, String title, String minDescription, String description) {
        this.id = id;
        this.title = title;
        this.minDescription = minDescription;
        this.description = description;
    }

    public String getMinDescription() {
        return minDescription;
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

}
