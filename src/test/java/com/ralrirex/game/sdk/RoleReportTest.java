/*
 * Submits TfzUserExtraData of each type through TfzPlatform for a logged-in game and checks what
 * reaches the StandIn server, the ad proxy and the bound service connection. Entering the game
 * sends a report with the saved username and the role fields, marks TfzSDK as entered, stores the
 * role and binds the connection. Select-server and exit send no report, while create-role,
 * level-up and guide send one each. Every type is passed to the ad proxy.
 */
package com.ralrirex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.LoggedInGame;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    /**
     * Builds a role with a fixed id, name, server and level 12; the type decides how it is
     * reported.
     */
    static TfzUserExtraData role(int type) {
        TfzUserExtraData data = new TfzUserExtraData();
        data.setDataType(type);
        data.setRoleID("r7");
        data.setRoleName("Hero");
        data.setRoleLevel("12");
        data.setServerID("s1");
        return data;
    }

    @Test
    public void enteringTheGameReportsTheRoleAndBindsTheOnlineSocket() {
        GameProxy.install();
        LoggedInGame game = LoggedInGame.start();
        final StandInServer server = StandIn.server();
        final int before = server.getRoleReports().size();
        // Clearing the entered flag means the later isEnterGame check shows that the submit set
        // it.
        TfzSDK.getInstance().setEnterGame(false);

        TfzPlatform.getInstance().tfzSubmitExtendData(game.activity, role(TfzUserExtraData.TYPE_ENTER_GAME));

        StandIn.await("enter_game", () -> server.getRoleReports().size() > before);
        // Index before is the first report sent after the submit; its username must be the
        // LoggedInGame user's.
        JsonObject report = JsonParser.parseString(server.getRoleReports().get(before)).getAsJsonObject();
        assertEquals("w6player", report.get("username").getAsString());
        assertEquals("Hero", report.get("role").getAsString());
        assertEquals("12", report.get("role_level").getAsString());
        assertEquals("r7", report.get("role_id").getAsString());
        assertEquals("s1", report.get("_sid").getAsString());
        assertTrue(TfzSDK.getInstance().isEnterGame());
        assertEquals("Hero", UserExtraDataStore.getInstance().getUserExtraData().getRoleName());
        // The enter-game submit must give exactly one ad.common call whose key is 3.
        assertEquals(1, GameProxy.calls("ad.common 3").size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
                .contains(TfzSDK.getInstance().getServiceConnection()));
    }

    @Test
    public void selectServerAndExitStayLocalWhileOtherTypesReportWithTheirFlags() {
        GameProxy.install();
        LoggedInGame game = LoggedInGame.start();
        final StandInServer server = StandIn.server();
        final int before = server.getRoleReports().size();
        for (int type : new int[]{TfzUserExtraData.TYPE_SELECT_SERVER, TfzUserExtraData.TYPE_EXIT_GAME,
                TfzUserExtraData.TYPE_CREATE_ROLE, TfzUserExtraData.TYPE_LEVEL_UP}) {
            TfzPlatform.getInstance().tfzSubmitExtendData(game.activity, role(type));
        }
        // Checked after the first four submits and before the guide one, so none of those four may
        // have bound the connection.
        assertFalse("only entering the game binds the online socket", shadowOf(RuntimeEnvironment.getApplication())
                .getBoundServiceConnections().contains(TfzSDK.getInstance().getServiceConnection()));
        TfzPlatform.getInstance().tfzSubmitExtendData(game.activity, role(TfzUserExtraData.TYPE_GUIDE));

        // Waits for at least three reports and then requires exactly three, so a report from
        // select-server or exit would make four and fail.
        StandIn.await("three reports", () -> server.getRoleReports().size() >= before + 3);
        List<String> reports = server.getRoleReports().subList(before, server.getRoleReports().size());
        assertEquals(3, reports.size());
        int created = 0, levelUps = 0, guides = 0;
        for (String r : reports) {
            JsonObject o = JsonParser.parseString(r).getAsJsonObject();
            // Reports are told apart by their keys: level_up for level-up, guide for guide, and
            // neither for create-role, which must send level 0 instead of the role's 12.
            if (o.has("level_up")) {
                levelUps++;
                assertEquals("12", o.get("role_level").getAsString());
            } else if (o.has("guide")) {
                guides++;
                assertEquals("12", o.get("role_level").getAsString());
            } else {
                created++;
                assertEquals("a new role reports level 0", "0", o.get("role_level").getAsString());
            }
        }
        assertEquals(1, created);
        assertEquals(1, levelUps);
        assertEquals(1, guides);
        // Five submits must give five ad.common entries, including the two types that send no
        // report.
        assertEquals("every type goes to the ad proxy", 5, GameProxy.calls("ad.common").size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
                .contains(TfzSDK.getInstance().getServiceConnection()));
    }
}
