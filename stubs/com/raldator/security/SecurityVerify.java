/*
 * Stand-in for the maker's licence check (its service is not available here). It always refuses,
 * so every module screen shows its tvSecurity notice.
 */
package com.raldator.security;

public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String security) {
        return false;
    }
}
