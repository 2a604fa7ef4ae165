/*
 * Stores a target host, a JSON body and two optional tags, then posts the body asynchronously to
 * that host. build must run before send, because send reads the host and body that build stores.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;
import com.qualato.central.Modulo.ModuloRetrofit;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;

public class RetroRequest {

    private String host;
    private String bChannel;
    private Object json;
    private String state;


    public RetroRequest build(String _host, @Nullable String _bChannel,Object _json, @Nullable String _state){

        host = _host;
        bChannel = _bChannel;
        json = _json;
        state = _state;

        return this;
    }

    /**
     * Builds a RetroService for the stored host, sends the stored body and enqueues the call, so
     * the reply or failure reaches the callback later.
     */
    public void send(Callback<JsonObject> resp){
        RetroService service = ModuloRetrofit.getService(RetroService.class,host);
        Call<JsonObject> retorno = service.send(json);
        retorno.enqueue(resp);
    }

    public String getbChannel(){
        return this.bChannel;
    }

    public String getState(){
        return this.state;
    }

    public void setState(String _state){
        this.state = _state;
    }

    public Object getJson(){
        return this.json;
    }
}
