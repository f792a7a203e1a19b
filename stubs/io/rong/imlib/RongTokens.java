// Part of the RongCloud stand-in (no registry serves RongCloud): the chat server's token service. The
// shop's backend stand-in asks it for a user's chat token (issue) and connect checks a token with it
// (userIdOf): "rc1.<userId>.<check>", the check being the first 16 hex digits of
// SHA-256("rongcloud-standin:" + userId).
package io.rong.imlib;

import java.security.MessageDigest;

public class RongTokens {

    public static String issue(String userId) {
        return "rc1." + userId + "." + check(userId);
    }

    /** The user a token was issued to, or null for a token this service never issued. */
    public static String userIdOf(String token) {
        if (token == null || !token.startsWith("rc1.") || token.lastIndexOf('.') < 4) {
            return null;
        }
        String userId = token.substring(4, token.lastIndexOf('.'));
        return token.equals(issue(userId)) ? userId : null;
    }

    private static String check(String userId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("rongcloud-standin:" + userId).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
