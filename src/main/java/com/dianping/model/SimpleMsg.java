/*
 * Holds a server message and decodes it from the archive format by member hash. DECODER creates
 * empty instances that decode then fills field by field; members it does not know are skipped, so
 * added fields in the stream don't break decoding. The constructor with arguments builds a message
 * locally without data.
 */
package com.dianping.model;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;

/**
 * A short message from the server or the request stack: a title, the text, a status code, a flag
 * and extra data; failed requests carry one, and some requests answer with one.
 */
public class SimpleMsg implements Decodable {
    /**
     * Factory used by the archive layer; createInstance ignores the hash and always returns an
     * empty SimpleMsg for decode to fill.
     */
    public static final DecodingFactory<SimpleMsg> DECODER = new DecodingFactory<SimpleMsg>() {
        @Override
        public SimpleMsg[] createArray(int size) {
            return new SimpleMsg[size];
        }

        @Override
        public SimpleMsg createInstance(int hash) {
            return new SimpleMsg();
        }
    };

    public String title;
    public String content;
    public int statusCode;
    public int flag;
    public String data;

    public SimpleMsg() {
    }

    /**
     * data is not set here and stays null.
     */
    public SimpleMsg(String title, String content, int statusCode, int flag) {
        this.title = title;
        this.content = content;
        this.statusCode = statusCode;
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        // Reads member hashes until one is zero or negative, which ends the object. Each hash is
        // matched against DPObject.hash of a field name; fields missing from the stream keep
        // whatever value they held before.
        for (int hash = unarchiver.readMemberHash(); hash > 0; hash = unarchiver.readMemberHash()) {
            if (hash == DPObject.hash("title")) {
                title = unarchiver.readString();
            } else if (hash == DPObject.hash("content")) {
                content = unarchiver.readString();
            } else if (hash == DPObject.hash("statusCode")) {
                statusCode = unarchiver.readInt();
            } else if (hash == DPObject.hash("flag")) {
                flag = unarchiver.readInt();
            } else if (hash == DPObject.hash("data")) {
                data = unarchiver.readString();
            } else {
                // Skips the value of an unknown member so the next readMemberHash starts at the
                // following member.
                unarchiver.skipAny();
            }
        }
    }

    @Override
    public String toString() {
        // For example "Error : Timeout"; a null title or content prints as "null".
        return title + " : " + content;
    }
}
