/*
 * Response carrying a pseudoName, an authToken and a Channel, read from the JSON keys of the same
 * names through @JsonName. The strings start as "" and the channel as null, and getters and
 * setters expose all three. equals compares every field null-safely.
 */
package chat.response;

import kotlin.jvm.internal.Intrinsics;

import app.annotations.JsonName;

import common.BaseResponse;

import app.model.Channel;

import strings.StringFormat;

public final class GenerateTokenRes extends BaseResponse {
   
    @JsonName("pseudoName")
    private String pseudoName = "";
    @JsonName("authToken")
    private String authToken = "";
    @JsonName("channel")
    private Channel channel = null;

    /**
     * The int constructor has an empty body, so the field initializers supply the defaults on both
     * paths.
     */
    public GenerateTokenRes() {
        this(0);
    }

    public final String getAuthToken() {
        return this.authToken;
    }

    public final Channel getChannel() {
        return this.channel;
    }



    public final String getPseudoName() {
        return this.pseudoName;
    }

    public final void setAuthToken( String string) {
         
        this.authToken = string;
    }

    public final void setChannel( Channel channel) {
        
        this.channel = channel;
    }

    public final void setPseudoName( String string) {
        
        this.pseudoName = string;
    }

    @Override
    public final boolean equals( Object receiver) {
        if (this == receiver) {
            return true;
          } else if (!( receiver instanceof GenerateTokenRes)) {
            return false;
          }
         GenerateTokenRes generateTokenRes = ( GenerateTokenRes)receiver;
         if (!Intrinsics.areEqual(this.pseudoName,  generateTokenRes.pseudoName)) {
            return false;
          } else if (!Intrinsics.areEqual( this.authToken,  generateTokenRes.authToken)) {
            return false;
          } else if (!Intrinsics.areEqual(this.channel,  generateTokenRes.channel)) {
            return false;
          }
        return true;
    }

    @Override
    public final int hashCode() {
        // The pseudoName hash is multiplied by 31 before HashCombiner.combine folds in authToken.
        // A null channel adds 0.
        int hash = hashing.HashCombiner.combine((this.pseudoName.hashCode() * 31), 31, authToken);
        Channel channel = this.channel;
        return hash + (channel == null ? 0 : channel.hashCode());
      
      
    }

    @Override
    public final String toString() {
         String str = this.pseudoName;
         String str2 = this.authToken;
         Channel channel = this.channel;
        
      
        // StringBuilder.append prints a null channel as "null", so this never throws on a missing
        // channel.
        return StringFormat.startBuilder("GenerateTokenRes(pseudoName=", str,", authToken=", str2, ", channel=").append(channel).append(")").toString();
          
           
            
    }

    public GenerateTokenRes(int i) {}
}
