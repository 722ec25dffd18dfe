/*
 * Response holding a list of AssociatedContact entries. Unlike some sibling responses, the list
 * has no default, so it is null until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.AssociatedContact;

import java.util.List;

public class AssociatedContactRes extends BaseRes
{
    private List<AssociatedContact> associatedContactList;

    public List<AssociatedContact> getAssociatedContactList()
    {
        return associatedContactList;
    }

    public void setAssociatedContactList(List<AssociatedContact> associatedContactList)
    {
        this.associatedContactList = associatedContactList;
    }
}
