/*
 * Pairs a domain response and an SMTP config response with a success flag, tied to the
 * EmailService passed in.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.DomainRes;
import com.zalbezo.salesmate.webservices.reqres.SMTPConfigRes;

class DomainSmtpData {
    final EmailService owner;
    DomainRes domainRes;
    boolean success;
    SMTPConfigRes smtpConfigRes;

    DomainSmtpData(EmailService emailService) {
        owner = emailService;
    }
}
