/*
 * Carries one BlockNumberRes on a RestEvent subclass; the field is null until setBlockNumberRes
 * stores a value, and it is returned unchanged.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BlockNumberRes;

public class BlockNumberResEvent extends RestEvent {
    private BlockNumberRes blockNumberRes;

    public BlockNumberRes getBlockNumberRes() {
        return blockNumberRes;
    }

    public void setBlockNumberRes(BlockNumberRes blockNumberRes) {
        this.blockNumberRes = blockNumberRes;
    }
}
