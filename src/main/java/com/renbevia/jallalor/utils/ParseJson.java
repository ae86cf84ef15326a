/*
 * Lazily created singleton: the first getInstance call builds the instance and later calls return
 * that same one.
 */
package com.renbevia.jallalor.utils;

public class ParseJson {

    final String TAG = "ParseJson.java";

    private static ParseJson parseJson;
    private ParseJson(){
    }

    public static ParseJson getInstance(){
        if(parseJson == null){
            parseJson = new ParseJson();
        }
        return parseJson;
    }

}
