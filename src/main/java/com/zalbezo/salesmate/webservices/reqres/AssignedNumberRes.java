/*
 * Response holding a list of AssignedNumber entries. The list starts empty, so an instance that
 * was never set returns an empty list rather than null.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.AssignedNumber;

import java.util.ArrayList;
import java.util.List;

public class AssignedNumberRes extends BaseRes
{
    private List<AssignedNumber> assignedNumbers = new ArrayList<>();

    public List<AssignedNumber> getAssignedNumbers()
    {
        return assignedNumbers;
    }

    public void setAssignedNumbers(List<AssignedNumber> assignedNumbers)
    {
        this.assignedNumbers = assignedNumbers;
    }
}
