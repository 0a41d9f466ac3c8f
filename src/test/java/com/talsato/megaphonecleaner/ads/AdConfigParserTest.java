/*
 * Checks that AdConfigParser's companion parse maps a JSON object's level1AdUnitId, level2AdUnitId
 * and level3AdUnitId strings onto AdConfig's fields, and that null, HTML text and a JSON array
 * each give null instead of a config.
 */
package com.talsato.megaphonecleaner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talsato.megaphonecleaner.model.AdConfig;

import org.junit.Test;

public class AdConfigParserTest {

    @Test
    public void parseReadsTheThreeIdsAndGivesNullForAnythingElse() {
        AdConfig config = AdConfigParser.Companion.parse(
                "{\"level1AdUnitId\":\"a\",\"level2AdUnitId\":\"b\",\"level3AdUnitId\":\"c\"}");
        assertEquals("a", config.level1AdUnitId);
        assertEquals("b", config.level2AdUnitId);
        assertEquals("c", config.level3AdUnitId);
        assertNull(AdConfigParser.Companion.parse(null));
        assertNull(AdConfigParser.Companion.parse("<html>error</html>"));
        assertNull(AdConfigParser.Companion.parse("[\"a\"]"));
    }
}
