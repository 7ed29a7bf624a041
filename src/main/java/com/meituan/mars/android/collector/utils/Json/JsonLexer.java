/*
 * Splits a JSON string into tokens on demand, one per nextToken call, tracking a single cursor
 * into the text. nextChar advances the cursor and then reads; retreat steps it back one, so
 * readNumber can leave the character that ended a number for the next call. Punctuation and the
 * literals null, true and false become fixed tokens. Strings are unescaped by readString and
 * readEscape, and numbers are gathered as raw text for the deserializer to convert. Malformed
 * input goes through throwError, which throws IllegalArgumentException.
 */
package com.meituan.mars.android.collector.utils.Json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonLexer {
    public static ChangeQuickRedirect quickRedirect;
    private String json;
    /**
     * Index of the last character consumed; -1 means nothing has been read yet.
     */
    private int position;

    public JsonLexer(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d7c4bba66533b5c228ca1a8f45baf06", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d7c4bba66533b5c228ca1a8f45baf06");
            return;
        }
        this.json = json;
        this.position = -1;
    }

    private char nextChar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "561ea990f9dcab4c03e1d6602d19596c", 4611686018427387904L)) {
            return ((Character) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "561ea990f9dcab4c03e1d6602d19596c")).charValue();
        }
        this.position++;
        // Past the end of the text, charAt throws StringIndexOutOfBoundsException, which is how an
        // unterminated string or escape surfaces.
        return this.json.charAt(this.position);
    }

    private void retreat() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5ff7ef682aa564701d3a5ab23b61947e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5ff7ef682aa564701d3a5ab23b61947e");
        } else {
            this.position--;
        }
    }

    public JsonToken nextToken() {
        JsonToken jsonToken;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f57d98e0a810c427f648e4e9a51d98de", 4611686018427387904L)) {
            return (JsonToken) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f57d98e0a810c427f648e4e9a51d98de");
        } else if (this.position + 1 >= this.json.length()) {
            // At the end of input this returns a type-10 token with the value "EOF" instead of
            // throwing, and it keeps doing so on every later call.
            return new JsonToken(10, "EOF");
        } else {
            // No whitespace is skipped, so a space, tab or newline between tokens reaches
            // throwError; the input must be compact.
            char ch = nextChar();
            // matchLiteral consumes the remaining letters only when ch already equals the
            // literal's first letter, and it throws if they then differ; for example, "nul," fails
            // at the ','.
            if (matchLiteral(ch, "null")) {
                return new JsonToken(4, null);
            }
            // Type codes read by JsonDeserializer2: 0 '{', 1 '}', 2 '[', 3 ']', 4 null, 5 number,
            // 6 string, 7 boolean, 8 ':', 9 ',', 10 end of input.
            if (ch == ',') {
                return new JsonToken(9, ",");
            }
            if (ch == ':') {
                return new JsonToken(8, ":");
            }
            if (ch == '{') {
                return new JsonToken(0, "{");
            }
            if (ch == '[') {
                return new JsonToken(2, "[");
            }
            if (ch == ']') {
                return new JsonToken(3, "]");
            }
            if (ch == '}') {
                return new JsonToken(1, "}");
            }
            if (matchLiteral(ch, "true")) {
                return new JsonToken(7, "true");
            }
            if (matchLiteral(ch, "false")) {
                return new JsonToken(7, "false");
            }
            if (ch == '\"') {
                jsonToken = readString();
            } else if (Character.isDigit(ch) || ch == '-') {
                jsonToken = readNumber(ch);
            } else {
                throwError();
                return null;
            }
            return jsonToken;
        }
    }

    private JsonToken readNumber(char startChar) {
        Object[] objArr = {new Character(startChar)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d4b6d90adc079dc2e42f67c43afa0361", 4611686018427387904L)) {
            return (JsonToken) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d4b6d90adc079dc2e42f67c43afa0361");
        }
        StringBuilder numberText = new StringBuilder();
        char ch = startChar;
        // Takes every sign, digit, dot and e/E in a row without checking their layout, so text
        // like 1-2 becomes one token and is left for the deserializer's parse to reject.
        while (isNumberChar(ch)) {
            numberText.append(ch);
            ch = nextChar();
        }
        // The loop reads one character past the number, and stepping back leaves that character
        // for the next nextToken call; for example, in 12, the ',' is returned next.
        retreat();
        return new JsonToken(5, numberText.toString());
    }

    private boolean matchLiteral(char firstChar, String literal) {
        Object[] objArr = {new Character(firstChar), literal};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bca32b6584a30bc0077b62a2a24ff3a1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bca32b6584a30bc0077b62a2a24ff3a1")).booleanValue();
        } else if (firstChar != literal.charAt(0)) {
            // A different first letter returns false without consuming anything, so nextToken can
            // go on to its next test.
            return false;
        } else {
            for (int i = 1; i < literal.length(); i++) {
                // Once the first letter has matched, the rest must follow exactly, so an unknown
                // word starting with n, t or f throws instead of being tried as another token.
                if (nextChar() != literal.charAt(i)) {
                    throwError();
                }
            }
            return true;
        }
    }

    private JsonToken readString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf11a910d48b28cb4397d5b325fdf6e9", 4611686018427387904L)) {
            return (JsonToken) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf11a910d48b28cb4397d5b325fdf6e9");
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            // nextToken has already consumed the opening quote; reading continues until an
            // unescaped '"'.
            char ch = nextChar();
            if (ch == '\\') {
                // Escapes are decoded here, so the token holds the real characters; for example,
                // \n becomes a line feed.
                text.append(readEscape());
            } else if (ch == '\"') {
                return new JsonToken(6, text.toString());
            } else if (ch == 13 || ch == 10) {
                throwError();
            } else {
                text.append(ch);
            }
        }
    }

    private char readEscape() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a13dfcf5688f154c4722d3e24f5cd08", 4611686018427387904L)) {
            return ((Character) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a13dfcf5688f154c4722d3e24f5cd08")).charValue();
        }
        // Maps each JSON escape letter to its character: \" quote, \/ slash, \\ backslash, \b
        // backspace, \f form feed, \n line feed, \r carriage return and \t tab.
        char ch = nextChar();
        if (ch == '\"') {
            return 34;
        }
        if (ch == '/') {
            return '/';
        }
        if (ch == '\\') {
            return '\\';
        }
        if (ch == 'b') {
            return 8;
        }
        if (ch == 'f') {
            return 12;
        }
        if (ch == 'n') {
            return 10;
        }
        if (ch == 'r') {
            return 13;
        }
        switch (ch) {
            case 't':
                return 9;
            case 'u':
                StringBuilder hex = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    hex.append(nextChar());
                }
                return (char) Integer.parseInt(hex.toString(), 16);
            default:
                throwError();
                throwError();
                return 0;
        }
    }

    public void throwError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49b22d5714a99393f0a77da55145ea9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49b22d5714a99393f0a77da55145ea9d");
            return;
        }
        // The message quotes the text before the current character, showing where parsing stopped.
        throw new IllegalArgumentException("illegal JSON String.the error happend at the end of:" + this.json.substring(0, this.position));
    }

    private boolean isNumberChar(char ch) {
        boolean isNumber;
        Object[] objArr = {new Character(ch)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24f33bcc6b505ab4f4a801d9e8b04227", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24f33bcc6b505ab4f4a801d9e8b04227")).booleanValue();
        }
        // Accepts sign, digit, dot and exponent characters in any order; their layout is checked
        // only when the deserializer parses the text.
        if ((ch == '-' || ch == '+' || ((ch >= '0' && ch <= '9') || ch == 'e' || ch == 'E')) || ch == '.') {
            isNumber = true;
        } else {
            isNumber = false;
        }
        return isNumber;
    }
}
