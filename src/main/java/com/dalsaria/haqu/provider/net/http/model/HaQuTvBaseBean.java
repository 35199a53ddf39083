package com.dalsaria.haqu.provider.net.http.model;

import java.io.Serializable;

/**
 * 所有接口返回数据的基类。首页数据会整体序列化存入数据库，所以要可序列化。
 */
public class HaQuTvBaseBean implements Serializable {
}
