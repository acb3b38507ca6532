/*
 * Exercises DBUtilImpl on a Robolectric application context in one sequential test, so each
 * assertion depends on the rows left by the calls before it. It checks three things: names are
 * stored lower-cased and found whatever their case, the latest login date comes first, and an
 * update replaces an account's row instead of adding a second one.
 */
package com.branefen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branefen.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The accounts store that the login screens read and write. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilImplTest {

    /**
     * Builds an account row whose login date is the given number as text, so the ordering checks
     * can be driven by 1000, 2000 and 3000.
     */
    private static UserInfoEntity user(long id, String name, String pwd, long loginDate) {
        return new UserInfoEntity(id, name, pwd, "", String.valueOf(loginDate), true);
    }

    @Test
    public void lastLoginFirstLowerCaseNamesOneRowPerUpdateAndDelete() {
        DBUtilImpl db = new DBUtilImpl(RuntimeEnvironment.getApplication());
        // A fresh store has no rows, and GetLastLoginUser then answers null.
        assertNull(db.GetLastLoginUser());

        db.InsertUser(user(1, "Player01", "PWD1", 1000));
        db.InsertUser(user(2, "player02", "PWD2", 2000));
        assertEquals("player02", db.GetLastLoginUser().UserName);
        // Inserted as Player01, matched as PLAYER01 and returned as player01.
        assertTrue(db.CheckUserInfoForName("PLAYER01"));
        assertEquals("player01", db.SelectUserInfoForName("player01").UserName);

        // logging in again with player01 updates its row and puts it first
        db.UpdateUser(user(1, "player01", "PWD1-NEW", 3000));
        List<UserInfoEntity> all = db.SelectAll();
        assertEquals(2, all.size());
        assertEquals("player01", all.get(0).UserName);
        assertEquals("PWD1-NEW", all.get(0).PassWord);
        assertEquals("player02", all.get(1).UserName);

        // DeleteUsers takes the numeric id but CheckUserForId takes it as text; afterwards
        // player02 is the only row and so also the last login.
        db.DeleteUsers(1);
        assertFalse(db.CheckUserForId("1"));
        assertEquals(1, db.SelectAll().size());
        assertEquals("player02", db.GetLastLoginUser().UserName);
    }
}
