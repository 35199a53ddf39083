/*
 * Turns a JSON response into an instance of the bean class given at construction;
 * HttpRequestBuilder hands it to the HTTP client as the response parser.
 */
package com.dalsaria.haqu.provider.net.parser;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.utils.GsonUtils;
import com.dalsaria.www.okhttp.parser.BaseParser;
import com.google.gson.Gson;

import java.io.Reader;

public class HaQuTvBaseBeanParser extends BaseParser {
    private final Class beanClass;

    @Override
    public Object parse(String jsonString) {
        // String input goes through GsonUtils and stream input through a new Gson. Either result
        // is cast to HaQuTvBaseBean, so beanClass must be a subclass of it or a ClassCastException
        // follows.
        return parseString(jsonString);
    }

    @Override
    public Object fromJson(Reader jsonStream) {
        return parseReader(jsonStream);
    }

    public HaQuTvBaseBeanParser(Class clazz) {
        this.beanClass = clazz;
    }

    public HaQuTvBaseBean parseString(String jsonString) {
        return (HaQuTvBaseBean) GsonUtils.fromJson(jsonString, beanClass);
    }

    public HaQuTvBaseBean parseReader(Reader jsonStream) {
        return (HaQuTvBaseBean) new Gson().fromJson(jsonStream, beanClass);
    }
}
