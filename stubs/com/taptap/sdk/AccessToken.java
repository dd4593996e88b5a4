// Stand-in for TapTap's access token: a new random id and mac key.
package com.taptap.sdk;

import java.util.UUID;

public class AccessToken {
    private final String kid = UUID.randomUUID().toString();
    private final String macKey = UUID.randomUUID().toString();

    public String toJsonString() {
        return "{\"kid\":\"" + kid + "\",\"mac_key\":\"" + macKey + "\"}";
    }
}
