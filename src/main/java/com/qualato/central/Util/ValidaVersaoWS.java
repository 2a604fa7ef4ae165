package com.qualato.central.Util;

/**
 * Compares the stored web-service version with a minimum, as numbers.
 */
public class ValidaVersaoWS {

    private String versao;

    public ValidaVersaoWS(String versao) {
        this.versao = versao;
    }

    // True when both are numbers and the version is at least the minimum.
    public boolean validarVersaoWSMostrarNovosMenus(String versaoMinima) {
        if (versao == null) {
            return false;
        }
        try {
            return Long.parseLong(versao.trim()) >= Long.parseLong(versaoMinima.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
