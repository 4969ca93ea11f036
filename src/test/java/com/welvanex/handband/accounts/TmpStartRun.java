package com.welvanex.handband.accounts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpStartRun {
  @Test public void run() throws Exception {
    com.welvanex.handband.stubserver.ReplacementServer.start();
    new com.welvanex.handband.AppStart().start();
  }
}
