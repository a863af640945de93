/*
 * Holds four strings that XMLParser.parse fills from an item's child tags; each stays null until
 * its tag appears, and the getters hand back whatever was last set.
 */
package com.im.moc;

/**
 * One item of an RSS feed, as XMLParser reads it.
 */
public class Feed {
    private String title;
    private String description;
    /**
     * The enclosure tag's url attribute, or an empty string when that tag has no url.
     */
    private String enclosure;
    private String pubDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubdate(String pubDate) {
        this.pubDate = pubDate;
    }
}
