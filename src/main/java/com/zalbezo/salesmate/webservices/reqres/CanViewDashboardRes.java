/*
 * Response with a single canView flag, which is false until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class CanViewDashboardRes extends BaseRes
{
    private boolean canView;

    public boolean isCanView()
    {
        return canView;
    }

    public void setCanView(boolean canView)
    {
        this.canView = canView;
    }
}
