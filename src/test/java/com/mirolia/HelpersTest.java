package com.mirolia;

import com.eclipsesource.json.JsonObject;
import com.mirolia.plugin.Utils;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.getPayInfo;
import com.mirolia.utils.CheckClassInvalid;

import com.eclipsesource.json.JsonValue;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The helpers that the jobs rest on: channel-list arrays, JSON reads, the declared-method check
 * and the price lookup.
 */
public class HelpersTest {
    @Test
    public void channelListArrays() {
        String[] list = {"a", "b", "c", "b"};
        assertArrayEquals(new String[]{"c", "b"}, CommonTool.removeAllUntil(list, "b"));
        assertArrayEquals(new String[0], CommonTool.removeAllUntil(list, "x"));
        assertArrayEquals(new String[]{"a", "b", "c"}, CommonTool.removal(list));
        assertArrayEquals(new String[]{"a", "b", "c"}, CommonTool.concat(new String[]{"a"}, new String[]{"b", "c"}, new String[0]));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonTool.stringToMD5("abc"));
    }

    @Test
    public void jsonReadsFallBackOnlyWhereTheValueCannotBeRead() {
        JsonObject j = JsonObject.readFrom("{\"s\":\"true\",\"l\":true,\"o\":\"yes\",\"n\":2,\"ns\":\"2\"}");
        assertTrue(Utils.GetJsonValBoolean(j, "s", false));
        assertTrue(Utils.GetJsonValBoolean(j, "l", false));
        assertFalse(Utils.GetJsonValBoolean(j, "o", true));
        assertTrue(Utils.GetJsonValBoolean(j, "missing", true));
        assertTrue(Utils.GetJsonValBoolean(null, "s", true));
        assertEquals(2, CommonBaseSdk.GetJsonValInt(j, "n", 1));
        assertEquals(1, CommonBaseSdk.GetJsonValInt(j, "ns", 1));
        assertEquals("\"2\"", CommonBaseSdk.GetJsonVal2Str(j, "ns", ""));
        assertEquals("-", CommonBaseSdk.GetJsonVal2Str(j, "missing", "-"));
    }

    @Test
    public void onlyMethodsThatAChannelDeclaresPublicCount() {
        Class[] json = {JsonValue.class};
        assertTrue(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonAdmob", "closeAdv", json));
        assertFalse(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonUrlAdv", "closeAdv", json));
        assertTrue(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonUrlAdv", "showUrlAdv", json));
        assertFalse(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonAdmob", "getErrorMsg", new Class[]{int.class}));
        assertFalse(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonUlAdv", "showVideoAdv", json));
    }

    @Test
    public void thePriceComesFromPayInfo() {
        CommonBaseSdk.sConfigJsonObject = JsonObject.readFrom("{\"pay_info\":{\"1\":{\"price\":\"600\"},\"2\":{\"price\":3000}}}");
        assertEquals("600", getPayInfo.getPrice("1"));
        assertEquals("3000", getPayInfo.getPrice("2"));
        assertEquals("0", getPayInfo.getPrice("3"));
    }
}
