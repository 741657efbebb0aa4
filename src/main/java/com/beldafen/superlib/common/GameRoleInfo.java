/*
 * Holds the facts of one game role as plain mutable fields that a caller fills one by one through
 * the setters. Each setter stores its argument unchanged with no check. A field never set keeps
 * the Java default, which is null for text and 0 for the numbers.
 */
package com.beldafen.superlib.common;

/**
 * Role facts reported on role creation, level-up and entering the game.
 */
public class GameRoleInfo {
    private String roleId;
    private String roleName;
    /**
     * The level is kept as text here, while PayParams carries the role level as an int.
     */
    private String roleLevel;
    private String serverName;
    /**
     * The server id is an int here, while PayParams carries its server id as text.
     */
    private int serverId;
    private int roleGender;
    private String power;
    private int roleCreateTime;
    private int roleLevelUpTime;
    private String roleProfessionId;
    private String roleProfessionName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleProfessionId(String roleProfessionId) {
        this.roleProfessionId = roleProfessionId;
    }

    public void setRoleProfessionName(String roleProfessionName) {
        this.roleProfessionName = roleProfessionName;
    }
}
