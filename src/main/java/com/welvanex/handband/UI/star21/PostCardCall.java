/*
 * Callback with one no-argument method, docall, for implementers to run their action.
 */
package com.welvanex.handband.UI.star21;

public interface PostCardCall {

    public abstract void docall( );
}
