/*
 * Holds the session's contracts and scenes in public, mutable lists shared through one lazily
 * created instance. Permissions are not cached: each call reads them from SharedPrefsCentral's
 * USER_INFORMATION file.
 */
package com.qualato.central.Application;

import com.qualato.central.Model.AceiteScene;
import com.qualato.central.Model.ContratoAceite;

import java.util.ArrayList;
import java.util.List;

/**
 * Session data of the logged-in user. Permissions are the stored "permissoes" codes.
 */
public class MyUser {

    private static MyUser INSTANCE;
    public List<ContratoAceite> contratos = new ArrayList<>();
    public List<AceiteScene> cenas = new ArrayList<>();

    private MyUser() {
    }

    public static synchronized MyUser getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MyUser();
        }
        return INSTANCE;
    }

    /**
     * Returns "" when no "permissoes" value has been stored.
     */
    public String getPermissions() {
        return SharedPrefsCentral.getInstance().getValueUI("permissoes", "");
    }
}
