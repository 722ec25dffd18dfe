/*
 * Response holding a list of BlockNumber entries. The list has no default and is null until
 * setBlockNumbers fills it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.BlockNumber;

import java.util.List;

public class BlockNumberRes extends BaseRes
{
    private List<BlockNumber> blockNumbers;

    public List<BlockNumber> getBlockNumbers()
    {
        return blockNumbers;
    }

    public void setBlockNumbers(List<BlockNumber> blockNumbers)
    {
        this.blockNumbers = blockNumbers;
    }
}
