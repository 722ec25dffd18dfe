/*
 * Response with a single isClearBitEnabled flag, which is false until setClearBitEnabled changes
 * it.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class ClearBitRes extends BaseRes
{
    private boolean isClearBitEnabled = false;

    public boolean isClearBitEnabled()
    {
        return isClearBitEnabled;
    }

    public void setClearBitEnabled(boolean isEnabled)
    {
        this.isClearBitEnabled = isEnabled;
    }
}
