/*
 * Plain holder for one crash report. Its fields are package-private so that ReportErrorSender, in
 * the same package, reads them directly.
 */
package com.lordebex.ttz.IO;

/**
 * 错误报告，由 ReportErrorSender 发给服务器
 */
public class ReportError {

    String name;
    String client;
    String remark;
    String version;
    Throwable exception;

    public void setName(String name) {
        this.name = name;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
