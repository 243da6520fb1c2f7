/*
 * Request parameters whose add both sets a POST body field and records it in a map, so toString
 * prints the values added through add.
 */
package com.example.baidahui.bearcat.Service;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class MParams extends RequestParams {

    private Map<String,String> map=new HashMap<>();

    public void  add(String key,String value){
        super.addBodyParameter(key,value);
        map.put(key,value);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
