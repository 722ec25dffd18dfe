/*
 * Carries one BlockSenderRes on a RestEvent subclass; the field is null until setBlockSenderRes
 * stores a value, and it is returned unchanged.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BlockSenderRes;

public class BlockSenderResEvent extends RestEvent {
    private BlockSenderRes blockSenderRes;

    public BlockSenderRes getBlockSenderRes() {
        return blockSenderRes;
    }

    public void setBlockSenderRes(BlockSenderRes blockSenderRes) {
        this.blockSenderRes = blockSenderRes;
    }
}
