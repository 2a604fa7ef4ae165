package com.qualato.central.Model.post;

/**
 * A complement of the CarregarCamposAtendimento reply.
 */
public class ComplementoCarregarCampos extends ComplementoGenerico {
}
