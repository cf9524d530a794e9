/*
 * Launches the game with a live config served over local HTTP. It checks that start ends in the
 * game with no splash left, checks the config request and checks what GetCopConfig and
 * GetDefaultConf return. The second case serves HTML, so the config fails to parse and the default
 * conf is used.
 */
package com.mirolia;

import com.eclipsesource.json.JsonObject;
import com.mirolia.example.GameActivity;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameHarness {
    @Test
    public void startsThroughLogoAndSplashToTheGameWithTheLiveConfig() throws Exception {
        launch("{\"ulAdv\":\"true\",\"isCloseSplash\":\"true\",\"advShowList\":\"CommonApplovin\"}");

        assertTrue(game instanceof GameActivity);
        assertNull(CommonBaseSdk.ulSplashActivity);
        assertEquals("googleplay", CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "channel_name", ""));
        // The first request the local server saw is the live-config GET; its uid value is not
        // checked.
        String request = http.requests.get(0);
        assertTrue(request, request.startsWith("GET http://cop.example/api/gift.php?gameid=1001&qudao=1&uid="));
        assertEquals("true", CommonTool.isUlAdv);

        call("GetCopConfig", "{}");
        assertEquals("CommonApplovin", take("CopConfig").get("copConfig").asObject().get("advShowList").asString());
    }

    @Test
    public void aLiveConfigThatIsNotJsonFallsBackToTheDefaultConf() throws Exception {
        launch("<html>busy</html>");

        // An answer that does not parse leaves configInfo as an empty JSON object.
        assertEquals("{}", CommonTool.configInfo);
        call("GetCopConfig", "{}");
        JsonObject defaultConf = CommonBaseSdk.sConfigJsonObject.get("cop").asObject().get("defaultConf").asObject();
        assertEquals(defaultConf, take("CopConfig").get("copConfig"));
        assertEquals(defaultConf.toString(), call("GetDefaultConf", "{}"));
    }
}
