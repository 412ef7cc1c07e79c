/*
 * Common shape of API responses: each one carries a Meta object that can be read and replaced.
 */
package com.zalravo.globalinnischool.common.network;

import com.zalravo.globalinnischool.common.network.model.Meta;

public interface CommonResponse {
    public void setMeta(Meta meta);
    public Meta getMeta();
}
