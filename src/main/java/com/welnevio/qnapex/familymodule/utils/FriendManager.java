/*
 * Holds two static fields that any screen can read or set; nothing here loads, copies or clears
 * them.
 */
package com.welnevio.qnapex.familymodule.utils;

import com.valrarix.demo.baseutils.bean.ManagerContacts;

import java.util.List;

/**
 * The relatives last loaded by the list (with the user's own row), and the one whose page is open.
 */
public class FriendManager {

    public static List<ManagerContacts> myContacts;

    public static ManagerContacts selectedContact;
}
