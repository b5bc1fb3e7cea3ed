/*
 * Role fields sent with orders; all are public and any may be null.
 */
package com.dralelin.sdk.base;

public class AimiRoleData {
    public String roleId;
    public String roleName;
    public String serverId;
}
