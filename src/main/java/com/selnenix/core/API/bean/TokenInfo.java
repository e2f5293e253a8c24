/*
 * Empty serializable type, used as the typed body of PostTokenResp.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

public class TokenInfo implements Serializable {
}
