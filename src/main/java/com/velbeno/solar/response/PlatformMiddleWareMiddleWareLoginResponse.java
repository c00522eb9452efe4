/*
 * Login response that extends MiddleWareLoginResponse with a string user id and a map of profile
 * values.
 */
package com.velbeno.solar.response;

import com.velbeno.solar.entity.MiddleWareLoginResponse;

import java.util.Map;

public class PlatformMiddleWareMiddleWareLoginResponse extends MiddleWareLoginResponse {
    private static final long serialVersionUID = 6526464551509304185L;
    public String eUserId;
    public Map<String, Object> snsProfile;
}
