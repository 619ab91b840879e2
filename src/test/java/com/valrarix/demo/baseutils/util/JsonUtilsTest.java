/*
 * Checks that JsonUtils.parseList turns every unparseable or wrongly shaped input into an empty
 * ArrayList.
 */
package com.valrarix.demo.baseutils.util;

import static org.junit.Assert.assertTrue;

import com.valrarix.demo.baseutils.bean.Friends;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class JsonUtilsTest {

    @Test
    public void badJsonGivesAnEmptyMutableList() {
        for (String bad : new String[]{null, "", "not json", "{\"UserId\":\"1\"}", "[1,"}) {
            List<Friends> list = JsonUtils.parseList(bad, Friends.class);
            // The input doubles as the failure message, so a failing case names itself; a JSON
            // object where a list is expected counts as bad input.
            assertTrue(bad, list instanceof ArrayList && list.isEmpty());
        }
    }
}
