/*
 * Four consent categories: consent and legitimate interest, each plain or flexible.
 */
package app.measurement;

public enum ConsentType {
        CONSENT,

        LEGITIMATE_INTEREST,
        
        FLEXIBLE_CONSENT,
        
        FLEXIBLE_LEGITIMATE_INTEREST;
    }
