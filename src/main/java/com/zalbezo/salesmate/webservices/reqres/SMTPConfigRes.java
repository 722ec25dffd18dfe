/*
 * Carries a list of SMTPConfig entries on a BaseRes. The list starts empty rather than null, but
 * the setter can replace it with any list, including null.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.SMTPConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets smtp list result object.
 */
public class SMTPConfigRes extends BaseRes {
    private List<SMTPConfig> smtpConfigList = new ArrayList<>();

    public List<SMTPConfig> getSmtpConfigList() {
        return smtpConfigList;
    }

    public void setSmtpConfigList(List<SMTPConfig> smtpConfigList) {
        this.smtpConfigList = smtpConfigList;
    }
}
