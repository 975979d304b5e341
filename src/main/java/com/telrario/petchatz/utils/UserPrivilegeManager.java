package com.telrario.petchatz.utils;

/**
 * Keeps the privileges of the signed-in user: 0 is an ordinary user, any other value a kennel
 * user.
 */
public class UserPrivilegeManager {
    /**
     * One instance for the whole process, created when the class loads.
     */
    private static final UserPrivilegeManager INSTANCE = new UserPrivilegeManager();

    /**
     * Stays 0 until setPrivileges, so a fresh process treats the user as ordinary.
     */
    private int privileges;

    public static UserPrivilegeManager getInstance() {
        return INSTANCE;
    }

    private UserPrivilegeManager() {}

    public void setPrivileges(int privileges) {
        this.privileges = privileges;
    }

    public boolean isKennelUser() {
        return privileges != 0;
    }
}
