package com.labs.files;

/**
 * A name and url pair that the screens list and Gson stores.
 */
public class Names_Model {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
