/*
 * Parses an XML stream with a newly made SAX parser, then asks the handler for what it built, so
 * the result reflects only this document.
 */
package com.melnofen.android.core.request;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class ParseUtil {
    /** Parses the XML stream with the parser and returns the response it read. */
    public static Object doParse(ResponseParser parser, InputStream in) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
        return parser.getResponse();
    }
}
