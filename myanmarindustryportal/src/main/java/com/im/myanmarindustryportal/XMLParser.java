/*
 * Turns an RSS-style XML stream into a list of Feed objects by walking pull-parser events once
 * from start to end. Each item start tag begins a new Feed. Its title, description, pubDate and
 * enclosure children fill that Feed, and the item end tag appends it to the list. The parser state
 * (list, current feed, current tag) lives in fields, so one instance should parse one stream at a
 * time.
 */
package com.im.myanmarindustryportal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {
    // Feed tag names
    static final String TAG_ITEM = "item";
    static final String TAG_DESCRIPTION = "description";
    static final String TAG_TITLE = "title";
    static final String TAG_PUBDATE = "pubDate";
    static final String TAG_ENCLOSURE = "enclosure";

    /**
     * Created on the START_DOCUMENT event and returned by parse, so it is null if parsing fails
     * before that event.
     */
    ArrayList<Feed> feedList = null;
    private Feed currentFeed = null;
    private String currentTag = null;

    public ArrayList<Feed> parse(InputStream is) {
        // Parsing Feeds
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespaces are off, so tag names compare as plain text, and every comparison below
            // ignores case.
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");

            // Getting eventType and pulling out items from XML data
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        feedList = new ArrayList<Feed>();
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();

                        if (currentTag.equalsIgnoreCase(TAG_ITEM)) {
                            // Creating instance of Feed
                            currentFeed = new Feed();
                        } else if (currentFeed != null) {
                            if (currentTag.equalsIgnoreCase(TAG_TITLE)) {
                                // nextText returns the element's text and leaves the parser on its
                                // end tag, so the END_TAG case below never sees these child tags.
                                currentFeed.setTitle(parser.nextText());
                            } else if (currentTag.equalsIgnoreCase(TAG_DESCRIPTION)) {
                                currentFeed.setDescription(parser.nextText());
                            }else if (currentTag.equalsIgnoreCase(TAG_ENCLOSURE)) {
                                // Enclosure data comes from its url attribute rather than element
                                // text, and a missing attribute is stored as an empty string.
                                if (parser.getAttributeValue(null,"url") != null) {
                                    currentFeed.setEnclosure(parser.getAttributeValue(null,"url"));
                                }else{
                                    currentFeed.setEnclosure("");
                                }

                            } else if (currentTag.equalsIgnoreCase(TAG_PUBDATE)) {
                                currentFeed.setPubdate(parser.nextText());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        currentTag = parser.getName();

                        // Only a closing item tag adds the Feed, so an item cut off by the end of
                        // the stream is not returned.
                        if (currentTag.equalsIgnoreCase(TAG_ITEM) && currentFeed != null) {
                            feedList.add(currentFeed);
                        }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an XML or IO error the items completed so far are returned, because the exceptions
        // are only printed.
        return feedList;
    }
}
