package com.dianping.model;

import com.dianping.archive.DecodingFactory;

/**
 * A short message from the server or the request stack: a title, the text, a status code and a
 * flag; failed requests carry one.
 */
public class SimpleMsg {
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

    public SimpleMsg() {
    }

    public SimpleMsg(String title, String content, int statusCode, int flag) {
        this.title = title;
        this.content = content;
        this.statusCode = statusCode;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return title + " : " + content;
    }
}
