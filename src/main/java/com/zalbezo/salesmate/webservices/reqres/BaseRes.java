/*
 * Base for responses, holding a Result and an Error, both non-null by default. decodeResult reads
 * the Result from a JSON body and replaces the Error only when the body has an Error member.
 * getData returns the body's Data member.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Result;

import java.io.Serializable;

public class BaseRes implements Serializable
{
    private Result result = new Result();
    private com.zalbezo.salesmate.webservices.models.Error error = new com.zalbezo.salesmate.webservices.models.Error();

    public Result getResult()
    {
        return result;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void decodeResult(JsonElement body)
    {
        setResult(ApiGson.getInstance().getGson().fromJson(body, Result.class));

        // Without an Error key, the default empty Error stays. The body must be a JSON object, or
        // getAsJsonObject throws.
        if (body.getAsJsonObject().has("Error"))
        {
            JsonObject jsonObject = body.getAsJsonObject().get("Error").getAsJsonObject();
            setError(ApiGson.getInstance().getGson().fromJson(jsonObject, com.zalbezo.salesmate.webservices.models.Error.class));
        }
    }

    public JsonElement getData(JsonElement body)
    {
        // Returns null when the body has no Data member.
        return body.getAsJsonObject().get("Data");
    }

    public com.zalbezo.salesmate.webservices.models.Error getError()
    {
        return error;
    }

    public void setError(com.zalbezo.salesmate.webservices.models.Error error)
    {
        this.error = error;
    }
}
