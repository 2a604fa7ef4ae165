package com.qualato.central.Model.post;

/**
 * A complement of the ChatListarContatos reply.
 */
public class ComplementoChat extends ComplementoGenerico {
}
