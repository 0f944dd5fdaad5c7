/*
 * Turns the athletics XML into a sports list during one SAX pass. startDocument resets the state,
 * each sport element opens a new sport that the following team elements are added to, and the end
 * of that sport closes it. After the parse, getResponse packages the hash and the list; when the
 * fetch or the parse fails, newError builds the failure event instead. The state is reset at the
 * start of each document, so one instance can read several documents in turn.
 */
package com.melnofen.android.athletics.response;

import com.melnofen.android.athletics.uiwrapper.AthleticsSportViewObject;
import com.melnofen.android.athletics.uiwrapper.AthleticsTeamViewObject;
import com.melnofen.android.core.request.ResponseParser;
import com.melnofen.android.core.request.WebCall;
import com.melnofen.android.core.util.CollectionUtil;

import org.xml.sax.Attributes;

import java.util.List;

/**
 * Reads {@code <athletics hash="..."><sport name="..."><team code="..." name="..."/></sport></athletics>}.
 * A missing hash reads as "".
 */
public class AthleticsListParser extends ResponseParser {
    private String _hashValue;
    private List<AthleticsSportViewObject> _sports;
    private AthleticsSportViewObject _sport;

    @Override
    public void startDocument() {
        // Reset per document rather than in a constructor, so a reused parser never carries sports
        // over from an earlier answer.
        _hashValue = "";
        _sports = CollectionUtil.newArrayList();
        _sport = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("athletics".equals(qName)) {
            String hash = attributes.getValue("hash");
            _hashValue = hash == null ? "" : hash;
        } else if ("sport".equals(qName)) {
            _sport = new AthleticsSportViewObject(attributes.getValue("name"));
            _sports.add(_sport);
        } else if ("team".equals(qName) && _sport != null) {
            _sport.getTeams().add(new AthleticsTeamViewObject(attributes.getValue("code"),
                    attributes.getValue("name")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("sport".equals(qName)) {
            _sport = null;
        }
    }

    @Override
    public Object getResponse() {
        return new AthleticsListResponse(_hashValue, _sports);
    }

    @Override
    public Object newError(Throwable throwable, WebCall request) {
        return new AthleticsListResponse.Error(throwable, request);
    }
}
