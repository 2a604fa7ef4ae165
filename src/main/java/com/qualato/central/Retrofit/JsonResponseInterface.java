/*
 * Callback through which senders hand back a parsed reply and success flag.
 */
package com.qualato.central.Retrofit;

import com.google.gson.JsonObject;

public interface JsonResponseInterface {

    void onReturnFromPost(JsonObject result, boolean success);
}
