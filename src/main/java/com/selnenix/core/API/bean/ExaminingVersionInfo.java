/*
 * Empty payload type, used as the typed body of ExaminingVersionResp.
 */
package com.selnenix.core.API.bean;

public class ExaminingVersionInfo {
}
