package com.talsato.megaphonecleaner.ads;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talsato.megaphonecleaner.model.AdConfig;

public final class AdConfigParser {

    public static final class Parser {

        private Parser() {
        }

        /**
         * Returns null for null or empty text, and for text that is not a JSON object.
         */
        public final AdConfig parse(String text) {
            try {
                return new Gson().fromJson(text, AdConfig.class);
            } catch (JsonParseException e) {
                return null;
            }
        }
    }

    /**
     * The only Parser instance, in the style of AdHelper.Companion.
     */
    public static final Parser Companion = new Parser();
}
