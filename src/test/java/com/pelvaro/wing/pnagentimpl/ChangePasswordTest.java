/*
 * Checks the change-password flow against one stub farm: a parsed request reports whether its
 * credentials are valid or expired, changePassword reports the result, and later parses see the
 * new password. It also checks that an installed access-token validator makes enumeration parsing
 * itself throw for refused credentials.
 */
package com.pelvaro.wing.pnagentimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.AccessTokenInvalidException;
import com.pelvaro.wing.pnagent.ChangePasswordRequest;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.types.ChangePasswordResult;

import org.junit.Test;

public class ChangePasswordTest
{
    @Test
    public void aChangedPasswordIsTheOneThatWorks() throws Exception
    {
        StubFarm farm = Fixture.farm("FarmA", "127.0.0.1");
        PNAgentService service = Fixture.service(new StubFarm[] { farm });
        ChangePasswordRequest change = service.parseChangePasswordRequest(Fixture.changePassword("alice", "pw", "new-pw"));
        assertTrue(change.isAccessTokenValid());
        assertFalse(change.isAccessTokenExpired());
        assertEquals(ChangePasswordResult.SUCCESS, change.changePassword());
        // The response asserted after a successful change has no ErrorId child.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AdminProtocol version=\"4.2\"><ResponseChangePassword>"
                + "</ResponseChangePassword></AdminProtocol>", change.getChangePasswordResponse());
        // Only validity is checked on these parses, so the new-password argument x is never used;
        // the old password is now refused and the new one accepted.
        assertFalse(service.parseChangePasswordRequest(Fixture.changePassword("alice", "pw", "x")).isAccessTokenValid());
        assertTrue(service.parseChangePasswordRequest(Fixture.changePassword("alice", "new-pw", "x")).isAccessTokenValid());
    }

    @Test
    public void expiringPasswordsMayStillBeChanged() throws Exception
    {
        StubFarm farm = Fixture.farm("FarmA", "127.0.0.1");
        // With EXPIRY_PERIOD_DAYS or 0 as the third argument, both users count as expired, unlike
        // the users Fixture.farm adds with 30.
        farm.addUser("carol", "pw", StubFarm.EXPIRY_PERIOD_DAYS);
        farm.addUser("dave", "pw", 0);
        PNAgentService service = Fixture.service(new StubFarm[] { farm });
        String[] users = { "carol", "dave" };
        for (int i = 0; i < users.length; i++) {
            ChangePasswordRequest change = service.parseChangePasswordRequest(Fixture.changePassword(users[i], "pw", "new"));
            assertTrue(users[i], change.isAccessTokenExpired());
            assertTrue(users[i], change.isAccessTokenValid());
            assertEquals(ChangePasswordResult.SUCCESS, change.changePassword());
        }
        // A farm user given a wrong password is neither valid nor expired, and the change fails.
        ChangePasswordRequest wrong = service.parseChangePasswordRequest(Fixture.changePassword("bob", "guess", "new"));
        assertFalse(wrong.isAccessTokenValid() || wrong.isAccessTokenExpired());
        assertEquals(ChangePasswordResult.FAILED, wrong.changePassword());
    }

    @Test
    public void aValidatorStopsRequestsItRefuses() throws Exception
    {
        StubFarm farm = Fixture.farm("FarmA", "127.0.0.1");
        farm.addUser("dave", "pw", 0);
        PNAgentService service = Fixture.service(new StubFarm[] { farm });
        // With the farm installed as validator, refusal happens inside parseEnumerationRequest, so
        // the try below surrounds only the parse call.
        service.setAccessTokenValidator(farm);
        String body = "<ClientType>ica30</ClientType><DesiredDetails>defaults</DesiredDetails>";
        // One farm publishes a single resource to this user, hence exactly 1.
        assertEquals(1, service.parseEnumerationRequest(Fixture.enumeration("alice", "pw", body), null).getAllResources().length);
        // The second refused request has the right password; that user was added with 0 as its
        // third value, as in the expiry test.
        String[] refused = { Fixture.enumeration("alice", "guess", body), Fixture.enumeration("dave", "pw", body) };
        for (int i = 0; i < refused.length; i++) {
            try {
                service.parseEnumerationRequest(refused[i], null);
                fail(refused[i]);
            } catch (AccessTokenInvalidException e) {
                // refused at parse
            }
        }
    }
}
