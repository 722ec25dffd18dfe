/*
 * Bundles a ConnectivityConsumer with its success and error ResultCallbacks in final fields set
 * once by the constructor, so the three can be handed around together as a ChannelHandler.
 */
package app.bridge2;

import handlers.ChannelHandler;

import callbacks.ConnectivityConsumer;
import callbacks.ResultCallback;

/**
 * Holds a {@link ConnectivityConsumer} together with its success and error callbacks.
 */
public final class CallbackHolder implements ChannelHandler {
  public final ConnectivityConsumer handler;
  public final ResultCallback onSuccess;

  public final ResultCallback onError;

  public CallbackHolder(
    ConnectivityConsumer handler, ResultCallback onSuccess, ResultCallback onError) {
    this.handler = handler;
    this.onSuccess = onSuccess;
    this.onError = onError;
  }
}
