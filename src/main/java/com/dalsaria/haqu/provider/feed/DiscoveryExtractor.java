/*
 * Identity mapper that lets DiscoveryRepository pass the parsed DiscoveryBean through mapBean
 * unchanged; one shared instance is used.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.DiscoveryBean;
import com.dalsaria.xfunc.func.XFunc1;

final class DiscoveryExtractor implements XFunc1<DiscoveryBean, DiscoveryBean> {

    private static final DiscoveryExtractor INSTANCE = new DiscoveryExtractor();

    private DiscoveryExtractor() {
    }

    public static XFunc1<DiscoveryBean, DiscoveryBean> instance() {
        return INSTANCE;
    }

    @Override
    public DiscoveryBean call(DiscoveryBean discoveryBean) {
        return discoveryBean;
    }
}
