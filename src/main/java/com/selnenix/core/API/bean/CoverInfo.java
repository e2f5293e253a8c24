package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * 首页弹窗信息。Declares no fields; used as the payload type of CoverInfoResp.
 */
public class CoverInfo implements Serializable {
}
