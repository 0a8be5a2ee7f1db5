package com.qualato.central.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads a Google Distance Matrix reply (one origin, one destination).
 */
public class DirectionsMatrixJSONParser {

    /** Map with "distance" and "duration" texts; throws when the reply has no such element. */
    public HashMap<String, String> parse(JSONObject jObject) throws JSONException {
        // Only the first row and its first element are read; other origins or destinations are
        // ignored.
        JSONObject elemento = jObject.getJSONArray("rows").getJSONObject(0)
                .getJSONArray("elements").getJSONObject(0);
        HashMap<String, String> resultado = new HashMap<>();
        // An element without "distance" or "duration" throws JSONException, so there is never a
        // partial map.
        resultado.put("distance", elemento.getJSONObject("distance").getString("text"));
        resultado.put("duration", elemento.getJSONObject("duration").getString("text"));
        return resultado;
    }
}
