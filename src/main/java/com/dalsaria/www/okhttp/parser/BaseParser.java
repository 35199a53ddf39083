package com.dalsaria.www.okhttp.parser;

import java.io.Reader;

/**
 * Turns a response body into the object handed to {@code ResultCallback.onSuccess}.
 */
public abstract class BaseParser {

    public abstract Object parse(String json);

    public abstract Object fromJson(Reader jsonStream);
}
