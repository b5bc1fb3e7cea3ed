/*
 * A lazily created holder for the role the game last reported, and the point where channel sign-in
 * starts.
 */
package com.dralelin.sdk;

import com.dralelin.sdk.base.AimiRoleData;

public class AimiSdkAccount {
    private static AimiSdkAccount aimiSdkAccount;
    private AimiRoleData roleData;

    public static AimiSdkAccount getInstance() {
        if (aimiSdkAccount == null) {
            aimiSdkAccount = new AimiSdkAccount();
        }
        return aimiSdkAccount;
    }

    /**
     * The created component is not kept, so sign-in depends on what its constructor does; a failed
     * lookup only logs.
     */
    public void init() {
        //渠道登录组件, 创建时登录
        AimiReflectFactory.getInstance().initComponent(DralelinSdk.TYPE_LOGIN);
    }

    public AimiRoleData getRoleData() {
        return roleData;
    }

    //游戏进入服务器后上报角色
    public void setRoleData(AimiRoleData roleData) {
        this.roleData = roleData;
    }
}
