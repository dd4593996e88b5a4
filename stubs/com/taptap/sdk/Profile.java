// Stand-in for TapTap's user profile: a new random union id.
package com.taptap.sdk;

import java.util.UUID;

public class Profile {
    private final String unionid = UUID.randomUUID().toString();

    public String getUnionid() {
        return unionid;
    }
}
