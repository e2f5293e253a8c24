/*
 * Request whose body is a fixed string given at construction, with the constructor also setting
 * the inherited req_tag.
 */
package com.selnenix.core.API.req;

import com.selnenix.core.API.base.BaseReq;

public class RawLogReq extends BaseReq {
    private final String rawContent;

    public RawLogReq(Object tag, String rawContent) {
        this.req_tag = tag;
        this.rawContent = rawContent;
    }

    /**
     * Overrides BaseReq so the stored string is returned exactly as it was passed in.
     */
    @Override
    public String obtainRaw() {
        return rawContent;
    }

}
